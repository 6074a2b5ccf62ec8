/*
 * Runs AutoWallpaperChangeService as one-time work, first with no favourites, where it must still
 * succeed. It then runs four more times over three favourites. Each of those runs must set the
 * next favourite as the system wallpaper, checked by its top-left pixel against that id's server
 * colour. The preferences file must then hold the index of the wallpaper just set, a total of 3,
 * and the flag that it has run.
 */
package evtanor.messiwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import evtanor.messiwallpapers.Service.AutoWallpaperChangeService;
import evtanor.messiwallpapers.activity.MainActivity;
import evtanor.messiwallpapers.utility.SqliteHelper;

import example.WallpaperServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AutoWallpaperChangeServiceTest extends AppTest {

    @Test
    public void eachRunSetsTheNextFavouriteAndWrapsRound() throws Exception {
        // Starting MainActivity copies the favourites database before any run reads it.
        Robolectric.buildActivity(MainActivity.class).setup();
        WorkManager workManager = WorkManager.getInstance(context);
        // With no favourites there is nothing to set.
        OneTimeWorkRequest none = OneTimeWorkRequest.from(AutoWallpaperChangeService.class);
        workManager.enqueue(none);
        runUntil(() -> state(workManager, none).isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, state(workManager, none));
        for (int id = 1; id <= 3; id++) {
            SqliteHelper.addFav(context, id, "/thumbs/" + id + ".png", "/walls/" + id + ".png");
        }
        SharedPreferences prefs = context.getSharedPreferences(AutoWallpaperChangeService.pref, Context.MODE_PRIVATE);
        // The fourth run expects id 1 again, since after index 2 the service wraps to index 0. So
        // "id" goes 0, 1, 2, 0.
        for (int id : new int[] {1, 2, 3, 1}) {
            OneTimeWorkRequest run = OneTimeWorkRequest.from(AutoWallpaperChangeService.class);
            workManager.enqueue(run);
            runUntil(() -> state(workManager, run).isFinished());
            assertEquals(WorkInfo.State.SUCCEEDED, state(workManager, run));
            assertEquals(WallpaperServer.colour(id),
                    shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            assertEquals(id - 1, prefs.getInt("id", -1));
        }
        assertEquals(3, prefs.getInt("total", 0));
        assertTrue(prefs.getBoolean("didserviceRan", false));
    }

    private static WorkInfo.State state(WorkManager workManager, OneTimeWorkRequest run) {
        // Blocks on WorkManager's future and turns its checked exceptions into an unchecked one,
        // so the method fits inside the runUntil lambda.
        try {
            return workManager.getWorkInfoById(run.getId()).get().getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
