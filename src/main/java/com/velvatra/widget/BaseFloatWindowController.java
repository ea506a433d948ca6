/*
 * Shared base for a draggable floating window that has a companion trash window, both added
 * through one WindowManager. TrashTouchListener uses the static helpers to reach the trash window
 * and the move-to-trash listener, and to show or hide the trash window while the user drags.
 * dismiss() removes whatever is still attached and clears both window fields. After that,
 * showTrash and hideTrash do nothing until the fields are set again.
 */
package com.velvatra.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseFloatWindowController {
    public FloatWindowStateChangeListener stateChangeListener;

    /***************************************************************************
     *[ UI(View/ViewGroup)
     ***************************************************************************/
    public WindowManager windowManager;
    /**
     * 悬浮窗容器
     */
    public DragFloatWindow<View> dragWindow;
    public TrashFloatWindow trashWindow;
    public MoveToTrashListener moveToTrashListener;

    /**
     * The context is ignored and every field starts null, so callers must assign the windows,
     * windowManager and listeners themselves.
     */
    public BaseFloatWindowController(Context context) {
    }

    public static TrashFloatWindow getTrashWindow(BaseFloatWindowController controller) {
        return controller.trashWindow;
    }

    public static MoveToTrashListener getMoveToTrashListener(BaseFloatWindowController controller) {
        return controller.moveToTrashListener;
    }

    public static void hideTrashFor(BaseFloatWindowController controller) {
        controller.hideTrash();
    }

    public static void showTrashFor(BaseFloatWindowController controller) {
        controller.showTrash();
    }

    public void dismiss() {
        // The listener is told about state 4 before anything is removed, and this happens even
        // when both windows are already null.
        if (stateChangeListener != null) stateChangeListener.onStateChanged(4);
        if (dragWindow != null && dragWindow.isAttachedToWindow()) {
            if (dragWindow.getLayoutParams() instanceof WindowManager.LayoutParams) {
                int x = ((WindowManager.LayoutParams) dragWindow.getLayoutParams()).x;
                int y = ((WindowManager.LayoutParams) dragWindow.getLayoutParams()).y;
            }
            // Views are removed only while attached, because WindowManager.removeView throws for a
            // view it does not hold.
            windowManager.removeView(dragWindow);
        }

        if (trashWindow != null && trashWindow.isAttachedToWindow()) {
            windowManager.removeView(trashWindow);
        }

        // After removal, children are cleared and both fields are nulled, so a second dismiss()
        // removes nothing.
        if(dragWindow != null){
            dragWindow.removeAllViews();
        }
        dragWindow = null;
        trashWindow = null;
    }

    /**
     * The isShown() check keeps the hide animation from restarting on a window that is not
     * visible.
     */
    public final void hideTrash() {
        if (trashWindow != null && trashWindow.isShown()) trashWindow.hide();
    }

    /**
     * 显示删除窗口
     */
    public final void showTrash() {
        // The mirror check only starts the slide-in when the trash window is not currently
        // visible.
        if(trashWindow != null && !trashWindow.isShown()){
            trashWindow.show();
        }
    }

    /***************************************************************************
     *][ Listeners
     ***************************************************************************/
    /**
     * 移除悬浮窗口监听
     */
    @Deprecated
    public interface DestroyListener {}

    /**
     * 当把悬浮窗移动到垃圾桶中的监听
     */
    public interface MoveToTrashListener {
        void onMoveToTrash(ConfirmDeleteWindowListener listener);
    }

    public interface ConfirmDeleteWindowListener {}

    /**
     * 悬浮窗口状态变化的监听
     */
    public interface FloatWindowStateChangeListener {
        void onStateChanged(int state);
    }
}
