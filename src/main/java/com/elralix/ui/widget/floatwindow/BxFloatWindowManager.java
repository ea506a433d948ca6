/*
 * Holds the WindowManager, the window layout and the BxFloatWindow for a floating button, with one
 * instance created lazily in the Inner holder. The constructor prepares a transparent 74dp overlay
 * layout anchored at top-start, using the type from BxFloatHelper and a start position near the
 * bottom-right corner. FloatMoveListener writes positions reported by the float window into these
 * params and pushes them with updateViewLayout, but only once the window manager is set and the
 * float window is attached.
 */
package com.elralix.ui.widget.floatwindow;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

public class BxFloatWindowManager {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public BxFloatWindow floatWindow;

    /**
     * Static accessors that FloatMoveListener reads the manager's fields through.
     */
    public static WindowManager getWindowManager(BxFloatWindowManager manager) {
        return manager.windowManager;
    }

    public static WindowManager.LayoutParams getLayoutParams(BxFloatWindowManager manager) {
        return manager.layoutParams;
    }

    public static BxFloatWindow getFloatWindow(BxFloatWindowManager manager) {
        return manager.floatWindow;
    }

    /**
     * Private, so instances come only from Inner.INSTANCE.
     */
    private BxFloatWindowManager() {
        AppMethodBeat.i(20740);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = BxFloatHelper.getFloatWindowType();
        layoutParams.format = PixelFormat.TRANSPARENT;
        // With TOP and START gravity, x and y are offsets from the top-left corner, the same frame
        // as the positions BxFloatWindow reports.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = ScreenUtil.dpToPx(74);
        layoutParams.height = ScreenUtil.dpToPx(74);
        try {
            layoutParams.flags = 40;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // For example, on a 1080x1920 screen where 74dp is 222px and 66dp is 198px, the start
        // position is (858, 1500).
        layoutParams.x = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(74);
        layoutParams.y = ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(74) - ScreenUtil.dpToPx(66);
        AppMethodBeat.o(20740);
    }

    public static class Inner {
        /**
         * Built during class initialization of Inner, which happens once, on first access.
         */
        public static final BxFloatWindowManager INSTANCE;

        static {
            AppMethodBeat.i(20737);
            INSTANCE = new BxFloatWindowManager();
            AppMethodBeat.o(20737);
        }
    }

    public static class FloatMoveListener implements BxFloatWindow.OnFloatListener {
        public BxFloatWindowManager manager;

        @Override
        public void onFloatMove(float x, float y) {
            AppMethodBeat.i(20734);
            // Positions that arrive before the window manager is set or the view is attached are
            // dropped.
            if (BxFloatWindowManager.getWindowManager(manager) != null && BxFloatWindowManager.getLayoutParams(manager) != null && BxFloatWindowManager.getFloatWindow(manager) != null && BxFloatWindowManager.getFloatWindow(manager).isAttachedToWindow()) {
                BxFloatWindowManager.getLayoutParams(manager).x = (int) x;
                BxFloatWindowManager.getLayoutParams(manager).y = (int) y;
                BxFloatWindowManager.getWindowManager(manager).updateViewLayout(BxFloatWindowManager.getFloatWindow(manager), BxFloatWindowManager.getLayoutParams(manager));
            }
            AppMethodBeat.o(20734);
        }
    }
}
