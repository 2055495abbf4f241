package com.valvatec.lock;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.io.SafeDB;
import com.valvatec.lib.view.WidgetContainer;
import com.valvatec.lock.aidl.IWorker;
import com.valvatec.lock.io.ProfileDBHelper;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;
import com.valvatec.lock.view.FakePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app locker's background service: watches which app is in front and covers locked apps with
 * the lock screen, and keeps the protection notification and the desktop widget.
 */
public class Worker extends Service {

    static final int NOTIFICATION_ID = 1;
    /** How often the app in front is checked, in milliseconds. */
    static final long WATCH_INTERVAL = 500;
    /** The lock screen of each lock mode. */
    static final Class[] LOCK_SCREENS = {PatternActivity.class, Fake1Activity.class, Fake2Activity.class, Fake3Activity.class};

    final Handler handler = new Handler(Looper.getMainLooper());
    List<String> lockedApps = new ArrayList<String>();
    /** The app that was in front at the last check. */
    String lastApp;
    WidgetContainer widget;

    final WorkerBinder binder = new WorkerBinder();

    class WorkerBinder extends IWorker.Stub {
        @Override
        public void reloadProfiles() {
            int index = MProfiles.indexOf(SafeDB.defaultDB().getString("active_profile", "Default"));
            lockedApps = index < 0 ? new ArrayList<String>()
                    : ((ProfileDBHelper.ProfileEntry) MProfiles.getProfiles().get(index)).apps;
            if (widget != null)
                DesktopWidgetView.refreshWidget(widget);
        }

        @Override
        public void startProtection() {
            handler.removeCallbacks(watch);
            lastApp = null;
            handler.post(watch);
        }

        @Override
        public void showNotification(boolean show) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (show)
                nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(Worker.this)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.protecting))
                        .setOngoing(true)
                        .setContentIntent(PendingIntent.getActivity(Worker.this, 0, new Intent(Worker.this, AppLock.class), 0))
                        .build());
            else
                nm.cancel(NOTIFICATION_ID);
        }

        /**
         * Shows the widget while the config pref "widget" is on, in a window over other apps;
         * closing the widget turns the pref off.
         */
        @Override
        public void updateWidget() {
            boolean show = App.getConfigPreferences().getBoolean("widget", false);
            if (show && widget == null) {
                widget = new WidgetContainer(Worker.this);
                widget.host = new Dialog(Worker.this);
                widget.addView(DesktopWidgetView.createWidgetView(Worker.this, widget, this));
                widget.host.setContentView(widget);
                widget.host.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
                widget.host.setOnDismissListener(new Dialog.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface dialog) {
                        widget = null;
                        App.getConfigPreferences().edit().putBoolean("widget", false).apply();
                    }
                });
                widget.host.show();
            } else if (!show && widget != null) {
                widget.host.dismiss();
            }
        }
    }

    /**
     * One check of the watch: when another app has come to the front and it is locked, the lock
     * screen covers it. The watch ends once protection is paused.
     */
    final Runnable watch = new Runnable() {
        @Override
        public void run() {
            if (Pref.isPaused())
                return;
            String app = foregroundApp();
            if (app != null && !app.equals(lastApp)) {
                lastApp = app;
                if (lockedApps.contains(app))
                    startActivity(new Intent(Worker.this, LOCK_SCREENS[FakePresenter.getLockMode()])
                            .putExtra("package", app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            handler.postDelayed(this, WATCH_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        binder.reloadProfiles();
        binder.startProtection();
        binder.showNotification(!Pref.isPaused() && App.getConfigPreferences().getBoolean("sn", false));
        binder.updateWidget();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The app that last came to the front in the past minute, or null.
     */
    String foregroundApp() {
        long now = System.currentTimeMillis();
        UsageEvents events = ((UsageStatsManager) getSystemService(USAGE_STATS_SERVICE)).queryEvents(now - 60000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String app = null;
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
                app = event.getPackageName();
        }
        return app;
    }
}
