/*
 * Home screen of the locker, working in two modes picked by the hide flag: locking apps or hiding
 * them. readIntent and restoreState set that flag, and initViews reads it to lay out the screen,
 * bind views, add an AppsFragment for the active profile and, in lock mode only, wire the floating
 * buttons. Once the fragment exists, the app-list methods go to it. After setup, initViews shows
 * at most one of an update prompt, a rate prompt or a device admin request, and the admin result
 * comes back through onActivityResult with request code 5. The profile is saved on pause in lock
 * mode, and after resume it is checked against the stored one.
 */
package com.valvatec.lock;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.lock.io.ProfileDBHelper;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.AppsFragment;
import com.valvatec.lock.view.Help;
import com.valvatec.lock.view.MessageBox;
import com.valvatec.lock.view.MyMenu;

import java.util.ArrayList;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/***
 * Applocker's home page
 *
 */
public class AppLock extends ClientActivity {
    /**
     * Found by the tag "fragment" or created in initViews; until then setApps and clearApps do
     * nothing and getApps falls back to the parent.
     */
    AppsFragment appsFragment;
    @InjectView(R.id.float_action_menu) public FloatingActionsMenu float_action_menu;
    @InjectViews({R.id.add_profile, R.id.switch_profile,R.id.switch_widget})
    FloatingActionButton[] fabs;
    @InjectView(R.id.tutorial_slide_bg) View black_bg;
    /**
     * True when the screen hides apps rather than locks them; it picks the title, help content and
     * MyMenu mode, decides whether the floating menu shows, and is kept across restarts under the
     * key "hide".
     */
    boolean hideMode;
    /**
     * Name of the profile the fragment shows; onPause saves under it, and onPostResume compares it
     * with the stored active profile.
     */
    String profileName;

    /**
     * Opens this app's store listing, for the update and rate prompts.
     */
    final Runnable openStoreListing = new Runnable() {
        @Override
        public void run() {
            // Tries the store app's market link first; if no activity handles it, it falls back to
            // the web page for the same package id.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    };

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public void setApps(ArrayList localArrayList) {
        if (appsFragment != null) {
            appsFragment.setApps(localArrayList);
        }
    }

    @Override
    protected void clearApps() {
        if (appsFragment != null) {
            appsFragment.setApps(null);
        }
    }
    
    @Override
    public List getApps(){
    	return appsFragment == null ?  super.getApps() : appsFragment.getApps();
    }

    /**
     * Asks only on Lollipop and later when Utils reports that usage access is needed, and only if
     * some activity handles the usage access settings intent, so a device without that screen gets
     * no dialog.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void requestUsageAccess(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !Utils.needsUsageAccess(this))
            return;

        final Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager manager = getPackageManager();
        if (manager.queryIntentActivities(intent, 0).size() > 0) {
            new AlertDialog.Builder(this).setTitle(R.string.permission_title)
                    .setMessage(R.string.permission_msg)
                    .setPositiveButton(R.string.permission_grant, new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(intent);
                        }
                    }).setNegativeButton(android.R.string.cancel, null).create().show();
        }
    }
    
    @Override
    protected void readIntent(Intent intent) {
        // Defaults to lock mode when the extra is absent.
        hideMode = intent.getBooleanExtra("hide", false);
    }

    @Override
    protected void restoreState(Bundle bundle) {
        hideMode = bundle.getBoolean("hide");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that restoreState reads back, so the mode survives recreation.
        outState.putBoolean("hide", hideMode);
    }

    @Override
    protected boolean showHelp() {
        if(hideMode)
            Help.show(helpOverlay, helpScrollView, R.drawable.ic_action_not_secure_help, 0, R.string.help_show, R.drawable.locked,
                    1, R.string.help_hide, R.drawable.ic_menu_search, 1, R.string.help_search_app);
        else
            Help.show(helpOverlay, helpScrollView, R.drawable.unlock, 0, R.string.help_unlock, R.drawable.locked,
                    1, R.string.help_lock, R.drawable.ic_menu_search_help, 1, R.string.help_search_app);
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The worker reloads profiles only when any exist; a failure is printed and ignored, so
        // the connection setup still completes.
        if (MProfiles.hasProfiles())
            try {
                worker.reloadProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.mat_list_v_newest);

        // Must come after setContentView so the annotated fields find their views;
        // float_action_menu, black_bg and fabs are used further down.
        ButterKnife.inject(this);
        if (hideMode) {
            // MyMenu.mode is static, so the value set here (8 in hide mode, 0 otherwise) is seen
            // by every user of MyMenu in the process.
            MyMenu.mode = 8;
            // The root check runs off the main thread; on a device that is not rooted, it shows a
            // message box that cannot be cancelled.
            new Thread(){
                @Override
                public void run(){
                    if(!Tools.isRooted()){
                        MessageBox.Data data = new MessageBox.Data();
                        data.cancelable = false;
                        data.titleId = -1;
                        data.messageId = R.string.phone_not_root;
                        MessageBox.show(AppLock.this, data);
                    }
                }
            }.start();
        }
        else {
            MyMenu.mode = 0;
        }

        setupTitle(hideMode ? R.string.hide_app : R.string.lock_tab);
        // Falls back to "Default" and id 1 when nothing is stored.
        profileName = SafeDB.defaultDB().getString("active_profile", "Default");
        long profileId = SafeDB.defaultDB().getLong("active_profile_id", 1L);
        
        // Check if the fragment has not been added yet
        appsFragment = (AppsFragment)getFragmentManager().findFragmentByTag("fragment");
        // On recreation the fragment manager already holds the tagged fragment, so no new one is
        // added and its earlier arguments stay in force.
        if (appsFragment == null){
            appsFragment = new AppsFragment();
            Bundle args = new Bundle();
            // The hide flag goes in under two keys, "hide" and "ishide_app", with the same value.
            args.putLong("profile_id", profileId);
            args.putString("profile_name", profileName);
            args.putBoolean("hide", hideMode);
            args.putBoolean("ishide_app", hideMode);

            // Set arguments
            appsFragment.setArguments(args);
            // Add the fragment to the activity
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, appsFragment, "fragment")
                    .commit();
        }

        // In hide mode the floating menu is removed from view, so none of its listeners are wired.
        if(!hideMode)
            setupFabs();
        else
            float_action_menu.setVisibility(View.GONE);

        // Check for updates
        if (Pref.hasUpdate()) {
            MessageBox.Data data = new MessageBox.Data();
            data.type = 2;
            data.style = R.style.MessageBox;
            data.titleId = R.string.update_title;
            data.positiveText  = R.string.update;
            data.negativeText  = R.string.later;
            // The update text is stored as HTML and rendered with Html.fromHtml before display.
            data.message  = Html.fromHtml(Pref.getUpdateMessage());
            data.onPositive = openStoreListing;
            MessageBox.showHtml(this, data);
        }
        // Request rate
        else if (Pref.shouldRate()) {
            MessageBox.Data data = new MessageBox.Data();
            data.type = 3;
            data.positiveText  = R.string.rate_now;
            data.neutralText  = R.string.later;
            data.messageId = R.string.rate_msg;
            data.titleId = R.string.rate_title;
            data.onPositive = openStoreListing;
            // setRateShown runs before the box appears, so it is recorded whatever button is
            // pressed.
            Pref.setRateShown();
            MessageBox.show(this, data);
        }
        else if (!Pref.isAdminEnabled())
        {
        	 try{
	             // The admin request only follows a launch whose extras contain "launch"; any
	             // exception in this block is printed and setup continues to requestUsageAccess.
	             Bundle b = getIntent().getExtras();
	             boolean has = b.containsKey("launch");
	             if(has)
	             {
	            	 // Both preferences default to 0 and are compared against the current time in
	            	 // seconds.
	            	 int silenceTime = App.getConfigPreferences().getInt("sllence_tims_", 0);
	            	 int firstOpenTime=App.getConfigPreferences().getInt("first_o_pentim", 0);
	            	 int currTime = (int)(System.currentTimeMillis()/1000);
	            	 // Ask for device admin right away, or once the configured delay has passed
	            	 if(silenceTime!= 0)
	            	 {
	            		 // Example: with firstOpenTime 1000 and silenceTime 3600, at currTime 4000
	            		 // the difference of 3000 is not above 3600, so nothing happens; at 4700
	            		 // it is 3700 and the admin request starts.
	            		 if((currTime-firstOpenTime)>silenceTime)
	            		 {
	      	                MyTracker.sendEvent("设置", "高级保护", "高级保护", 1L);
	         				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
	         				ComponentName mDeviceAdminSample = new ComponentName(context, DeviceAdmin.class);
	         				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminSample);
	         				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.dev_admin_desc));
	         				// Request code 5 is the one onActivityResult matches to check the
	         				// outcome.
	         				startActivityForResult(intent, 5);
	            		 }
	            	 }
	            	 else{
	            		 
	      	                MyTracker.sendEvent("设置", "高级保护", "高级保护", 1L);
	         				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
	         				ComponentName mDeviceAdminSample = new ComponentName(context, DeviceAdmin.class);
	         				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdminSample);
	         				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.dev_admin_desc));
	         				startActivityForResult(intent, 5);
	            		 
	            	 }
	             }
            }catch(Exception ex){
            	ex.printStackTrace();
            }	 
         }

        // Reached in both modes and after whichever prompt above was chosen.
        requestUsageAccess();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupFabs() {
        // black_bg is made visible while the menu is expanded and hidden when it collapses;
        // tapping it collapses the menu, which hides it again through the listener below.
        black_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float_action_menu.collapse();
            }
        });
        float_action_menu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                black_bg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                black_bg.setVisibility(View.GONE);
            }
        });
        // fabs[0] opens AddProfile, the screen titled with its label.
        fabs[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppLock.this, AddProfile.class));
                float_action_menu.collapse();
            }
        });
        fabs[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lists profile names with the current one preselected; choosing an entry switches
                // the fragment to the profile at the same index, so names and profiles from
                // MProfiles must stay in the same order.
                new android.support.v7.app.AlertDialog.Builder(AppLock.this)
                        .setSingleChoiceItems(MProfiles.getProfileNames(), MProfiles.indexOf(profileName),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        appsFragment.switchProfile((ProfileDBHelper.ProfileEntry) MProfiles.getProfiles().get(which), worker);
                                        dialog.dismiss();
                                        // profileName is updated after the switch, so onPause
                                        // saves under the new name and onPostResume sees no
                                        // mismatch.
                                        profileName = MProfiles.getProfileNames()[which];
                                        Toast.makeText(getApplicationContext(), getString(R.string.profile_switch_done, profileName), Toast.LENGTH_SHORT).show();
                                    }
                                })
                        .setTitle(getString(R.string.switch_profile_to))
                        .setCancelable(true)
                        .create().show();
                // Collapses the menu straight away, while the dialog stays open.
                float_action_menu.collapse();
            }
        });
        fabs[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Toggle the desktop widget
                    boolean showing = !App.getConfigPreferences().getBoolean("widget", false);
                    App.getConfigPreferences().edit().putBoolean("widget", showing).apply();
                    worker.updateWidget();
                    Toast.makeText(getApplicationContext(), showing ? R.string.widget_is_showing : R.string.widget_is_hide, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                float_action_menu.collapse();
            }
        });
    }

    @Override
    protected void onPause() {
        // Only lock mode saves the fragment's state under profileName, and it does so before
        // super.onPause.
        if (!hideMode)
            appsFragment.saveProfile(profileName, worker);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the device admin request started in initViews uses code 5; other results are
        // ignored here.
        if (requestCode == 5) {
            DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName mDeviceAdminSample = new ComponentName(context, DeviceAdmin.class);
            // The outcome is read from DevicePolicyManager rather than from resultCode, so the
            // stored admin flag matches the system state.
            boolean active = mDPM.isAdminActive(mDeviceAdminSample);
            if(active) {
                MessageBox.Data data = new MessageBox.Data();
                data.titleId = R.string.advanced_security;
                data.messageId = R.string.dev_admin_actived;
                MessageBox.show(this, data);
                MyTracker.sendEvent("设置", "高级保护", "激活", 1L);
            }
            else Toast.makeText(context, R.string.dev_admin_canceled, Toast.LENGTH_SHORT).show();
            Pref.setAdminEnabled(active);
            if (active) {
                // hasFlag keeps flag 1 from being added twice.
                if (!Pref.hasFlag(1))
                    Pref.addFlag(1);
                // menuView may be null, in which case only the preferences change.
                if(menuView != null)
                    MyMenu.markAdminActive(menuView);
            }
            else {
                if(menuView != null) {
                    MyMenu.markAdminInactive(menuView);
                }
            }
        }
    }
    
    @Override
    protected void onPostResume() {
	super.onPostResume();
    	 // Picks up a profile change made elsewhere, such as from the desktop widget, which writes
    	 // the same "active_profile" key, and switches the fragment to the profile found by that
    	 // name.
    	 String prof = SafeDB.defaultDB().getString("active_profile", "Default");
    	 if(!prof.equals(profileName)){ 
    		 appsFragment.switchProfile((ProfileDBHelper.ProfileEntry) MProfiles.getProfiles().get(MProfiles.indexOf(prof)), worker);
    		 profileName = prof;
    	 }
    }
}
