package com.valvatec.lock.view;

import com.valvatec.lock.App;

public class FakePresenter {

    /**
     * The lock screen in use: 0 the pattern screen, 1 to 3 the fake screens.
     */
    public static int getLockMode() {
        return App.getConfigPreferences().getInt("lock_mode", 0);
    }
}
