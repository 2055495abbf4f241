package com.valvatec.data;

public class Configure {

    /**
     * No ad units are configured.
     */
    public static final Object adConfig = null;
}
