/*
 * Checks that MainActivity opens on Recent and that each of the four toolbar menu items reaches
 * its screen. Popular and Recent are told apart by the URL argument of the fragment in the
 * container, and Favourites by the fragment's type. Auto change is checked by the next started
 * activity.
 */
package evtanor.messiwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import evtanor.messiwallpapers.activity.AutoChangeActivity;
import evtanor.messiwallpapers.activity.MainActivity;
import evtanor.messiwallpapers.fragment.FavFragment;
import evtanor.messiwallpapers.fragment.RecentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnRecentAndItsMenuReachesEveryScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The inflated menu must have exactly four items, one per handled branch of
        // onOptionsItemSelected.
        assertEquals(4, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
        assertEquals(0, shown(activity).getArguments().getInt(RecentFragment.URL));

        shadowOf(activity).clickMenuItem(R.id.popular);
        assertEquals(1, shown(activity).getArguments().getInt(RecentFragment.URL));
        shadowOf(activity).clickMenuItem(R.id.favourites);
        assertTrue(shown(activity) instanceof FavFragment);
        shadowOf(activity).clickMenuItem(R.id.recent);
        assertEquals(0, shown(activity).getArguments().getInt(RecentFragment.URL));
        shadowOf(activity).clickMenuItem(R.id.auto_change);
        assertEquals(AutoChangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions commit on the main looper, so it is idled before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
