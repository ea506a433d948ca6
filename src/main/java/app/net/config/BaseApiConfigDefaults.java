/*
 * Supplies the log blacklist for a config; it is always null, never a list.
 */
package app.net.config;

import com.elralix.net.retrofit.BaseApiConfig;

import java.util.List;

public final class BaseApiConfigDefaults {
    public static List getLogBlackList(BaseApiConfig baseApiConfig) {
        return null;
    }
}
