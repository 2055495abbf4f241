package com.valvatec.lock;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that advanced protection turns on.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
