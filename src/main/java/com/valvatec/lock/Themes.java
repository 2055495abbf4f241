/*
 * Runs the theme picker: a two-page pager whose first grid offers theme packages listed in
 * preferences but not installed, and whose second grid shows installed themes, the built-in
 * default and a custom slot. The static lists themeList, themeNames and addedThemes are shared
 * across instances and filled by loadThemes, which sorts each listed package by whether it is
 * installed. Picking a local theme writes the "theme" preference, clears ThemeBridge.themeContext
 * and starts the lock screen for the current lock mode. setupThemeContext later turns that
 * preference back into a Context stored in ThemeBridge.
 */
package com.valvatec.lock;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.applock.security.password.pro.space.R;
import com.bumptech.glide.Glide;
import com.valvatec.api.lib.BaseActivity;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.controller.CListViewAdaptor;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.lock.async.ImageManager;
import com.valvatec.lock.meta.CustomTheme;
import com.valvatec.lock.meta.ThemeBridge;
import com.valvatec.lock.meta.ThemeGridHolder;
import com.valvatec.lock.view.FakePresenter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Themes extends BaseActivity {

    FileHelper fileHelper;

    /**
     * Captured once in onCreate; onResume reads its "patter_in_ten" extra on every resume.
     */
    Intent launchIntent;
    /**
     * Kept as a field so handleActivityResult can refresh the custom slot after the picker
     * returns.
     */
    GridView localGrid;
    /**
     * Static mirror of the "theme" preference, used by the local grid to mark the selected cell;
     * "default" when the key is absent.
     */
    public static String currentTheme;
    /**
     * Set just before the custom picker opens so the onStop it causes does not finish this page;
     * onStop clears it after one use.
     */
    boolean ignoreStop = false;
    /**
     * When true, back opens the lock screen instead of only finishing.
     */
    boolean fromPatternInTen;

    Intent nextIntent;

    /**
     * 过滤下载页签
     */
    public static final ArrayList themeList = new ArrayList();

    /**
     * Installed theme packages in the order they were found; the static block puts "default" at
     * index 0, and local grid position i shows entry i, with one extra custom slot at index
     * size().
     */
    public static final ArrayList themeNames = new ArrayList();
    static {
        themeNames.add("default");
    }
    /**
     * Packages already appended by addTheme, so repeated loads add nothing twice, and an installed
     * package is kept out of themeList.
     */
    public static final HashMap addedThemes = new HashMap();
    View onlineView;
    View localView;

    @InjectView(R.id.tab_host)
    TabLayout tabHost;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Titles in page order: index 0 for the online page, index 1 for the installed page, read by
     * the pager's getPageTitle.
     */
    ArrayList tabTitles;

    private boolean pendingFinish = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchIntent is assigned after initViews, which still works because the runnable posted
        // in initViews runs on the main looper only after onCreate returns.
        initViews();
        launchIntent = getIntent();
        this.fileHelper = new FileHelper(this);
        if (fileHelper.needsInit()) {
            try {
                fileHelper.init();
            } catch (final IOException e) {
                // A failed init is only logged; the activity carries on.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag so a return from the picker starts with normal stop handling.
        ignoreStop = false;
        fromPatternInTen = launchIntent.getBooleanExtra("patter_in_ten", false);
        MyTracker.sendEvent("使用习惯", "下载主题", "主题界面展示", 1L);
    }

    @Override
    protected void handleIntent(final Intent intent) {
    }

    @Override
    protected void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result goes to CustomTheme whatever its request code, then the local grid is
        // redrawn so the custom cell shows the new preview.
        CustomTheme.handleResult(data);
        try {
            Utils.notifyDataChanged(localGrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        // The layout must be set before ButterKnife.inject, which looks up the tab layout and
        // toolbar by id in it.
        setContentView(R.layout.theme_page);
        tabTitles = new ArrayList();
        tabTitles.add(getResources().getString(R.string.new_themes));
        tabTitles.add(getResources().getString(R.string.installed_themes));
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Colours are only applied when an action bar was set up; the navigation listener
            // below is set in any case.
            toolbar.setBackgroundColor(Color.parseColor("#5f08e3"));
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text_color));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed gives the navigation button the same lock-screen
                // return as the back key.
                onBackPressed();
            }
        });


        currentTheme = App.getConfigPreferences().getString("theme", "default");
        final ViewPager pager = (ViewPager) findViewById(R.id.themes_pager);
        // Inflated without a parent; the pager adapter attaches it when page 0 is instantiated.
        onlineView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.theme_grid, null, false);
        final GridView onlineGrid = (GridView) onlineView.findViewById(R.id.theme_grid);
        final ProgressBar bar = (ProgressBar) onlineView.findViewById(R.id.progressBar);
        onlineGrid.setAdapter(new CListViewAdaptor(new CListViewScroller(onlineGrid), R.layout.theme_grid_it) {

            @Override
            protected void bindView(final int index, final Object tag, final boolean running) {
                final ThemeGridHolder holder = (ThemeGridHolder) tag;
                // Online entries are never the active theme, so the mark is always hidden here.
                holder.selected.setVisibility(View.GONE);
                // The preview address is previewBase followed by the package name, so package
                // "a.b" loads previewBase + "a.b".
                Glide.with(Themes.this.getBaseContext()).load(ImageManager.previewBase + themeList.get(index))
                        .into(holder.preview);
            }

            @Override
            protected Object createHolder(final View view) {
                return new ThemeGridHolder(view);
            }

            @Override
            public int getCount() {
                // the spinner stays until the first themes are loaded
                bar.setVisibility(themeList.isEmpty() ? View.VISIBLE : View.GONE);
                return themeList.size();
            }
        });
        onlineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                final String themeName = (String) themeList.get(position);
                final Intent intent = new Intent();
                // Targets the Explore activity inside the theme package itself, e.g. "x.y" opens
                // component x.y/x.y.Explore.
                intent.setClassName(themeName, themeName + ".Explore");
                intent.putExtra("msg-theme-download", true);
                MyTracker.sendEvent("使用习惯", "应用市场", themeName, 1L);
                try {
                    Themes.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // a theme not installed yet opens its store listing
                    Themes.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + themeName)));
                }
            }
        });
        localView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.theme_grid_local, null, false);
        localGrid = (GridView) localView.findViewById(R.id.theme_grid);
        localGrid.setAdapter(new CListViewAdaptor(new CListViewScroller(localGrid),
                R.layout.theme_grid_it) {

            @Override
            protected void bindView(final int index, final Object tag, final boolean running) {
                // Passes the inverse of the scroller's running flag as the idle argument.
                bindItem(index, tag, !running);
            }

            protected void bindItem(final int position, final Object tag, final boolean idle) {
                final ThemeGridHolder holder = (ThemeGridHolder) tag;
                // Position 0 is themeNames[0], "default", shown with a built-in drawable instead
                // of a downloaded preview.
                if (position == 0) {
                    holder.selected.setVisibility("default".equals(currentTheme) ? View.VISIBLE : View.GONE);
                    holder.preview.setImageResource(R.drawable.theme_bg);
                } else if (position == themeNames.size()) {
                    final boolean custom = "custom".equals(currentTheme);
                    holder.selected.setVisibility(custom ? View.VISIBLE : View.GONE);
                    if (custom) {
                        // The stored custom image is used only while "custom" is active; without
                        // one, or when another theme is active, the add image is shown.
                        final Bitmap bitmap = CustomTheme.getPreview();
                        if (bitmap == null) {
                            holder.preview.setImageResource(R.drawable.add_theme);
                        } else {
                            holder.preview.setImageBitmap(bitmap);
                        }
                    } else {
                        holder.preview.setImageResource(R.drawable.add_theme);
                    }
                } else {
                    final String themeName = (String) themeNames.get(position);
                    holder.selected.setVisibility(themeName.equals(currentTheme) ? View.VISIBLE : View.GONE);
                    Glide.with(Themes.this.getBaseContext()).load(ImageManager.previewBase + themeName).into(holder.preview);
                }
            }

            @Override
            protected Object createHolder(final View view) {
                return new ThemeGridHolder(view);
            }

            @Override
            public int getCount() {
                // One more than the names for the trailing custom slot.
                return themeNames.size() + 1;
            }
        });
        localGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
                // The custom slot opens the picker instead of switching; ignoreStop keeps this
                // page alive while the picker covers it.
                if (position == themeNames.size()) {
                    CustomTheme.startPicker(Themes.this);
                    Themes.this.ignoreStop = true;
                } else {
                    Themes.this.ignoreStop = false;
                    final SharedPreferences configPreferences = App.getConfigPreferences();
                    final String themeName = (String) themeNames.get(position);
                    // Compares with the stored preference, so tapping the active theme only shows
                    // a toast and writes nothing.
                    if (!configPreferences.getString("theme", "default").equals(themeName)) {
                        if (themeName.equals("default")) {
                            // The default theme removes the key instead of storing "default";
                            // readers fall back to "default" here and to no theme package in
                            // setupThemeContext.
                            currentTheme = "default";
                            configPreferences.edit()
                                    .remove("theme")
                                    .putBoolean("theme-switched", true)
                                    .apply();
                        } else {
                            currentTheme = themeName;
                            configPreferences.edit()
                                    .putString("theme", themeName)
                                    .putBoolean("theme-switched", true)
                                    .apply();
                        }
                        MyTracker.sendEvent("使用习惯", "使用主题", themeName, 1L);
                        ThemeBridge.themeSwitched = true;
                        // Clearing the context makes the next setupThemeContext call build one for
                        // the new package, since it only rebuilds when this is null.
                        ThemeBridge.themeContext = null;
                        Toast.makeText(Themes.this, R.string.use_theme_success, Toast.LENGTH_SHORT)
                                .show();
                        Utils.notifyDataChanged(localGrid);

                        // Lock modes 0 to 3 map to the pattern screen and the three fake screens,
                        // the same mapping openLockScreen uses.
                        switch (FakePresenter.getLockMode()){
                            case 0:
                                nextIntent = new Intent(getApplication(), PatternActivity.class);
                                break;
                            case 1:
                                nextIntent = new Intent(getApplication(), Fake1Activity.class);
                                break;
                            case 2:
                                nextIntent = new Intent(getApplication(), Fake2Activity.class);
                                break;
                            case 3:
                                nextIntent = new Intent(getApplication(), Fake3Activity.class);
                                break;
                        }

                        // NEW_TASK is added because the intent is built from the application
                        // context; starting it stops this page, and onStop then finishes it since
                        // ignoreStop is false.
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(nextIntent);

                        configPreferences.edit().putBoolean("theme-newtheme-sussful", true).apply();
                    } else {
                        Toast.makeText(Themes.this, R.string.theme_in_using, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });

        // Each page refreshes its grid when selected; page 1 also refreshes page 0 through
        // refreshLocalGrid.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (0 == position) {
                    refreshOnlineGrid();
                } else if (1 == position) {
                    refreshLocalGrid();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both pages are the two views built above, reused across instantiate and destroy; each
        // view is its own key, matching the identity test in isViewFromObject.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return (CharSequence) tabTitles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (0 == position) {
                    container.addView(onlineView, 0);
                    return onlineView;
                }
                container.addView(localView, 0);
                return localView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; the field keeps it for the next instantiateItem.
                container.removeView((View) object);
            }
        });

        // Selecting page 1 and then page 0 with the listener already attached fires onPageSelected
        // for both, so each grid's adapter is notified.
        pager.setCurrentItem(1, true);
        pager.setCurrentItem(0);
        // The runnable is posted to the main looper, so loadThemes and the refresh run on the UI
        // thread after initViews returns.
        runInBackground(this, new Handler(this.getMainLooper()), new Runnable() {

            @Override
            public void run() {
                loadThemes();
                refreshLocalGrid();
                Themes.this.handleIntent(Themes.this.launchIntent);
            }
        });
        // Tab labels come from the pager adapter's getPageTitle.
        tabHost.setupWithViewPager(pager);
        tabHost.setBackgroundColor(Color.parseColor("#5f08e3"));
        pager.setCurrentItem(0);
    }

    /**
     * The new thread only posts the runnable; the runnable itself runs on the handler's looper.
     */
    public static void runInBackground(final Context context, final Handler handler, final Runnable runnable) {
        new Thread() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }.start();
    }

    /**
     * Appends a package only the first time any list receives it, then disables that package's
     * Explore component unless already disabled, without killing the app; any exception from the
     * component change is ignored and the package stays listed.
     */
    protected static void addTheme(final ArrayList names, final PackageManager pm, final String packageName) {
        if (!Themes.addedThemes.containsKey(packageName)) {
            names.add(packageName);
            Themes.addedThemes.put(packageName, true);
        }
        try {
            if (pm.getComponentEnabledSetting(new ComponentName(packageName, packageName + ".Explore")) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(new ComponentName(packageName, packageName + ".Explore"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only themeList is cleared; themeNames keeps earlier entries and addedThemes stops
     * duplicates. A semicolon-separated "themes-new" string, e.g. "a.b;c.d" giving two packages,
     * wins over the "themes" string set; with neither stored, no packages are listed.
     */
    public static void loadThemes() {
        themeList.clear();
        final SharedPreferences configPreferences = App.getConfigPreferences();
        final String themes = configPreferences.getString("themes-new", null);
        if (themes == null) {
            final Set<String> themeSet = configPreferences.getStringSet("themes", null);
            if (themeSet != null) {
                for (String theme : themeSet) {
                    addInstalledTheme(theme);
                }
            }
        } else {
            for (String theme : themes.split(";")) {
                addInstalledTheme(theme);
            }
        }
    }

    /**
     * An installed package goes to themeNames and is recorded in addedThemes, so the test below
     * keeps it out of themeList; an uninstalled one is offered online only when ImageManager has a
     * preview for it.
     */
    private static void addInstalledTheme(final String packageName) {
        final PackageManager pm = App.getAppContext().getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            addTheme(themeNames, pm, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: offered online when it has a preview
        }
        if (!Themes.addedThemes.containsKey(packageName) && ImageManager.hasPreview(packageName)) {
            themeList.add(packageName);
        }
    }

    /**
     * Notifying the adapter makes the grid call getCount again, which also updates the spinner.
     */
    public void refreshOnlineGrid() {
        ((BaseAdapter) ((GridView) onlineView.findViewById(R.id.theme_grid)).getAdapter())
                .notifyDataSetChanged();
    }

    /**
     * Also refreshes the online grid, so one call updates both pages.
     */
    final void refreshLocalGrid() {
        ((BaseAdapter) ((GridView) localView.findViewById(R.id.theme_grid)).getAdapter())
                .notifyDataSetChanged();
        refreshOnlineGrid();
    }

    /**
     * Resolves the stored theme into ThemeBridge.themeContext: the app's own context for "custom"
     * or when no theme is stored, otherwise a context for the theme package, and the app context
     * again when that package is missing or its context cannot be created.
     */
    public static void setupThemeContext(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final SharedPreferences configPreferences = App.getConfigPreferences();
        final String theme = configPreferences.getString("theme", null);
        // The custom theme's resources come from this app, so its own context is used every time,
        // even if one is already set.
        if (theme != null && theme.equals("custom")) {
            ThemeBridge.themeContext = applicationContext;
        } else {
            // A stored package that is no longer installed is dropped from the preferences and the
            // context cleared, so the code below falls back to the app context.
            if (theme != null) {
                try {
                    applicationContext.getPackageManager()
                            .getPackageInfo(theme, 0);
                } catch (PackageManager.NameNotFoundException ex) {
                    configPreferences.edit()
                            .remove("theme")
                            .apply();
                    ThemeBridge.themeContext = null;
                    ex.printStackTrace();
                }
            }
            // An existing context is reused; a theme switch clears it to force this rebuild.
            if (ThemeBridge.themeContext == null) {
                try {
                    Context themeContext = null;
                    if (theme != null) {
                        try {
                            // If the package context cannot be created, the preference is removed
                            // with a synchronous commit and the stack trace sent as an event,
                            // leaving themeContext null for the fallback below.
                            themeContext = applicationContext.createPackageContext(theme, Context.CONTEXT_IGNORE_SECURITY);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            configPreferences.edit().remove("theme").commit();
                            MyTracker.sendEvent("报错", "崩溃", Tools.getStackTrace(ex), 0L);
                        }
                    }
                    if (themeContext == null) {
                        themeContext = applicationContext;
                    } else {
                        try {
                            // let classes of the theme package resolve against this app's class loader
                            final Field parentField = ClassLoader.class.getDeclaredField("parent");
                            parentField.setAccessible(true);
                            parentField.set(themeContext.getClassLoader(), applicationContext.getApplicationContext().getClassLoader());
                        } catch (Exception ex) {
                            // refused by the platform: the theme's resources serve all the same
                            ex.printStackTrace();
                        }
                    }
                    ThemeBridge.themeContext = themeContext;
                } catch (Exception ex) {
                    ThemeBridge.themeContext = applicationContext;
                    MyTracker.sendEvent("报错", Tools.getStackTrace(ex), "theme context", 0L);
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            // Redraws the installed grid on each resume so the selected mark follows the current
            // theme.
            Utils.notifyDataChanged((GridView) localView.findViewById(R.id.theme_grid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Any stop closes the page, for example after a theme is applied and the lock screen
        // starts; only the stop caused by the custom picker is skipped, once.
        if (!this.ignoreStop) {
            finish();
        } else {
            this.ignoreStop = false;
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Opened with the "patter_in_ten" extra, back launches the lock screen, and the stop that
        // follows finishes this page through onStop.
        if (fromPatternInTen) {
            openLockScreen();
        } else {
            finish();
        }
    }

    public void openLockScreen() {
        Intent intent = null;
        switch (FakePresenter.getLockMode()) {
            case 0:
                intent = new Intent(this, PatternActivity.class);
                break;
            case 1:
                intent = new Intent(this, Fake1Activity.class);
                break;
            case 2:
                intent = new Intent(this, Fake2Activity.class);
                break;
            case 3:
                intent = new Intent(this, Fake3Activity.class);
                break;
        }

        // Started from this activity, so no NEW_TASK flag is added here.
        startActivity(intent);
    }
}
