package com.velvatra.util.permission;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that a permission was refused, with the text the caller gives.
 */
public class AuthorityPopWindow {
    public static void show(Activity activity, String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
