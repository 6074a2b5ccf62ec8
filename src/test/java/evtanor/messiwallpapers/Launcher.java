package evtanor.messiwallpapers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import evtanor.messiwallpapers.activity.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric, its host here (not a test of a job): `mvn test -Dtest=Launcher`.
 * It launches MainActivity, runs its looper until the grid's thumbnails are in, and saves the
 * window as target/screen.png.
 */
public class Launcher extends AppTest {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.shimmer_recycler_view);
        runUntil(() -> grid.getChildCount() > 0
                && grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.shimmer).getVisibility() == View.GONE);
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
