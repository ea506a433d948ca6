/*
 * Sets an app-wide default look for LoadErrorEmptyView. setDefaultEmptyTheme registers an
 * initializer that gives each empty view the uc_ic_empty image, a fixed placeholder text and an
 * error view built by createErrorView. Registering is separate from use, so it must run before the
 * empty views it is meant to style are initialized.
 */
package com.ixrovio.usercenter.util;

import android.view.View;
import android.view.ViewGroup;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.interfaces.IDefaultThemeInitializer;
import com.velvatra.paginglist.widget.LoadErrorEmptyView;

/**
 * 此类为工具类，用于设置不同的分页的状态形态
 */
public class PageResultUtils {

    /**
     * @description 设置 默认空状态
     */
    public static void setDefaultEmptyTheme() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 802, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49759);
        LoadErrorEmptyView.setDefaultThemeInitializer(new IDefaultThemeInitializer() {
            @Override
            public void initialize(LoadErrorEmptyView emptyView) {
                if (PatchDispatcher.dispatch(new Object[]{emptyView}, this, false, 801, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49752);
                emptyView.setEmptyImageResource(R.drawable.uc_ic_empty);
                emptyView.setEmptyText("暂无数据~");
                // Each empty view gets its own freshly inflated error layout, because a View can
                // have only one parent.
                emptyView.setErrorView(createErrorView(emptyView));
                AppMethodBeat.o(49752);
            }
        });
        AppMethodBeat.o(49759);
    }

    /**
     * @description 创建错误状态视图
     */
    public static View createErrorView(ViewGroup parent) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent}, null, true, 802, 1);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(49761);
        // Inflating with a null root means the layout root's own layout params are not applied;
        // parent supplies only the Context.
        View view = View.inflate(parent.getContext(), R.layout.uc_layout_common_error, null);
        AppMethodBeat.o(49761);
        return view;
    }

}
