/*
 * Reads system and secure settings through a content resolver, but answers requests for the
 * Android ID from a single process-wide cache that both methods share. The first ID request of
 * either kind performs the lookup and marks the cache loaded, whatever its outcome. Later ID
 * requests of either kind return the cached value without querying again. Other setting names pass
 * straight through to the platform on every call.
 */
package com.velvatra.karma.support.privacy;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PrivacyAndroidIdUtil {

    public static volatile boolean androidIdLoaded;
    public static volatile String androidId = "";

    public static String getSystemSetting(ContentResolver cr, String name) {
        AppMethodBeat.i(1162);
        if (Settings.System.ANDROID_ID.equals(name)) {
            // A failed lookup stores the empty string and a null result stays null; either way the
            // loaded flag stops any retry.
            if (TextUtils.isEmpty(androidId) && !androidIdLoaded) {
                try {
                    androidId = Settings.System.getString(cr, name);
                } catch (Throwable ex) {
                    androidId = "";
                } finally {
                    androidIdLoaded = true;
                }
            }
            String result = androidId;
            AppMethodBeat.o(1162);
            return result;
        } else {
            String result = Settings.System.getString(cr, name);
            AppMethodBeat.o(1162);
            return result;
        }
    }

    public static String getSecureSetting(ContentResolver cr, String name) {
        AppMethodBeat.i(1166);
        if (Settings.Secure.ANDROID_ID.equals(name)) {
            if (TextUtils.isEmpty(androidId) && !androidIdLoaded) {
                try {
                    androidId = Settings.Secure.getString(cr, name);
                } catch (Throwable ex) {
                    androidId = "";
                } finally {
                    androidIdLoaded = true;
                }
            }
            String result = androidId;
            AppMethodBeat.o(1166);
            return result;
        } else {
            String result = Settings.Secure.getString(cr, name);
            AppMethodBeat.o(1166);
            return result;
        }
    }

}
