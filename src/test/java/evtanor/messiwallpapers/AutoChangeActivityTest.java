/*
 * Drives AutoChangeActivity through its switch and its set button. Each step is checked both in
 * the "data" shared preferences and in WorkManager's unique work named by AUTOSETTING. The switch
 * turns the setting on and shows the panel. A set tap with an empty field enqueues nothing, while
 * a tap with 3 stores 3 and enqueues work every 3 hours. Turning the switch off hides the panel
 * and cancels that work.
 */
package evtanor.messiwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import evtanor.messiwallpapers.activity.AutoChangeActivity;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AutoChangeActivityTest extends AppTest {

    @Test
    public void theSwitchShowsThePanelAndTheSetButtonSchedulesTheChange() throws Exception {
        AutoChangeActivity activity = Robolectric.buildActivity(AutoChangeActivity.class).setup().get();
        SharedPreferences data = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        View panel = activity.findViewById(R.id.auto_linear_layout);
        View toggle = activity.findViewById(R.id.toggle);
        assertEquals(View.GONE, panel.getVisibility());
        toggle.performClick();
        assertTrue(data.getBoolean(AutoChangeActivity.AUTOSETTING, false));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // With no interval the set button does nothing.
        activity.findViewById(R.id.button).performClick();
        WorkManager workManager = WorkManager.getInstance(activity);
        // An empty list, not a cancelled entry, shows that nothing was ever enqueued under the
        // name.
        assertTrue(workManager.getWorkInfosForUniqueWork(AutoChangeActivity.AUTOSETTING).get().isEmpty());
        ((EditText) activity.findViewById(R.id.edittext)).setText("3");
        activity.findViewById(R.id.button).performClick();
        assertEquals(3, data.getInt(AutoChangeActivity.VALUE, 0));
        WorkInfo work = workManager.getWorkInfosForUniqueWork(AutoChangeActivity.AUTOSETTING).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        // Room refuses the main thread.
        WorkSpec spec = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(activity)
                .getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString())).get();
        // The interval is read from WorkManager's own record of the work: 3 hours is 10,800,000
        // ms.
        assertEquals(TimeUnit.HOURS.toMillis(3), spec.intervalDuration);

        toggle.performClick();
        assertFalse(data.getBoolean(AutoChangeActivity.AUTOSETTING, true));
        assertEquals(View.GONE, panel.getVisibility());
        // Cancelling keeps the entry, so the same unique name now reports CANCELLED rather than an
        // empty list.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosForUniqueWork(AutoChangeActivity.AUTOSETTING).get().get(0).getState());
    }
}
