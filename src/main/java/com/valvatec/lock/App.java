/*
 * Application class that keeps the application context in a static field. When shouldSkipInit
 * returns false, onCreate sets up shared services: leak watching, data types, an optional forced
 * English locale, preferences, the media and safe-storage layers, tracking, the image caches, two
 * background services, ads, and the app and profile metadata. getConfigPreferences returns the
 * preferences file whose keys AddProfile checks for profile names.
 */
package com.valvatec.lock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.applock.security.password.pro.space.R;
import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;
import com.valvatec.ad.AdMaster;
import com.valvatec.api.MediaCore;
import com.valvatec.api.lib.BaseApp;
import com.valvatec.api.lib.datatype.SDataType;
import com.valvatec.api.lib.io.ImageMaster;
import com.valvatec.battery.BatteryService;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.common.TrackerApi;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.async.ImageManager;
import com.valvatec.lock.meta.MApps;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.Locale;

public class App extends BaseApp {

    public static Context appContext;

    static RefWatcher refWatcher;


    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the skip check, so appContext is available even when the rest of setup is
        // skipped.
        appContext = getApplicationContext();

        if (shouldSkipInit())
            return;

        refWatcher = LeakCanary.install(this);

        SDataType.init(this);

        // English is forced only when the preference asks for it and the current locale object
        // differs; the resources' configuration is then updated in place.
        if (Pref.isEnglishForced() && getResources().getConfiguration().locale != Locale.ENGLISH) {
            Configuration config = getResources().getConfiguration();
            config.locale = Locale.ENGLISH;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        Preference.init(this);

        MediaCore.init(this, ImageManager.callback);

        SafeDB.init(this, getMainHandler());
        TrackerApi.init(this, getString(R.string.ga_trackingId));


        // ImageManager is given the same cache object as ImageMaster, so both see the same
        // bitmaps. Previews go into the previews folder of the files directory.
        ImageMaster.cache = TileBitmapDrawable.a(this);
        ImageManager.cache = ImageMaster.cache;
        ImageManager.previewBase = getFilesDir() + "/previews/";

        Start.init(this);

        // The worker and battery services are both started on every full start.
        startService(new Intent(this, Worker.class));

        startService(new Intent(this, BatteryService.class));

        AdMaster.init(this, Configure.adConfig);

        MApps.init();
        MProfiles.init();

    }


    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }


    public static SharedPreferences getConfigPreferences() {
        // MODE_MULTI_PROCESS makes the file reload from disk when it is requested again, so
        // changes from another process of the app are seen.
        return getAppContext().getSharedPreferences("cf", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
}
