// Stand-in for Tencent's live SDK (not served by the registry): the view a player renders into;
// it shows nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops rendering; this view renders nothing, so nothing is left to clear. */
    public void stop(boolean clearLastFrame) {
    }

    public void onDestroy() {
    }
}
