/*
 * Fetches a string, a drawable or the display metrics through the Application held by
 * BleServiceManager.getInstance(). Each method catches any exception, logs it with DebugLog,
 * prints the stack trace and returns null.
 */
package com.sellaren.ulocksdk.util;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import unnamed.BleServiceManager;
import unnamed.DebugLog;

public class ResourceTools {
    private static final String TAG = ResourceTools.class.getSimpleName();

    public static String getStringResource(int resId) {
        String ss = null;
        try {
            // With no application the call on app throws and is caught, so a null application is
            // logged as an error here, while the two methods below return null without logging.
            Application app = BleServiceManager.getInstance().application;
            ss = app.getString(resId);
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when getting string resource: " + e.getMessage());
            e.printStackTrace();
        }
        return ss;
    }

    public static Drawable getDrawable(int resId) {
        Drawable drawable = null;
        try {
            Application app = BleServiceManager.getInstance().application;
            if (app == null) {
                return null;
            }
            // An unknown resource id throws inside the try, so it is logged and null is returned.
            drawable = ContextCompat.getDrawable(app, resId);
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when getting drawable resource: " + e.getMessage());
            e.printStackTrace();
        }
        return drawable;
    }

    public static final DisplayMetrics getDisplayMetrics() {
        DisplayMetrics d = null;
        try {
            Application app = BleServiceManager.getInstance().application;
            if (app == null) {
                return null;
            }
            d = app.getResources().getDisplayMetrics();
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when getting DisplayMetrics: " + e.getMessage());
            e.printStackTrace();
        }
        return d;
    }
}
