/*
 * Runs as a WorkManager job that sets the device wallpaper to the next favourite in turn. It reads
 * the favourites list from SqliteHelper, picks an index one past the index saved last time in the
 * "prefrences" store, and wraps back to zero at the end of the list. The image is fetched with
 * Picasso and passed to WallpaperManager. It then saves the new index for the next run.
 */
package evtanor.messiwallpapers.Service;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.squareup.picasso.Picasso;

import evtanor.messiwallpapers.model.WallpaperModel;
import evtanor.messiwallpapers.utility.SqliteHelper;

import java.io.IOException;
import java.util.List;

public class AutoWallpaperChangeService extends Worker {

        public static final String pref = "prefrences";
        Context context;

    public AutoWallpaperChangeService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        // The favourites list is read fresh on every run, so additions and removals between runs
        // are picked up at once.
        List<WallpaperModel> fav = SqliteHelper.getFav(context);
        // With no favourites there is nothing to set.
        if (fav.isEmpty()) {
            return Result.success();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        int last_id = sharedPreferences.getInt("id",-1);
        // The index rotates and wraps: the first run has no saved id and gives (-1+1)%3 = 0 with
        // three favourites, and a saved 2 gives 0 again. If the list has shrunk, as with a saved 5
        // and two favourites, the modulo still keeps the index in range, giving 0.
        int current_id = (last_id+1)%(fav.size());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
           try {
                 // Picasso's get() blocks until the image arrives, which is allowed here because a
                 // Worker's doWork runs off the main thread.
                 wallpaperManager.setBitmap(Picasso.get().load("https://api.example"+fav.get(current_id).getWallpaper()).get());
            } catch (IOException e) {
                e.printStackTrace();
                  }
           // These writes also run when the load failed, so a failed image is skipped on the next
           // run rather than tried again.
           SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("id",current_id);
            editor.putInt("total",fav.size());
            editor.putBoolean("didserviceRan",true);
            editor.commit();
            return Result.success();
        }
}
