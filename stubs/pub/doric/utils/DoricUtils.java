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

    /** An asset of the application as text; a missing asset reads as "". */
    public static String readAssetBinFile(String assetFile) {
        try (java.io.InputStream in = pub.doric.Doric.application().getAssets().open(assetFile)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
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
