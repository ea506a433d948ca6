/* Stand-in for Doric (pub.doric): the host's navigation bar view, which a page may hide. */
package pub.doric.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseDoricNavBar extends FrameLayout implements IDoricNavBar {
    public BaseDoricNavBar(Context context) {
        super(context);
    }

    public BaseDoricNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHidden(boolean hidden) {
        setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
