/*
 * Static helpers around a bundled SQLite file named db.db. copyDatabase copies it once from assets
 * into the app's databases folder; the other methods each open that file, read or change its
 * Favourite table of id, thumbnail and wallpaper, and close it again. copyDatabase has to run
 * first, because openOrCreateDatabase on a missing file creates an empty database with no
 * Favourite table.
 */
package evtanor.messiwallpapers.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import evtanor.messiwallpapers.model.WallpaperModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SqliteHelper {
    public static void copyDatabase(Context context) throws IOException {
        // checking if  DB folder exists or not
        File f = new File(context.getApplicationInfo().dataDir + "/databases/");
        if (!f.exists()) {
            // if folder not existed, create folder
            f.mkdir();
        }

        File dbFile = new File(context.getApplicationInfo().dataDir + "/databases/" + "db.db");
        // An existing file is never recopied, so a changed asset database does not replace one
        // already installed.
        if (dbFile.exists()) {
            // if file is already existed, return
            return;
        }

        InputStream myInput = context.getAssets().open("db.db");
        // Creating an empty db
        OutputStream myOutput = new FileOutputStream(dbFile);

        // Copy the database into the empty db created
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the length
        // bytes actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public static boolean isPresent(Context context, int id) {
        String query = "select * from Favourite where id=" + id;
        try (SQLiteDatabase db = context.openOrCreateDatabase("db.db", SQLiteDatabase.OPEN_READWRITE, null);
             Cursor cursor = db.rawQuery(query, null)) {
            // Zero matching rows returns false, and so does more than one.
            if (cursor.getCount() == 1) {
                return true;
            }
            return false;
        }
    }

    public static void addFav(Context context, int id, String thumb_url, String wall_url) {
        SQLiteDatabase db = context.openOrCreateDatabase("db.db", SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("thumbnail", thumb_url);
        cv.put("wallpaper", wall_url);
        // CONFLICT_REPLACE replaces the clashing row instead of failing when the insert breaks a
        // table constraint such as a unique id.
        db.insertWithOnConflict("Favourite", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public static void removeRow(Context context, int id) {
        SQLiteDatabase db = context.openOrCreateDatabase("db.db", SQLiteDatabase.OPEN_READWRITE, null);
        db.delete("Favourite", "id=" + id, null);
        db.close();
    }

    public static List<WallpaperModel> getFav(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("db.db", SQLiteDatabase.OPEN_READWRITE, null);
        Cursor c = db.rawQuery("select * from Favourite", null);
        List<WallpaperModel> data_list = new ArrayList<>();
        // moveToFirst is false on an empty table, so an empty list is returned.
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                // Columns are read by position, so the table's column order must be id, thumbnail,
                // wallpaper.
                int id = c.getInt(0);
                String thumb_url = c.getString(1);
                String wall_url = c.getString(2);
                WallpaperModel model = new WallpaperModel();
                model.setId(id);
                model.setThumbnail(thumb_url);
                model.setWallpaper(wall_url);
                data_list.add(model);
                c.moveToNext();
            }
        }
        c.close();
        db.close();
        return data_list;
    }
}
