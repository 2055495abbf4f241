/*
 * A secondary screen that shows the app's version name and opens an outside page or a mail app for
 * each link view clicked. onClick maps the clicked view's id to a URI, mostly taken from string
 * resources, sends a MyTracker event and fires an ACTION_VIEW intent. Any exception from
 * startActivity is logged and its message shown in a short toast.
 */
package com.valvatec.lock;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.applock.security.password.pro.space.R;

public class About extends AbsActivity implements View.OnClickListener {


    @Override
    protected boolean isTopLevel() {
        return false;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.about);

        setupTitle(R.string.help_about);

        try {
            TextView version = (TextView) this.findViewById(R.id.version);
            // The version text is filled with this package's versionName; if the lookup fails, the
            // text view is left unchanged.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            version.setText(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The search button is hidden on this screen.
        setViewVisibility(View.GONE, R.id.search_button);
    }

    @Override
    public void onClick(View v) {
        Uri uri = null;

        switch (v.getId()) {
            case R.id.website:
                uri = Uri.parse("http://vendor.example/app");
                // Each case sends a MyTracker event before the shared intent code below.
                MyTracker.sendEvent("关于", "官网", "官网", 1L);
                break;
            case R.id.faq:
                uri = Uri.parse(getString(R.string.faqUrl));
                MyTracker.sendEvent("关于", "googleDoc", "googleDoc", 1L);
                break;
            case R.id.translate:
                uri = Uri.parse(getString(R.string.translate_url));
                MyTracker.sendEvent("关于", "googleDoc", "googleDoc", 1L);
                break;
            case R.id.support:
                // A mailto URI with the support address, so the view intent goes to a mail app
                // instead of a browser.
                uri = Uri.parse("mailto:" + getString(R.string.support_email));
                MyTracker.sendEvent("关于", "邮箱链接", "邮箱链接", 1L);
                break;
            case R.id.google:
                uri = Uri.parse(getString(R.string.google));
                MyTracker.sendEvent("关于", "google+", "google+", 1L);
                break;
            case R.id.twitter:
                uri = Uri.parse(getString(R.string.twitter));
                MyTracker.sendEvent("关于", "twitter", "twitter", 1L);
                break;
            case R.id.facebook:
                uri = Uri.parse(getString(R.string.facebook));
                MyTracker.sendEvent("关于", "facebook", "facebook", 1L);
                break;

            default:
                break;
        }

        // One intent serves every case; only its data URI differs.
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(uri);
        try {
            startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }
}
