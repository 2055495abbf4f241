/*
 * Runs as a JUnit test but asserts nothing. It only prints, so any break in the start shows up as
 * an exception. The Worker binder is registered before any activity exists. Then the launcher
 * named by the package manager's launch intent is set up, and the screen it starts is built with
 * the same intent it received.
 */
package com.valvatec.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q test -Dtest=StartApp): lets the manifest's App start, launches the
 * launcher activity, follows it to the screen it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The host's part: it creates the Worker service and hands its binder to the binding.
        Worker worker = Robolectric.buildService(Worker.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Worker.class), worker.onBind(null));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName loads the class named in the launch intent. setup() then takes the
        // activity through create, start, resume and visible, so any activity it starts in those
        // callbacks is recorded.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Returns and removes the first intent the launcher passed to startActivity. If it started
        // none, this is null and the next line throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + ((TextView) screen.findViewById(R.id.title)).getText());
        ListView apps = (ListView) screen.getFragmentManager().findFragmentByTag("fragment").getView();
        System.out.println("Apps:");
        // The apps != null guard skips the loop when the fragment has no view. Each row is built
        // fresh with a null convertView, and its name is read from R.id.name.
        for (int i = 0; apps != null && i < apps.getAdapter().getCount(); i++)
            System.out.println("  " + ((TextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.name)).getText());
        System.out.println("Buttons:");
        for (int id : new int[]{R.id.add_profile, R.id.switch_profile, R.id.switch_widget}) {
            View fab = screen.findViewById(id);
            // isShown is true only when the view and all its ancestors are visible, so hidden
            // buttons are left out of the report.
            if (fab != null && fab.isShown())
                System.out.println("  " + ((FloatingActionButton) fab).getTitle());
        }
    }
}
