/*
 * Decides whether the device is rooted by looking for an su binary at three fixed system paths.
 * runAsRoot runs shell commands through the first su found, and getStackTrace formats a throwable
 * with Android's Log.
 */
package com.valvatec.lock;

import android.util.Log;

import java.io.File;

public class Tools {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    static String findSu() {
        for (String path : SU_PATHS) {
            if (new File(path).exists())
                return path;
        }
        return null;
    }

    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static boolean isRooted() {
        return findSu() != null;
    }

    /**
     * Runs the command in the root shell; true when it ran and succeeded.
     */
    public static boolean runAsRoot(String command) {
        String su = findSu();
        if (su == null)
            return false;
        try {
            // waitFor blocks the calling thread until the command exits. Only exit code 0 counts
            // as success.
            return Runtime.getRuntime().exec(new String[]{su, "-c", command}).waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
