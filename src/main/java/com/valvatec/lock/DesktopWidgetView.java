/*
 * Builds and refreshes the content of a floating desktop widget: a grid whose first cell toggles
 * protection and whose remaining cells are the profiles, one per name from MProfiles.
 * createSwitchList reads the pause flag and the stored active profile to decide which cells are
 * checked, and the same list serves both the first build and each refresh. WidgetAdapter draws the
 * cells and handles taps, calling the worker to start protection or reload profiles. Grid position
 * i maps to profile i-1, so the list order must match MProfiles.getProfiles().
 */
package com.valvatec.lock;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.lib.view.WidgetContainer;
import com.valvatec.lock.aidl.IWorker;
import com.valvatec.lock.io.ProfileDBHelper;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.WidgetSwitch;

import java.util.ArrayList;
import java.util.List;

public class DesktopWidgetView {
    public static View createWidgetView(Context context, final WidgetContainer container, IWorker worker) {
        // Inflated against the container without attaching, so the caller decides where the
        // content goes.
        View content = LayoutInflater.from(context).inflate(R.layout.widget_content, container, false);
        content.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.host.dismiss();
            }
        });

        GridView switches = (GridView) content.findViewById(R.id.switches);
        List<WidgetSwitch.Data> items = createSwitchList(context);
        // The adapter's fields are set directly; context, items and worker must be in place before
        // the grid draws a cell or takes a tap.
        WidgetAdapter adapter = new WidgetAdapter();
        adapter.context = context;
        adapter.items = items;
        adapter.container = container;
        adapter.worker = worker;

        switches.setAdapter(adapter);
        switches.setOnItemClickListener(adapter.itemClickListener);

        return content;
    }

    /**
     * Finds the grid inside an already built container and swaps in a fresh switch list; if the
     * grid or its adapter is missing or of another type, the error is only printed.
     */
    public static void refreshWidget(WidgetContainer container) {
        try {
            GridView switches = (GridView) container.findViewById(R.id.switches);
            WidgetAdapter adapter = (WidgetAdapter) switches.getAdapter();
            adapter.setItems(createSwitchList(adapter.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List createSwitchList(Context context) {
        List<WidgetSwitch.Data> items = new ArrayList<WidgetSwitch.Data>();
        // Item 0 is the protection switch: its title reads as paused or protecting, and it is
        // checked when protection is not paused.
        items.add(new WidgetSwitch.Data(context.getResources().getString(Pref.isPaused() ?
                R.string.pause_protect : R.string.protecting),
                R.drawable.protect_switch, !Pref.isPaused(), true));


        String activeProfile = SafeDB.defaultDB().getString("active_profile", "Default");
        String[] profiles = MProfiles.getProfileNames();
        // Then one item per profile name, checked only when it equals the stored active profile;
        // with profiles A and B and B active, the list is protection, A unchecked, B checked.
        for (String profile : profiles) {
            items.add(new WidgetSwitch.Data(profile, R.drawable.profile, profile.equals(activeProfile), true));
        }
        return items;
    }

    static class WidgetAdapter extends BaseAdapter {

	    public List items;
	    public Context context;
	    WidgetContainer container;
	    IWorker worker;
	    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView adapterView, View view, final int i, long l) {
	                final WidgetSwitch.Data data = (WidgetSwitch.Data)items.get(i);
	                try {
	                    // Position 0 is the protection switch; every other position is a profile.
	                    switch (i) {
	                        case 0:
	                            // When protection is on, the tap opens ToggleActivity with action
	                            // 3 in a new task and closes the widget.
	                            if (data.checked) {
	                                context.startActivity(new Intent(context, ToggleActivity.class)
	                                        .putExtra("action", 3)
	                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	                                container.host.dismiss();
	                            }
	                            else {
	                                // When protection is off, the tap turns it back on directly:
	                                // the worker starts protection and, if the "sn" preference is
	                                // set, shows its notification.
	                                data.checked = true;
	                                Pref.setPaused(false);
	                                worker.startProtection();
	                                if (App.getConfigPreferences().getBoolean("sn", false)) {
	                                    worker.showNotification(true);
	                                }
	                                notifyDataSetChanged();
	                                data.title = context.getString(R.string.protecting);
	                                Toast.makeText(context, R.string.protecting, Toast.LENGTH_SHORT).show();
	                            }
	                            break;
	                        default:
	                            // Taps on profiles act only on unchecked entries, and the change
	                            // is posted through App.post: profile i-1 becomes the active one and
	                            // the worker reloads it, which also refreshes this panel.
	                            if (!data.checked) {
	                                App.post(new Runnable() {
	                                    @Override
	                                    public void run() {
	                                        notifyDataSetChanged();
	                                        data.enabled = true;
	                                        // Example: a tap on position 2 takes profiles.get(1),
	                                        // the second profile, and stores both its name and its
	                                        // id.
	                                        ProfileDBHelper.ProfileEntry profile = (ProfileDBHelper.ProfileEntry) MProfiles.getProfiles().get(i - 1);
	                                        SafeDB.defaultDB().putString("active_profile", profile.name);
	                                        SafeDB.defaultDB().putLong("active_profile_id", profile.id);
	                                        try {
	                                            worker.reloadProfiles();
	                                        } catch (RemoteException e) {
	                                            e.printStackTrace();
	                                        }
	                                    }
	                                });
	                            }
	                    }
	                } catch (RemoteException e) {
	                    e.printStackTrace();
	                }
	            }
	        };

	        public void setItems(List items) {
	            if (this.items != null && this.items.size() > 0) this.items.clear();
	            this.items = items;
	            this.notifyDataSetChanged();
	        }

	        @Override
	        public int getCount() {
	            return items.size();
	        }

	        /**
	         * getItem returns null and getItemId returns 0, so both the click listener and getView
	         * read items by position themselves.
	         */
	        @Override
	        public Object getItem(int i) {
	            return null;
	        }

	        @Override
	        public long getItemId(int i) {
	            return 0;
	        }

	        @Override
	        public View getView(int pos, View convertView, ViewGroup viewGroup) {
	            View view = convertView;
	            WidgetSwitch sw;
	            // Recycled cells keep their WidgetSwitch holder in the view tag, so only new cells
	            // are inflated.
	            if (view == null) {
	                view = LayoutInflater.from(context).inflate(R.layout.widget_switch, viewGroup, false);
	                sw = new WidgetSwitch(view);
	                view.setTag(sw);
	            }
	            else sw = (WidgetSwitch) view.getTag();

	            // Bind the view to the data
	            sw.position = pos;
	            WidgetSwitch.Data data = (WidgetSwitch.Data) items.get(pos);
	            sw.title.setText(data.title);
	            sw.icon.setImageResource(data.icon);
	            // The checked state picks on or off, and the enabled state is passed to either
	            // one.
	            if (data.checked)
	                sw.setOn(data.enabled);
	            else
	                sw.setOff(data.enabled);
	            return view;
	        }
    }
}
