/* Stand-in for Doric (pub.doric): unit and screen helpers. */
package pub.doric.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public class DoricUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The Activity under a context's wrappers, or the context itself when none is there. */
    public static Context unwrap(Context context) {
        Context inner = context;
        while (inner instanceof ContextWrapper && !(inner instanceof Activity)) {
            inner = ((ContextWrapper) inner).getBaseContext();
        }
        return inner instanceof Activity ? inner : context;
    }
}
