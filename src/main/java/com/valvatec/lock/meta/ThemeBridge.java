package com.valvatec.lock.meta;

import android.content.Context;

/**
 * The current theme as the lock screens use it: the context of its package (the app's own for the
 * default and custom themes), null until Themes.setupThemeContext finds it again.
 */
public class ThemeBridge {

    public static Context themeContext;

    public static boolean themeSwitched;
}
