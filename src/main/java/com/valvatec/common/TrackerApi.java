/*
 * Stand-in for the analytics service, which can't be reached here: it keeps the tracking id and
 * writes each event to the log under the tag "TrackerApi".
 */
package com.valvatec.common;

import android.content.Context;
import android.util.Log;

public class TrackerApi {

    public static final String TAG = "TrackerApi";

    private static TrackerApi instance;

    private final String trackingId;

    private TrackerApi(String trackingId) {
        this.trackingId = trackingId;
    }

    public static void init(Context context, String trackingId) {
        instance = new TrackerApi(trackingId);
    }

    public static TrackerApi getInstance() {
        return instance;
    }

    public void sendEvent(String category, String action, String label, long value) {
        Log.i(TAG, trackingId + " " + category + "/" + action + "/" + label + "/" + value);
    }
}
