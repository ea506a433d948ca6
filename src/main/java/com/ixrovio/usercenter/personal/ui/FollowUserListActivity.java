/*
 * Shows the follow list of one user by hosting FollowListFragment. Its toolbar holds a back button
 * and a right-hand notice item that opens AnchorNotifyListActivity. The user id comes in as the
 * "uid" extra through ARouter injection, and an empty id finishes the activity. A FollowViewModel
 * obtained for this activity publishes page results. Each result triggers updateNoticeMenu, which
 * hides the notice item when both the new page and the view model's cached list are empty.
 */
package com.ixrovio.usercenter.personal.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.personal.fragment.FollowListFragment;
import com.ixrovio.usercenter.personal.viewmodel.FollowViewModel;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import java.util.Map;

@PageId(name = "PageId-H335CG6A")
public class FollowUserListActivity extends UniverseBaseActivity {
    @BindView(R2.id.commonToolbar)
    XxqLuxToolbar luxToolbar;

    /**
     * Injected from the "uid" extra before the base onCreate runs; an empty value closes the
     * activity.
     */
    public String userId;

    /**
     * Created in onCreate and read again in updateNoticeMenu, which therefore relies on onCreate
     * getting past the id check.
     */
    private FollowViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 736, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48012);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(userId)) {
            finish();
            AppMethodBeat.o(48012);
            return;
        }

        // The launch extras, with "uid" set to the checked id, become the fragment's arguments.
        Bundle params = getIntent().getExtras();
        params.putString("uid", userId);
        FollowListFragment followListFragment = FollowListFragment.newInstance(params);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), followListFragment, R.id.contentFl);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The notice item is the only right-hand item added here, and updateNoticeMenu later looks
        // it up with getRightItem(0).
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(v -> onBackClick(v)))
                .addRightItem(new ToolbarItem(0, "开播提醒").setColor(Color.parseColor("#5283FF"))
                        .setOnClickListener(v -> onNoticeClick(v)))
                .setDividerVisible(true)
                .setTitle(R.string.follow_text);

        viewModel = new ViewModelProvider(this).get(FollowViewModel.class);
        // Observing with this activity as owner ties delivery to its lifecycle, so updates stop
        // once it is destroyed.
        viewModel.getPageResult().observe(this, result -> updateNoticeMenu(result));

        AppMethodBeat.o(48012);
    }

    private void onBackClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 736, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(48018);
        onBackPressed();
        AppMethodBeat.o(48018);
    }

    private void onNoticeClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 736, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(48016);
        // The click is tracked before the notification list screen opens.
        YppTracker.trackClickWithMap("ElementId-6AEC26BF", (Map) null);
        AnchorNotifyListActivity.Companion.start(this);
        AppMethodBeat.o(48016);
    }

    /**
     * 关注列表和缓存列表都为空时隐藏开播提醒菜单，否则显示
     */
    private void updateNoticeMenu(PageResult pageResult) {
        if (PatchDispatcher.dispatch(new Object[]{pageResult}, this, false, 736, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(48015);
        // A null result changes nothing and leaves the item as it was.
        if (null != pageResult) {
            boolean listNull = pageResult.list == null || pageResult.list.size() == 0;
            // For example, a new page with no items while the cached list holds 3 keeps the item
            // visible; only when both are empty is it hidden.
            boolean cacheListNull = viewModel.getDataList() == null || viewModel.getDataList().size() == 0;
            ToolbarItem item = luxToolbar.getRightItem(0);
            // If the toolbar has no such item, neither branch changes anything.
            if ((listNull && cacheListNull) && null != item) {
                item.setVisibility(View.GONE);
            } else if (null != item) {
                item.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(48015);
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_common_titlebar;
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 736, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(48014);
        super.onDestroy();
        AppMethodBeat.o(48014);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 736, 5).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
