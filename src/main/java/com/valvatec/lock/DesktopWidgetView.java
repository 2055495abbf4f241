package com.valvatec.lock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.lib.view.WidgetContainer;
import com.valvatec.lock.aidl.IWorker;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.WidgetSwitch;

import java.util.ArrayList;
import java.util.List;

public class DesktopWidgetView {
    /**
     * Builds the widget panel: a close button that dismisses the host, plus a grid of switches
     * bound to the given worker.
     */
    public static View createWidgetView(Context context, final WidgetContainer container, IWorker worker) {
        View content = LayoutInflater.from(context).inflate(R.layout.widget_content, container, false);
        content.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.host.dismiss();
            }
        });

        GridView switches = (GridView) content.findViewById(R.id.switches);
        List<WidgetSwitch.Data> items = createSwitchList(context);
        DesktopWidgetView$WidgetAdapter adapter = new DesktopWidgetView$WidgetAdapter();
        adapter.context = context;
        adapter.items = items;
        adapter.container = container;
        adapter.worker = worker;

        switches.setAdapter(adapter);
        // The adapter handles its own clicks; refreshWidget later finds this adapter through the
        // grid.
        switches.setOnItemClickListener(adapter.itemClickListener);

        return content;
    }

    /**
     * Rebuilds the switch list in place; a container without the grid or this adapter is logged
     * and left unchanged.
     */
    public static void refreshWidget(WidgetContainer container) {
        try {
            GridView switches = (GridView) container.findViewById(R.id.switches);
            DesktopWidgetView$WidgetAdapter adapter = (DesktopWidgetView$WidgetAdapter) switches.getAdapter();
            adapter.setItems(createSwitchList(adapter.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is always the protection switch, followed by one switch per profile in
     * getProfileNames order; the adapter's click handling relies on this.
     */
    public static List createSwitchList(Context context) {
        List<WidgetSwitch.Data> items = new ArrayList<WidgetSwitch.Data>();
        items.add(new WidgetSwitch.Data(context.getResources().getString(Pref.isPaused() ?
                R.string.pause_protect : R.string.protecting),
                R.drawable.protect_switch, !Pref.isPaused(), true));


        String activeProfile = SafeDB.defaultDB().getString("active_profile", "Default");
        String[] profiles = MProfiles.getProfileNames();
        for (String profile : profiles) {
            // Only the profile whose name equals active_profile is checked; if none matches, no
            // profile is checked.
            items.add(new WidgetSwitch.Data(profile, R.drawable.profile, profile.equals(activeProfile), true));
        }
        return items;
    }
}
