/*
 * Checks the favourites grid against rows written straight through SqliteHelper. The grid shows
 * one child per row, and after a row is removed a pause and resume reloads the list. A second test
 * starts MainActivity again after adding a favourite, so its database copy must not wipe the row.
 */
package evtanor.messiwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import evtanor.messiwallpapers.activity.MainActivity;
import evtanor.messiwallpapers.utility.SqliteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavFragmentTest extends AppTest {

    @Test
    public void listsTheFavouritesAndReloadsThemOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        SqliteHelper.addFav(activity, 1, "/thumbs/1.png", "/walls/1.png");
        SqliteHelper.addFav(activity, 2, "/thumbs/2.png", "/walls/2.png");
        shadowOf(activity).clickMenuItem(R.id.favourites);
        // The menu tap commits the fragment change on the main looper, so the looper is idled
        // before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.shimmer_recycler_view);
        assertEquals(2, grid.getChildCount());

        SqliteHelper.removeRow(activity, 1);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void aLaterStartKeepsTheFavourites() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SqliteHelper.addFav(activity, 1, "/thumbs/1.png", "/walls/1.png");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(SqliteHelper.isPresent(activity, 1));
    }
}
