/*
 * Passes each event's category, action, label and value to the shared TrackerApi instance.
 */
package com.valvatec.lock;

import com.valvatec.common.TrackerApi;

public class MyTracker {

    public static void sendEvent(String category, String action, String label, long value) {
        TrackerApi.getInstance().sendEvent(category, action, label, value);
    }
}
