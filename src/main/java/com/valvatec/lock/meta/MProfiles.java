/*
 * Caches the profiles read from ProfileDBHelper. init must run before save, which writes through
 * the helper and then reloads the whole list. Lookups by name and by position use the cached list,
 * which is empty before init.
 */
package com.valvatec.lock.meta;

import android.content.SharedPreferences;

import com.valvatec.lock.App;
import com.valvatec.lock.io.ProfileDBHelper;
import com.valvatec.lock.io.ProfileDBHelper.ProfileEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved profiles, in the order they were made. Each profile's name is also a key of the config
 * preferences, which is how a name is known to be taken.
 */
public class MProfiles {

    private static ProfileDBHelper db;
    private static List<ProfileEntry> profiles = new ArrayList<ProfileEntry>();

    public static void init() {
        db = new ProfileDBHelper(App.getAppContext());
        reload();
    }

    private static void reload() {
        profiles = db.getProfiles();
        SharedPreferences.Editor editor = App.getConfigPreferences().edit();
        for (ProfileEntry profile : profiles)
            editor.putLong(profile.name, profile.id);
        editor.apply();
    }

    public static void save(String name, List<String> apps) {
        db.save(name, apps);
        reload();
    }

    public static List getProfiles() {
        return profiles;
    }

    public static String[] getProfileNames() {
        String[] names = new String[profiles.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = profiles.get(i).name;
        return names;
    }

    public static boolean hasProfiles() {
        return !profiles.isEmpty();
    }

    public static int indexOf(String name) {
        for (int i = 0; i < profiles.size(); i++) {
            // Names are unique in the table, so at most one entry matches. A name with no match
            // gives -1, which Worker turns into an empty locked list.
            if (profiles.get(i).name.equals(name))
                return i;
        }
        return -1;
    }
}
