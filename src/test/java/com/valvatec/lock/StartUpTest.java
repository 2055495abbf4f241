/*
 * Checks the cold start in three steps: what creating App leaves behind, that Start.init keeps a
 * stored first-start value, and that the Start activity hands over to AppLock and finishes.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvatec.battery.BatteryService;
import com.valvatec.lock.meta.MProfiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void appStartsAndLauncherOpensHomeScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("Default", MProfiles.getProfileNames()[0]);
        // getNextStartedService removes each intent it returns, so these two lines also fix the
        // order: Worker was started before BatteryService.
        assertEquals(Worker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        int first = App.getConfigPreferences().getInt("first_o_pentim", 0);
        assertTrue(first > 0);
        // Moving the stored value back by 100 gives Start.init a value it did not write itself.
        // The assertion after init shows that an existing value is left alone.
        App.getConfigPreferences().edit().putInt("first_o_pentim", first - 100).apply();
        Start.init(app);
        assertEquals(first - 100, App.getConfigPreferences().getInt("first_o_pentim", 0));

        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppLock.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("launch", false));
        assertTrue(start.isFinishing());
    }
}
