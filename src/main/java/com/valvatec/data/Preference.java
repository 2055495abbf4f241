package com.valvatec.data;

import android.content.Context;

public class Preference {

    /**
     * The preferences need no set-up here: each is read with its default.
     */
    public static void init(Context context) {
    }
}
