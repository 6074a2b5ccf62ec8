/*
 * Fetches a wallpaper list from a remote API with a form POST and shows it in a two-column grid
 * that supports pull-to-refresh. The int argument stored under URL picks one of two endpoints. The
 * first load and every swipe send the same request through one Volley queue. A successful response
 * is parsed into new models, which replace wallpaperModelList and are shown through a freshly
 * attached adapter. The adapter and holders read that field directly, so each cell shows the
 * current list: a hit count in thousands with one decimal, a Picasso thumbnail behind a shimmer,
 * and a tap that opens FullScreenImage with the item's data.
 */
package evtanor.messiwallpapers.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import evtanor.messiwallpapers.R;
import evtanor.messiwallpapers.activity.FullScreenImage;
import evtanor.messiwallpapers.model.WallpaperModel;
import evtanor.messiwallpapers.utility.CustomTarget;
import evtanor.messiwallpapers.utility.CustomTargetImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentFragment extends Fragment {
    /**
     * This is the argument key for choosing the endpoint; a value of 0 selects the first URL and
     * any other value selects the second.
     */
    public static final String URL = "url";
    ShimmerRecyclerView mRecyclerView;
    ListAdapter mListAdapter;
    Context context;
    /**
     * Each successful response replaces this list as a whole. It starts empty, so getItemCount
     * returns 0 before any data arrives.
     */
    List<WallpaperModel> wallpaperModelList;
    int index = 0;
    boolean isRvLoading;
    SwipeRefreshLayout swipeRefreshLayout;
    List<WallpaperModel> pagedList;
    int urlIndex;
    SharedPreferences adsPref;
    SharedPreferences.Editor editor;
    boolean hasFullListEnded;
    RequestQueue queue;

    public RecentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        wallpaperModelList = new ArrayList<>();
        pagedList = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        mRecyclerView = view.findViewById(R.id.shimmer_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 10 px on every side of each cell, so neighbouring cells sit 20 px apart.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        mListAdapter = new ListAdapter();

        // Each time the view is created, the "ad" entry in the "ads" preferences is reset to -1.
        // commit writes it synchronously before the first request is queued.
        adsPref = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        editor = adsPref.edit();
        editor.putInt("ad", -1);
        editor.commit();
        // The fragment must be created with an arguments bundle, or this throws. A bundle that
        // lacks the key reads as 0 and selects the first endpoint.
        urlIndex = getArguments().getInt(URL);
        String url;
        if (urlIndex == 0) {
            url = "https://api.example/all/";
        } else {
            url = "https://api.example/allhit/";
        }

        // One request queue serves the first load and every swipe refresh.
        queue = Volley.newRequestQueue(context);
        getRecentWallpapers(url);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // The listener captures the url chosen at creation, so a refresh fetches that same
                // whole list again rather than a further page.
                getRecentWallpapers(url);

            }
        });
        // No adapter is attached to the grid here. The grid has none until the first successful
        // response calls setAdapter.
        mListAdapter = new ListAdapter();

        return view;
    }

    /**
     * The request is asynchronous, so this method returns before any data arrives. The grid keeps
     * the old list until the response has been parsed into a new one.
     */
    public List<List<String>> getRecentWallpapers(String url) {
        final List<List<String>> list = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            List<WallpaperModel> models = new ArrayList<>();
                            // The body must be a JSON array of objects with "wallpaper",
                            // "thumbnail", "id" and "hits", and the last two must be ints. A
                            // missing key or wrong type jumps to the catch, and the grid keeps
                            // the old list.
                            JSONArray resultArray = new JSONArray(response);
                            for (int i = 0; i < resultArray.length(); i++) {
                                // Models keep the order of the JSON array, and that order becomes
                                // the order of the grid.
                                JSONObject wallpaper = resultArray.getJSONObject(i);
                                String wall = wallpaper.getString("wallpaper");
                                String thumb = wallpaper.getString("thumbnail");
                                int id = wallpaper.getInt("id");
                                int hits = wallpaper.getInt("hits");
                                WallpaperModel wallpaperModel = new WallpaperModel();
                                wallpaperModel.setWallpaper(wall);
                                wallpaperModel.setThumbnail(thumb);
                                wallpaperModel.setId(id);
                                wallpaperModel.setHits(hits);
                                models.add(wallpaperModel);
                                swipeRefreshLayout.setRefreshing(false);
                            }


                            isRvLoading = true;
                            // Models are collected in a local list and assigned only after the
                            // whole array has parsed, so a failure part-way through leaves the
                            // previous list untouched. If two refreshes overlap, whichever
                            // response arrives last decides what is shown.
                            wallpaperModelList = models;
                            mListAdapter = new ListAdapter();
                            // Attaching a new adapter makes the grid drop its old holders and bind
                            // again from position 0 against the new list.
                            mRecyclerView.setAdapter(mListAdapter);
                            mListAdapter.notifyDataSetChanged();
                            Log.d("res", "refreshing");


                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and the list is left as it is.
                Log.d("Error.Response", error.toString());
                // The refresh spinner is cleared on this error path and in the parse-failure
                // catch, so a failed swipe does not leave it spinning.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes this map as the body of the POST, so the request carries one
                // field named pass.
                params.put("pass", "YOUR_API_PASS");
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, so they can touch the views and the
        // list field directly.
        queue.add(stringRequest);
        return list;

    }

    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, int itemOffset) {
            this(itemOffset);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The same pixel offset is set on all four sides of every item, whatever its position
            // in the grid.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @NonNull
        @Override
        public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ListHolder(LayoutInflater.from(getActivity()).inflate(R.layout.image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ListHolder holder, final int position) {
            // position indexes the list that is current at bind time, and it matches getItemCount
            // because both read the same field.
            final WallpaperModel wallpaperModel = wallpaperModelList.get(position);
            holder.position = position;


            // For 1000 and above, one truncated decimal is shown: 2345 gives 2345/1000 = 2 and
            // (2345/100)%10 = 3, so "2.3k", and 12987 gives "12.9k". Below 1000 the plain number
            // is shown, for example "987".
            if ((wallpaperModel.getHits() / 1000) > 0) {
                holder.hits.setText(wallpaperModel.getHits() / 1000 + "." + (wallpaperModel.getHits() / 100) % 10 + "k");
            } else {
                holder.hits.setText(wallpaperModel.getHits() + "");
            }

            // A fresh CustomTarget with this cell's shimmer is stored on the view on each bind.
            // That reference keeps the weakly held Picasso target alive until the thumbnail loads.
            holder.imageView.setTarget(new CustomTarget(holder.imageView, holder.mShimmerViewContainer));
            Picasso.get()
                    .load("https://api.example" + wallpaperModel.getThumbnail()).
                    into(holder.imageView.getTarget());

        }

        @Override
        public int getItemCount() {
            return wallpaperModelList.size();
        }

    }

    class ListHolder extends RecyclerView.ViewHolder {
        Target target;
        CustomTargetImageView imageView;
        TextView hits;
        ShimmerFrameLayout mShimmerViewContainer;
        int position;
        /**
         * The click listener is made once per holder and reads position and wallpaperModelList
         * only when tapped. A tap therefore opens the item the holder was last bound to, looked up
         * in whichever list is current at that moment.
         */
        public ListHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mShimmerViewContainer = itemView.findViewById(R.id.shimmer);
            hits = itemView.findViewById(R.id.hits_textview);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FullScreenImage receives the id, the thumbnail path and the full-size path
                    // under "id", "thumb" and "full".
                    Intent intent = new Intent(context, FullScreenImage.class);
                    intent.putExtra("id", wallpaperModelList.get(position).getId());
                    intent.putExtra("thumb", wallpaperModelList.get(position).getThumbnail());
                    intent.putExtra("full", wallpaperModelList.get(position).getWallpaper());
                    startActivity(intent);
                }
            });
        }
    }
}
