/*
 * Checks the About screen and the plain CommonActivity. The tests cover the version text, the link
 * buttons that start a view or mail intent and log a tracker event, the toast shown when no app
 * can handle a link, the back arrow, and the common layout's app-name text.
 */
package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.common.TrackerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void linksOpenTheirAddressAndAreTracked() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.faq).performClick();
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(about.getString(R.string.faqUrl), view.getDataString());
        // The first log entry under the tracker tag names the clicked link, here containing
        // "googleDoc".
        assertTrue(ShadowLog.getLogsForTag(TrackerApi.TAG).get(0).msg.contains("googleDoc"));

        about.findViewById(R.id.support).performClick();
        assertEquals("mailto:" + about.getString(R.string.support_email), shadowOf(about).getNextStartedActivity().getDataString());

        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // twitter click must take its fallback path and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.twitter).performClick();
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backArrowClosesAbout() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.navigation).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void commonActivityShowsCommonLayout() {
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class).setup().get();
        // TestHost.find searches the content view tree for a TextView, which must carry the app
        // name.
        TextView shown = TestHost.find(common.findViewById(android.R.id.content), TextView.class);
        assertEquals(common.getString(R.string.app_name), shown.getText().toString());
    }
}
