/*
 * Unwraps the given context through ContextWrapper base contexts until it reaches an Activity or a
 * non-wrapper, then returns it cast to FragmentActivity.
 */
package com.velvatra.briralio_lux;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

public class BriralioLuxUtil {
    public static FragmentActivity getFragmentActivity(Context context){
        Context context1 = context;
        while (context1 instanceof ContextWrapper && !(context1 instanceof Activity)) {
            context1 = ((ContextWrapper) context1).getBaseContext();
        }
        return (FragmentActivity) context1;
    }
}
