/*
 * Routes a back press through an activity's fragments, newest first. onBackPressed passes the
 * activity's support FragmentManager to dispatchBackPress, which asks canHandleBack about each
 * fragment in turn and stops at the first that consumes the press. If no fragment consumes it, a
 * non-empty back stack is popped instead.
 */
package com.bx.im.ui.backhandler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class BackHandlerHelper {

    /**
     * 把back事件分发给activity内的fragment进行处理。
     * @param activity activity
     * @return 返回true代表back事件被fragment内部进行了处理，否则代表内部fragment没对back事件进行处理。
     */
    public static boolean onBackPressed(FragmentActivity activity) {
        AppMethodBeat.i(44826);
        boolean backed = dispatchBackPress(activity.getSupportFragmentManager());
        AppMethodBeat.o(44826);
        return backed;
    }

    /**
     * 分发back事件给fragment，顺序为从后到前；都未处理时，若回退栈不为空则出栈
     * @param fragmentManager 管理fragment
     * @return 返回true代表back事件被fragment内部进行了处理，否则代表内部fragment没对back事件进行处理。
     */
    public static boolean dispatchBackPress(FragmentManager fragmentManager) {
        AppMethodBeat.i(44824);
        List<Fragment> fragments = fragmentManager.getFragments();
        // A null fragment list returns false at once, without checking the back stack.
        if (fragments == null) {
            AppMethodBeat.o(44824);
            return false;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) { // 优先让最后添加的fragment处理back事件
            // Earlier fragments never see the press once a later one has consumed it.
            if (canHandleBack(fragments.get(i))) {
                AppMethodBeat.o(44824);
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) { // 回退栈不为空
            // popBackStack only queues the pop, yet true is returned at once to mark the press as
            // consumed.
            fragmentManager.popBackStack();
            AppMethodBeat.o(44824);
            return true;
        }
        AppMethodBeat.o(44824);
        return false;
    }

    /**
     * fragment可见且自身处理了back事件时返回true
     */
    public static boolean canHandleBack(Fragment fragment) {
        AppMethodBeat.i(44827);
        if (fragment == null) {
            AppMethodBeat.o(44827);
            return false;
        }
        // The && chain short-circuits, so onBackPressed runs only on fragments that are visible,
        // hint-visible and FragmentBackHandler implementations.
        boolean canHandle = fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof FragmentBackHandler
                && ((FragmentBackHandler) fragment).onBackPressed();
        AppMethodBeat.o(44827);
        return canHandle;
    }
}
