/*
 * Wraps the private SharedPreferences file "ypp_player" behind one lazily created instance per
 * process. getInstance builds that instance under a class lock on its first call, using the first
 * caller's context; contexts passed later are ignored. Reads and writes are synchronized on the
 * instance, and both return their empty result for a null key without touching the preferences.
 */
package com.ixrovio.live.player.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class SharePreferenceUtils
{

    // 单例
    private static SharePreferenceUtils instance;

    private SharedPreferences preferences;

    private SharePreferenceUtils(Context context)
    {
        AppMethodBeat.i(43593);
        preferences = context.getSharedPreferences("ypp_player", Context.MODE_PRIVATE);
        AppMethodBeat.o(43593);
    }

    public static SharePreferenceUtils getInstance(Context context)
    {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, null, true, 6788, 0);
        if (result.isSupported) {
            return (SharePreferenceUtils) result.result;
        }

        AppMethodBeat.i(43595);
        // The null check sits inside the class lock, so concurrent first calls create only one
        // instance.
        synchronized (SharePreferenceUtils.class)
        {
            if (instance == null)
            {
                instance = new SharePreferenceUtils(context);
            }
        }
        SharePreferenceUtils sharePreferenceUtils = instance;
        AppMethodBeat.o(43595);
        return sharePreferenceUtils;
    }

    public synchronized boolean putString2(String key, String value)
    {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{key, value}, this, false, 6788, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        AppMethodBeat.i(43597);
        if (key != null)
        {
            // commit writes synchronously and returns whether the write succeeded. A null value is
            // passed straight to putString.
            boolean b = preferences.edit().putString(key, value).commit();
            AppMethodBeat.o(43597);
            return b;
        }

        // AppMethodBeat.o is called on each return path, so every i(43597) is matched.
        AppMethodBeat.o(43597);
        return false;
    }

    public synchronized String getString(String key)
    {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{key}, this, false, 6788, 2);
        if (result.isSupported) {
            return (String) result.result;
        }

        AppMethodBeat.i(43599);
        if (key != null)
        {
            // Returns null both for a key that is absent and for a null key, so callers cannot
            // tell the two cases apart.
            String string = preferences.getString(key, null);
            AppMethodBeat.o(43599);
            return string;
        }
        AppMethodBeat.o(43599);
        return null;
    }

}
