/*
 * Opens CropActivity on wallpaper 3 and taps set twice. Before Picasso has delivered the image,
 * the tap must set no wallpaper and show no toast. Once the crop view has a drawable, the tap must
 * set the system wallpaper to wallpaper 3's colour and toast the confirmation.
 */
package evtanor.messiwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.ImageView;

import evtanor.messiwallpapers.activity.CropActivity;

import example.WallpaperServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CropActivityTest extends AppTest {

    @Test
    public void setsTheCroppedWallpaperOnceLoadedAndNothingBefore() throws Exception {
        Intent intent = new Intent(context, CropActivity.class).putExtra("full", "/walls/3.png");
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Picasso holds the target weakly, so a collection must not lose the load.
        System.gc();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        activity.findViewById(R.id.set).performClick();
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(ShadowToast.getLatestToast());

        ImageView crop = activity.findViewById(R.id.cropped);
        // Waits for the crop view's drawable, which both the server's reply and Picasso's batching
        // delay.
        runUntil(() -> crop.getDrawable() != null);
        activity.findViewById(R.id.set).performClick();
        assertEquals(WallpaperServer.colour(3), shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals("Wallpaper set! ", ShadowToast.getTextOfLatestToast());
    }
}
