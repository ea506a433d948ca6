/* Stand-in for Doric (pub.doric): its log, on Android's log under the tag "Doric". */
package pub.doric.utils;

import android.util.Log;

public class DoricLog {
    public static void e(String message) {
        Log.e("Doric", message);
    }
}
