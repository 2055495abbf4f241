package com.valvatec.api.lib.datatype;

import android.content.Context;

public class SDataType {

    /**
     * The app's data types need no set-up here.
     */
    public static void init(Context context) {
    }
}
