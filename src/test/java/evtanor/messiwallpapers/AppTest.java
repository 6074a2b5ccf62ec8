package evtanor.messiwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import example.WallpaperServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Runs a test in the app as its host would: the server stand-in up and the manifest's providers created. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context;

    /**
     * The host's part, which Robolectric leaves out: it creates each provider that the manifest
     * declares. WorkManager's instance outlives a test, so it is dropped first.
     */
    @Before
    public void startHost() throws Exception {
        WallpaperServer.start();
        context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManagerImpl.setDelegate(null);
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /**
     * Runs the main looper, moving its clock on, until done holds or five seconds have passed:
     * replies from the server land on other threads, and Picasso delivers in 200 ms batches.
     */
    protected static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
