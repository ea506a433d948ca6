/*
 * Shows the fan list of one user by hosting FansListFragment under a toolbar with a back button.
 * The user id arrives as the "uid" extra through ARouter injection; without it the activity
 * finishes at once.
 */
package com.ixrovio.usercenter.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.personal.fragment.FansListFragment;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.PageId;

@PageId(name = "PageId-BA44DEE9")
public class FansListActivity extends UniverseBaseActivity {
	@BindView(R2.id.commonToolbar)
	XxqLuxToolbar luxToolbar;

	/**
	 * Injected from the "uid" extra before the base onCreate runs.
	 */
	public String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 733, 0).isSupported) {
			return;
		}
		AppMethodBeat.i(48000);
		ARouter.getInstance().inject(this);
		super.onCreate(savedInstanceState);
		// A null or empty id ends the activity before any fragment or toolbar is set up.
		if (TextUtils.isEmpty(userId)) {
			finish();
			AppMethodBeat.o(48000);
			return;
		}
		// The launch extras, with "uid" set to the checked id, become the fragment's arguments.
		Bundle params = getIntent().getExtras();
		params.putString("uid", userId);
		FansListFragment fragment = FansListFragment.newInstance(params);
		// On recreation the fragment manager brings back the existing fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFl);
		}
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		// The back item goes through onBackPressed, the same path as the system back key.
		luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
				.setOnClickListener(v -> onBackClick(v))).setDividerVisible(true)
				.setTitle("粉丝");
		AppMethodBeat.o(48000);
	}

	private void onBackClick(View v) {
		if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 733, 1).isSupported) {
			return;
		}
		AppMethodBeat.i(48003);
		onBackPressed();
		AppMethodBeat.o(48003);
	}

	@Override
	public int getLayoutId() {
		return R.layout.uc_activity_common_titlebar;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 733, 2).isSupported) {
			return;
		}
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}
}
