/*
 * Shows the favourite wallpapers read through SqliteHelper.getFav in a two-column grid, with the
 * same pixel offset on every side of each cell. The list is read once in onCreateView and read
 * again in every onResume, so favourites added or removed while the fragment was away appear when
 * it comes back. The adapter and holders read the fragment's wallpaperModelList field directly, so
 * replacing that field and notifying is enough to refresh the grid. Each cell shows a shortened
 * hit count and loads its thumbnail with Picasso behind a shimmer, and a tap opens FullScreenImage
 * with that item's data.
 */
package evtanor.messiwallpapers.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import evtanor.messiwallpapers.R;
import evtanor.messiwallpapers.activity.FullScreenImage;
import evtanor.messiwallpapers.model.WallpaperModel;
import evtanor.messiwallpapers.utility.CustomTarget;
import evtanor.messiwallpapers.utility.CustomTargetImageView;
import evtanor.messiwallpapers.utility.SqliteHelper;

import java.util.List;

public class FavFragment extends Fragment {

    public ShimmerRecyclerView mRecyclerView;
    public ListAdapter mListAdapter;
    /**
     * Both binding and the click listener read this field, so reassigning it changes what both
     * see; the adapter holds no copy of its own.
     */
    List<WallpaperModel> wallpaperModelList;
    Context context;
    boolean isPremium;

    public FavFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so mListAdapter already exists here; the list is
        // replaced rather than merged, and the full notify rebinds every visible cell.
        wallpaperModelList = SqliteHelper.getFav(getActivity());
        mListAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        context = getActivity();
        mRecyclerView = view.findViewById(R.id.shimmer_recycler_view);
        wallpaperModelList = SqliteHelper.getFav(context);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 10 px on all four sides of each cell, so neighbouring cells sit 20 px apart while cells
        // at the grid's edge get 10 px against the border.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        mListAdapter = new ListAdapter();
        mRecyclerView.setAdapter(mListAdapter);

        return view;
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
            // position indexes whatever list the field holds at bind time, and getItemCount reads
            // the same field, so both stay in step only while each replacement is followed by a
            // notify.
            final WallpaperModel wallpaperModel = wallpaperModelList.get(position);
            holder.position = position;
            // This uses integer division, so 2345 gives 2345/1000 = 2 and shows "2k", while 999
            // gives 0 and shows "999". Values are truncated, not rounded, so 1999 also shows "1k".
            if ((wallpaperModel.getHits() / 1000) > 0) {
                holder.hits.setText(wallpaperModel.getHits() / 1000 + "k");
            } else {
                holder.hits.setText(wallpaperModel.getHits() + "");
            }

            // A new CustomTarget is made on each bind, paired with this cell's shimmer container,
            // and kept on the image view. Picasso holds targets only weakly, so that reference
            // keeps the target alive while the download runs.
            holder.imageView.setTarget(new CustomTarget(holder.imageView, holder.mShimmerViewContainer));
            // The model's thumbnail is a path appended to the fixed host.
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
         * The listener is created once per holder and reads position and the list when tapped. A
         * recycled holder therefore opens whatever item it was last bound to.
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
                    // FullScreenImage receives the item's id under "id", its thumbnail path under
                    // "thumb" and its full-size path under "full".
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
