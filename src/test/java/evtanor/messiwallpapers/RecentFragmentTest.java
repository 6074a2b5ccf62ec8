/*
 * Checks the wallpaper grid against WallpaperServer's three wallpapers, ids 1 to 3 with 1250, 999
 * and 12345 hits. Recent lists them newest first (3, 2, 1) and shows the hits shortened as 12.3k,
 * 999 and 1.2k. Popular lists them by hits (3, 1, 2). A pull to refresh must fetch the list again
 * into a new adapter and stop the spinner, while the old grid stays usable.
 */
package evtanor.messiwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import evtanor.messiwallpapers.activity.MainActivity;

import example.WallpaperServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class RecentFragmentTest extends AppTest {

    @Test
    public void showsTheNewestFirstAndFetchesAgainOnAPull() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = loaded(activity);
        assertEquals(List.of("12.3k", "999", "1.2k"), hits(grid));
        View first = grid.getChildAt(0);
        assertEquals(View.GONE, first.findViewById(R.id.shimmer).getVisibility());
        ImageView thumbnail = first.findViewById(R.id.imageview_image);
        // Wallpaper 3 comes first, so its thumbnail's top-left pixel must be colour 3, and its
        // shimmer must be gone once the thumbnail has loaded.
        assertEquals(WallpaperServer.colour(3), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));

        RecyclerView.Adapter<?> before = grid.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        // A pull ends in the layout's listener once its spinner has been drawn, which no window
        // here does, so the listener is called as the pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Until the new list is in, the grid still shows and opens the old one.
        thumbnail.performClick();
        // The old adapter's first item is still wallpaper 3.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
        // Waits for both a different adapter and a stopped spinner.
        runUntil(() -> grid.getAdapter() != before && !swipe.isRefreshing());
        assertNotSame(before, grid.getAdapter());
        assertFalse(swipe.isRefreshing());
        assertEquals(List.of("12.3k", "999", "1.2k"), hits(grid));
    }

    @Test
    public void popularShowsTheMostHitsFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.popular);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("12.3k", "1.2k", "999"), hits(loaded(activity)));
    }

    /** The grid once the server's list and the first thumbnail are in. */
    static RecyclerView loaded(MainActivity activity) throws InterruptedException {
        runUntil(() -> {
            RecyclerView grid = activity.findViewById(R.id.shimmer_recycler_view);
            // Three children means the list is in, and a drawable on the first child means its
            // thumbnail load has finished too.
            return grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(0).findViewById(R.id.imageview_image)).getDrawable() != null;
        });
        return activity.findViewById(R.id.shimmer_recycler_view);
    }

    private static List<String> hits(RecyclerView grid) {
        List<String> hits = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Reads the hits label of each shown child, in child order.
            hits.add(((TextView) grid.getChildAt(i).findViewById(R.id.hits_textview)).getText().toString());
        }
        return hits;
    }
}
