/*
 * Shows a full-size image in a cropping view and sets the selected region as the wallpaper. The
 * image address is built from the "full" intent extra and loaded by Picasso into a Target, which
 * puts the bitmap in the CropImageView and marks it loaded. The Set button acts only after that
 * load has finished, then applies the cropped bitmap through WallpaperManager and reports the
 * outcome in a toast.
 */
package evtanor.messiwallpapers.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImageView;

import evtanor.messiwallpapers.R;

import java.io.IOException;

public class CropActivity extends AppCompatActivity {
    CropImageView cropImageView;
    /**
     * Becomes true only in onBitmapLoaded, and the Set button waits on it so it never crops an
     * empty view.
     */
    boolean loaded = false ;
    String fullUrl;
    ImageButton set;
    // Picasso holds its target only weakly, so the field keeps it until the load ends.
    Target target;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.cropped);
        set = findViewById(R.id.set);
        fullUrl = "https://media.example"+getIntent().getStringExtra("full");
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                cropImageView.setImageBitmap(bitmap);
                loaded = true;
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(fullUrl).into(target);

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while the image is still loading are ignored.
                if(loaded) {
                    Bitmap bitmap = cropImageView.getCroppedImage();
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(CropActivity.this);

                    try {
                        // Only the cropped area becomes the wallpaper.
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(CropActivity.this,"Wallpaper set! ",Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an IOException from setBitmap, the user sees a failure toast and the
                        // wallpaper is left as it was.
                        Toast.makeText(CropActivity.this,"Wallpaper not set! ",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
