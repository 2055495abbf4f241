/*
 * Shows the apps from MApps in a ListView with a checkbox each, filtered by label text, and keeps
 * the checked packages in selection. onCreate fills selection from the named profile in lock mode,
 * or from the disabled apps in hide mode, then builds the adapter over shown; filter rebuilds
 * shown from apps. In lock mode a tap toggles selection directly. In hide mode a background thread
 * runs pm enable or disable as root and toggles only if that succeeds. saveProfile and
 * switchProfile store the selection or a profile and ask the worker, when given, to reload.
 */
package com.valvatec.lock.view;

import android.app.Fragment;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.lib.view.ReloadableImageView;
import com.valvatec.lock.App;
import com.valvatec.lock.Tools;
import com.valvatec.lock.aidl.IWorker;
import com.valvatec.lock.io.ProfileDBHelper.ProfileEntry;
import com.valvatec.lock.meta.MApps;
import com.valvatec.lock.meta.MProfiles;

import java.util.ArrayList;
import java.util.List;

/**
 * The app list. In lock mode the marked apps are those the profile (arguments "profile_id" and
 * "profile_name") locks, and a tap locks or unlocks an app; in hide mode (argument "hide") they
 * are the hidden apps, and a tap hides or shows an app through the root shell.
 */
public class AppsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Holds ResolveInfo entries; the casts in the adapter and in filter assume that type.
     */
    List apps = new ArrayList();
    /** Packages of the marked apps. */
    ArrayList selection = new ArrayList();
    /** The apps whose label holds the search text. */
    List shown = new ArrayList();
    /**
     * Stored lowercase; the empty default matches every label.
     */
    String filter = "";
    boolean hideMode;
    BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set, or this line throws.
        hideMode = getArguments().getBoolean("hide", false);
        apps = MApps.getApps();
        if (hideMode) {
            for (Object app : apps) {
                // A disabled package counts as hidden, so hide mode starts with those apps
                // checked.
                if (!((ResolveInfo) app).activityInfo.applicationInfo.enabled)
                    selection.add(((ResolveInfo) app).activityInfo.packageName);
            }
        } else {
            int index = MProfiles.indexOf(getArguments().getString("profile_name"));
            // A name that is not found (index -1) leaves nothing checked.
            if (index >= 0)
                selection.addAll(((ProfileEntry) MProfiles.getProfiles().get(index)).apps);
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app, parent, false);
                ResolveInfo app = (ResolveInfo) shown.get(position);
                ((TextView) view.findViewById(R.id.name)).setText(label(app));
                ((ReloadableImageView) view.findViewById(R.id.icon)).loadIconImage(app.activityInfo.packageName, true);
                ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(selection.contains(app.activityInfo.packageName));
                return view;
            }
        };
        // Runs after the adapter exists, since filter notifies it; with the empty filter every app
        // is shown.
        filter(filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes shown, the filtered list, not apps.
        final String app = ((ResolveInfo) shown.get(position)).activityInfo.packageName;
        if (!hideMode) {
            toggle(app);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // A hidden (selected) app is enabled and any other is disabled; for example, a
                // checked package gets pm enable. When the command fails, the check stays as it
                // was.
                if (Tools.runAsRoot("pm " + (selection.contains(app) ? "enable " : "disable ") + app)) {
                    // The toggle is handed to App.post rather than run on this thread, since it
                    // changes the adapter.
                    App.post(new Runnable() {
                        @Override
                        public void run() {
                            toggle(app);
                        }
                    });
                }
            }
        }.start();
    }

    void toggle(String app) {
        // remove returns false when the package was absent, and then it is added, so one call
        // flips it.
        if (!selection.remove(app))
            selection.add(app);
        adapter.notifyDataSetChanged();
    }

    CharSequence label(ResolveInfo app) {
        return app.loadLabel(App.getAppContext().getPackageManager());
    }

    /**
     * Lists only the apps whose label holds the text, ignoring case.
     */
    public void filter(String text) {
        filter = text.toLowerCase();
        shown = new ArrayList();
        for (Object app : apps) {
            // Labels are loaded again on each filter call and matched lowercase on both sides, so
            // 'cam' finds 'Camera'.
            if (label((ResolveInfo) app).toString().toLowerCase().contains(filter))
                shown.add(app);
        }
        adapter.notifyDataSetChanged();
    }

    public List getApps() {
        return apps;
    }

    public void setApps(ArrayList apps) {
        // Null becomes an empty list; the current filter is applied again to rebuild shown.
        this.apps = apps != null ? apps : new ArrayList();
        filter(filter);
    }

    public List getSelectedItems() {
        return selection;
    }

    public void setSelection(ArrayList selection) {
        this.selection = selection != null ? selection : new ArrayList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the marked apps as the profile's locked apps; the worker, when given, reloads them.
     */
    public void saveProfile(String profileName, IWorker worker) {
        MProfiles.save(profileName, selection);
        reload(worker);
    }

    /**
     * Makes the profile the active one and marks its locked apps.
     */
    public void switchProfile(ProfileEntry profile, IWorker worker) {
        SafeDB.defaultDB().putString("active_profile", profile.name);
        SafeDB.defaultDB().putLong("active_profile_id", profile.id);
        // A copy, so later toggles leave profile.apps unchanged.
        setSelection(new ArrayList(profile.apps));
        reload(worker);
    }

    private void reload(IWorker worker) {
        if (worker == null)
            return;
        try {
            worker.reloadProfiles();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
