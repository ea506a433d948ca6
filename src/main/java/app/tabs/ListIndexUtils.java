/*
 * Checks whether an index falls inside a fragment list; the adapter argument is never read.
 */
package app.tabs;

import com.bx.bxui.tablayout.BxSlidingScaleTabLayout;
import com.velvatra.util.base.ListUtils;

import java.util.List;

public final class ListIndexUtils {

    public static boolean isValidIndex(BxSlidingScaleTabLayout.InnerPagerAdapter innerPagerAdapter, List fragmentList, int i) {
        // An empty list yields false, so even index 0 is rejected there.
        if (ListUtils.isEmpty(fragmentList)) return false;
        return i >= 0 && i < fragmentList.size();
    }
}
