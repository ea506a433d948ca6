/*
 * Stand-in for Doric (pub.doric): the scroll view of a scroller node (here vertical only); it tells
 * its listener of every scroll change.
 */
package pub.doric.widget;

import android.content.Context;
import android.widget.ScrollView;

public class HVScrollView extends ScrollView {
    private OnScrollChangeListener listener;

    public HVScrollView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(HVScrollView parent, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollEnd(HVScrollView parent, int scrollX, int scrollY);
    }
}
