/*
 * Shows one wallpaper full screen from the id, thumb and full extras, loading the image with
 * Picasso from the media host plus the full path. The favourite button toggles a row keyed by id
 * through SqliteHelper, and showFav rereads that row on create and after each toggle, so the label
 * follows the database. The set button passes only the full path on to CropActivity.
 */
package evtanor.messiwallpapers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import evtanor.messiwallpapers.R;
import evtanor.messiwallpapers.utility.SqliteHelper;

/**
 * Shows one wallpaper from the extras "id", "thumb" and "full". Its favourite button adds the
 * wallpaper to the Favourite table or removes it, and its set button opens CropActivity.
 */
public class FullScreenImage extends AppCompatActivity {
    int id;
    String thumb;
    String full;
    Button fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        // A missing id extra gives 0, which is then used as a favourite key like any other.
        id = getIntent().getIntExtra("id", 0);
        thumb = getIntent().getStringExtra("thumb");
        full = getIntent().getStringExtra("full");
        Picasso.get().load("https://media.example" + full).into((ImageView) findViewById(R.id.image));
        fav = findViewById(R.id.fav);
        showFav();
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks the database, not a field, so a favourite added or removed elsewhere
                // is still toggled the right way.
                if (SqliteHelper.isPresent(FullScreenImage.this, id)) {
                    SqliteHelper.removeRow(FullScreenImage.this, id);
                } else {
                    SqliteHelper.addFav(FullScreenImage.this, id, thumb, full);
                }
                showFav();
            }
        });
        findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullScreenImage.this, CropActivity.class);
                intent.putExtra("full", full);
                startActivity(intent);
            }
        });
    }

    /** The button says what a tap will do. */
    private void showFav() {
        fav.setText(SqliteHelper.isPresent(this, id) ? R.string.remove_fav : R.string.add_fav);
    }
}
