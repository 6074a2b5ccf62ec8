/*
 * Follows a wallpaper from the Recent grid into FullScreenImage and on to CropActivity. The grid's
 * second child is wallpaper 2, since the list is newest first, and tapping it must pass id, thumb
 * and full as extras. In the opened activity the favourite button must read Add, store the row,
 * read Remove, then delete the row. The set button must pass the full path on to CropActivity.
 */
package evtanor.messiwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import evtanor.messiwallpapers.activity.CropActivity;
import evtanor.messiwallpapers.activity.FullScreenImage;
import evtanor.messiwallpapers.activity.MainActivity;
import evtanor.messiwallpapers.utility.SqliteHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class FullScreenImageTest extends AppTest {

    @Test
    public void aTapOpensTheWallpaperWhoseButtonsAddAndRemoveItAndOpenTheCrop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = RecentFragmentTest.loaded(main);
        grid.getChildAt(1).findViewById(R.id.imageview_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));
        assertEquals("/thumbs/2.png", intent.getStringExtra("thumb"));
        assertEquals("/walls/2.png", intent.getStringExtra("full"));

        // The started intent is only recorded, not run, so the test builds FullScreenImage from it
        // itself.
        FullScreenImage activity = Robolectric.buildActivity(FullScreenImage.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.image);
        runUntil(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() != null);
        Button fav = activity.findViewById(R.id.fav);
        assertEquals("Add to favourites", fav.getText().toString());
        fav.performClick();
        assertTrue(SqliteHelper.isPresent(activity, 2));
        assertEquals("/walls/2.png", SqliteHelper.getFav(activity).get(0).getWallpaper());
        assertEquals("Remove from favourites", fav.getText().toString());
        fav.performClick();
        assertFalse(SqliteHelper.isPresent(activity, 2));
        // SQLiteDatabase's static map of open databases must hold none ending in /db.db, so the
        // SqliteHelper calls above must have closed their connections.
        Map<SQLiteDatabase, ?> open = ReflectionHelpers.getStaticField(SQLiteDatabase.class, "sActiveDatabases");
        // The map is locked while it is read, since other threads may open or close databases
        // meanwhile.
        synchronized (open) {
            assertFalse(open.keySet().stream().anyMatch(db -> db.getPath().endsWith("/db.db")));
        }

        activity.findViewById(R.id.set).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/walls/2.png", crop.getStringExtra("full"));
    }
}
