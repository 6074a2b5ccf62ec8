/*
 * Hosts the wallpaper screens in the one container view. Each screen is a fresh fragment that
 * replaces whatever the container held. Recent and Popular are the same RecentFragment, told apart
 * only by its URL argument. The database copy runs in onCreate before the first fragment is put
 * in. Any menu item not handled here goes to the superclass.
 */
package evtanor.messiwallpapers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import evtanor.messiwallpapers.R;
import evtanor.messiwallpapers.fragment.FavFragment;
import evtanor.messiwallpapers.fragment.RecentFragment;
import evtanor.messiwallpapers.utility.SqliteHelper;

import java.io.IOException;

/**
 * Launcher: copies the favourites database, then shows the Recent grid; the menu switches to
 * Popular or Favourites and opens the auto change settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        try {
            // The copy is done before any fragment is shown. If it fails, the error is only
            // printed and the activity carries on.
            SqliteHelper.copyDatabase(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        show(recent(0));
    }

    /**
     * The URL argument picks the list: the menu passes 0 for Recent and 1 for Popular.
     */
    private Fragment recent(int urlIndex) {
        Bundle arguments = new Bundle();
        arguments.putInt(RecentFragment.URL, urlIndex);
        Fragment fragment = new RecentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void show(Fragment fragment) {
        // Replace leaves one fragment in the container per menu tap. Commit takes effect later, on
        // the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.recent) {
            show(recent(0));
        } else if (id == R.id.popular) {
            show(recent(1));
        } else if (id == R.id.favourites) {
            show(new FavFragment());
        } else if (id == R.id.auto_change) {
            startActivity(new Intent(this, AutoChangeActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
