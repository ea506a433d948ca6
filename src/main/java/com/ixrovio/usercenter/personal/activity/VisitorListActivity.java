/*
 * Shows the visitor list in a layout with a title bar. It passes the intent extras to a
 * VisitorListFragment placed in contentFl and sets a light status bar. It also sets up the bound
 * toolbar with a left back item, a divider and the title "我的访客". VisitorListActivity_ViewBinding
 * sets the toolbar field, and its unbind clears it.
 */
package com.ixrovio.usercenter.personal.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.personal.fragment.VisitorListFragment;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.PageId;

@PageId(name = "PageId-4G45927E")
public class VisitorListActivity extends UniverseBaseActivity {

    /**
     * This field is used in onCreate after super.onCreate, so binding must have been done by then
     * or the toolbar calls fail on null.
     */
    @BindView(R2.id.commonToolbar)
    XxqLuxToolbar luxToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common_titlebar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 687, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47575);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // The extras go to the fragment as they are and may be null. Unlike the user screens, no
        // parameter is checked before the fragment is built.
        VisitorListFragment visitorListFragment = VisitorListFragment.newInstance(getIntent().getExtras());
        if (null == savedInstanceState) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), visitorListFragment, R.id.contentFl);
        }

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The left item has id 1 and a string-resource label. Its click goes through onBackClick,
        // which calls onBackPressed.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener((view) ->
          onBackClick(view)
        )
        ).setDividerVisible(true).setTitle("我的访客");
        AppMethodBeat.o(47575);
    }

    /**
     * The click handler is its own method, so each back tap also passes through PatchDispatcher
     * and the trace marks.
     */
    private void onBackClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 687, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47581);
        onBackPressed();
        AppMethodBeat.o(47581);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 687, 2).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
