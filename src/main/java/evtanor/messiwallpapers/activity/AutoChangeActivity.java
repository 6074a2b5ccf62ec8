/*
 * Provides the settings screen that turns the timed wallpaper change on and off and sets how many
 * hours pass between changes. The switch state is kept under "auto" in the "data" preferences and
 * decides whether the settings panel is shown. The Set button reads the hour count, stores it
 * under "val" and schedules AutoWallpaperChangeService as periodic work. The unique work name is
 * the same "auto" string for both scheduling and cancelling, so the two stay matched.
 */
package evtanor.messiwallpapers.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import evtanor.messiwallpapers.R;
import evtanor.messiwallpapers.Service.AutoWallpaperChangeService;

import java.util.concurrent.TimeUnit;

public class AutoChangeActivity extends AppCompatActivity {
    /**
     * Serves as the preference key for the switch state and also as the unique WorkManager work
     * name used by both startService and cancelUniqueWork.
     */
    public static final String AUTOSETTING  ="auto";
    public static final String VALUE  ="val";
    SwitchCompat switchCompat;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    boolean isChecked;
    EditText editText;
    Button set;
    LinearLayout layout;
    /**
     * Holds the last hour count that parsed successfully, and startService reads it. A failed
     * parse leaves the previous value in place.
     */
    int value;
    @Override
    protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auto_change);
    editText = findViewById(R.id.edittext);
        set = findViewById(R.id.button);
        layout = findViewById(R.id.auto_linear_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
     switchCompat = findViewById(R.id.toggle);
     sharedPreferences = getSharedPreferences("data",MODE_PRIVATE);
     editor = sharedPreferences.edit();
     isChecked = sharedPreferences.getBoolean(AUTOSETTING,false);
     // The saved state is applied before the listener is attached, so restoring it does not
     // trigger a commit or cancel the work.
     switchCompat.setChecked(isChecked);
     if(isChecked){
     // switch is checked.
         layout.setVisibility(View.VISIBLE);

     }else{
     // switch is not checked.
         layout.setVisibility(View.GONE);
     }
        // Each toggle is committed at once, so the flag outlasts this screen, and shows or hides
        // the panel; turning it off cancels the timed change.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Turning the switch on only shows the panel; nothing is scheduled until Set is
               // pressed.
               if(isChecked){
               // action when switch is checked ON.
                   editor.putBoolean(AUTOSETTING,true);
                   editor.commit();
                   layout.setVisibility(View.VISIBLE);
                }else if(!isChecked){
                // action when switch is checked OFF.
                   editor.putBoolean(AUTOSETTING,false);
                   editor.commit();
                   layout.setVisibility(View.GONE);
                   WorkManager.getInstance(AutoChangeActivity.this).cancelUniqueWork(AUTOSETTING);
               }
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text or text that is not a whole number schedules nothing.
                try {
                    // The Integer constructor parses the text as a decimal, so "6" gives 6, while
                    // "" or "1.5" throws and is caught below.
                    value = new Integer(editText.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                editor.putInt(VALUE,value);
                editor.commit();
                // The value is committed first, then work is scheduled; an earlier schedule is
                // replaced each time.
                startService();
            }
        });

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
      // The toolbar's Up arrow is handled as a back press, which closes this screen.
      if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Schedules the timed wallpaper change every value hours, in place of any earlier one. */
    private void startService(){
        // For example, an entry of 6 makes the work repeat every 6 hours.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoWallpaperChangeService.class, value, TimeUnit.HOURS).build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(AUTOSETTING, ExistingPeriodicWorkPolicy.REPLACE, request);
    }



}
