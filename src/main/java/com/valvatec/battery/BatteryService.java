package com.valvatec.battery;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the app; it offers no binding.
 */
public class BatteryService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
