/*
 * Default session values for a shared user: session type 0 and the empty string as session id,
 * whatever user is passed.
 */
package app.share;

import com.bx.repository.model.wywk.IShareUser;

public final class ShareUserDefaults {
    public static int getImSessionType(IShareUser iShareUser) {
        return 0;
    }

    public static String getSessionId(IShareUser iShareUser) {
        return "";
    }
}
