/*
 * Stores profiles in the "profiles" table of profiles.db. Each row holds an id, a unique name and
 * the packages joined by ';' into one text column. getProfiles reads the rows back in id order and
 * splits that column. save updates the row with the given name, or inserts one when none matched.
 */
package com.valvatec.lock.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The profiles: each has a name and the packages it locks. "Default" (id 1) is made with the
 * database.
 */
public class ProfileDBHelper extends SQLiteOpenHelper {

    public static class ProfileEntry {
        public long id;
        public String name;
        public ArrayList<String> apps;
    }

    public ProfileDBHelper(Context context) {
        super(context, "profiles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE NOT NULL, apps TEXT NOT NULL)");
        // onCreate runs while the helper is opening the database, so the handle passed in is used
        // instead of getWritableDatabase.
        save(db, "Default", new ArrayList<String>());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ProfileEntry> getProfiles() {
        List<ProfileEntry> profiles = new ArrayList<ProfileEntry>();
        Cursor cursor = getReadableDatabase().query("profiles", new String[]{"_id", "name", "apps"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ProfileEntry entry = new ProfileEntry();
            entry.id = cursor.getLong(0);
            entry.name = cursor.getString(1);
            entry.apps = new ArrayList<String>();
            // An empty column means no apps, but "".split(";") would give one empty string, so
            // this check keeps the list empty. For example, "a;b" gives [a, b].
            if (cursor.getString(2).length() > 0)
                entry.apps.addAll(Arrays.asList(cursor.getString(2).split(";")));
            profiles.add(entry);
        }
        cursor.close();
        return profiles;
    }

    /**
     * Stores the locked packages under the name, making the profile when there is none.
     */
    public void save(String name, List<String> apps) {
        save(getWritableDatabase(), name, apps);
    }

    private static void save(SQLiteDatabase db, String name, List<String> apps) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("apps", TextUtils.join(";", apps));
        // update returns the number of rows changed. A result of 0 means no profile has this name,
        // so a new row is inserted with the same values.
        if (db.update("profiles", values, "name = ?", new String[]{name}) == 0)
            db.insert("profiles", null, values);
    }
}
