/*
 * Stand-in for Doric (pub.doric): the view a script renders into. No JS engine or renderer is
 * rebuilt: config keeps the script, its alias and extra in a new context over the registered
 * libraries, and the panel stays empty.
 */
package pub.doric;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

public class DoricPanel extends FrameLayout implements LifecycleObserver {
    private DoricContext doricContext;

    public DoricPanel(Context context) {
        super(context);
    }

    public DoricPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void config(String script, String alias, String extra) {
        doricContext = new DoricContext(getContext(), new DoricRegistry());
        doricContext.setScript(script, alias, extra);
    }

    public DoricContext getBriralioContext() {
        return doricContext;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    /** An activity result for the page: no script runs here to hear it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
        doricContext = null;
    }
}
