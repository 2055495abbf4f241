/*
 * Binds to the Worker service when created and unbinds when destroyed. It keeps the service's
 * interface in worker from onServiceConnected until onServiceDisconnected. getApps returns the
 * launcher app list that MApps holds.
 */
package com.valvatec.lock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.valvatec.lock.aidl.IWorker;
import com.valvatec.lock.meta.MApps;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen bound to the Worker service; worker is null until the binding is live.
 */
public class ClientActivity extends AbsActivity implements ServiceConnection {

    IWorker worker;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives later
        // through onServiceConnected, so worker is still null right after this call.
        bindService(new Intent(this, Worker.class), this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        worker = IWorker.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        worker = null;
    }

    /**
     * This is MApps' own stored list, which stays empty until MApps.init has run.
     */
    public List getApps() {
        return MApps.getApps();
    }

    public void setApps(ArrayList apps) {
    }

    protected void clearApps() {
    }
}
