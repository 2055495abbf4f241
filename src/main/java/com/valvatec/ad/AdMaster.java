/*
 * Stand-in for the ad service, which is not rebuilt here: the app shows no ad.
 */
package com.valvatec.ad;

import android.content.Context;

public class AdMaster {

    public static void init(Context context, Object config) {
    }
}
