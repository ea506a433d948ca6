/*
 * Lets the user edit a signature text and save it through EditUserInfoApi.updateProfile. The
 * starting text arrives as signText through ARouter injection and fills the input field. It is
 * later the baseline for deciding whether leaving needs confirmation. Saving waits for the server,
 * and only on success does the activity return the new text under "KEY_SIGNTEXT" with RESULT_OK
 * and finish. Leaving with changed text shows a dialog whose discard button exits through the base
 * class's back handling.
 */
package com.ixrovio.usercenter.personal.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.api.EditUserInfoApi;
import com.ixrovio.usercenter.data.api.EditUserInfoService;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

public class EditSignatureActivity extends UniverseBaseActivity {


	@BindView(R2.id.etSign)
	EditText etSign;

	@BindView(R2.id.editSignatureToolbar)
	XxqLuxToolbar luxToolbar;

	/**
	 * Starting text injected from the "signText" extra; it stays null when the extra is absent.
	 */
	public String signText;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 730, 0).isSupported) {
			return;
		}
		AppMethodBeat.i(47974);
		// Injection runs before the base onCreate, so signText is already set for anything that
		// runs inside it.
		ARouter.getInstance().inject(this);
		super.onCreate(savedInstanceState);
		AppMethodBeat.o(47974);
	}

	@Override
	public int getLayoutId() {
		return R.layout.uc_activity_signature;
	}

	@Override
	public void initView() {
		if (PatchDispatcher.dispatch(new Object[0], this, false, 730, 1).isSupported) {
			return;
		}
		AppMethodBeat.i(47975);
		luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
				.setOnClickListener(v -> onBackClick(v)))
				.addRightItem(new ToolbarItem(0, "完成")
						.setColor(ResourceUtil.getColor(R.color.lux_c40))
						.setOnClickListener(v -> onSaveClick(v)))
				.setDividerVisible(true)
		.setTitle(R.string.uc_signature_text);

		// The field gets the injected text. The cursor is moved to its end only when there is text
		// to move past.
		etSign.setText(signText);
		if (!TextUtils.isEmpty(signText)) {
			etSign.setSelection(etSign.getText().length());
		}
		AppMethodBeat.o(47975);
	}


	private void onBackClick(View v) {
		if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 730, 7).isSupported) {
			return;
		}
		AppMethodBeat.i(47984);
		onBackPressed();
		AppMethodBeat.o(47984);
	}

	private void onSaveClick(View v) {
		if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 730, 6).isSupported) {
			return;
		}
		AppMethodBeat.i(47982);
		// The current field content is saved as typed, including an empty string.
		saveSignature(etSign.getText().toString());
		AppMethodBeat.o(47982);
	}


	/**
	 * 保存个性签名
	 */
	private void saveSignature(String text) {
		if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 730, 2).isSupported) {
			return;
		}
		AppMethodBeat.i(47976);
		// The request goes through addDisposable, so the base activity tracks its subscription.
		// The callback below closes the screen only when the update succeeds.
		addDisposable(EditUserInfoApi.INSTANCE.updateProfile(EditUserInfoService.Companion.getTypeTwo(), text)
				.subscribeWith(new XxqResultSubscriber<Object>(null, true, "", true) {
					@Override
					public void onSuccesses(Object data) {
						if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 729, 0).isSupported) {
							return;
						}
						AppMethodBeat.i(47973);

						super.onSuccesses(data);
						Intent intent = new Intent();
						// The returned text is the one that was sent, not a fresh read of the
						// field.
						intent.putExtra("KEY_SIGNTEXT", text);
						setResult(Activity.RESULT_OK, intent);

						finish();
						AppMethodBeat.o(47973);
					}
				}));
		AppMethodBeat.o(47976);
	}


	/**
	 * 返回退出时检查文本框内容是否一致
	 * 文字变化弹框提示才要放弃编辑
	 */
	@Override
	public void onBackPressed() {
		if (PatchDispatcher.dispatch(new Object[0], this, false, 730, 3).isSupported) {
			return;
		}
		AppMethodBeat.i(47977);
		// Leaves at once when there was no starting text or the field still equals it. For
		// example, signText "hi" with the field at "hi" exits, while a field of "hi!" shows the
		// dialog. With a null signText the exit is direct, whatever was typed.
		if (null == signText || signText.equals(etSign.getText().toString())) {
			super.onBackPressed();
		}else {
			new LuxAlertDialog.Builder(this)
					.setMessage("是否要放弃编辑？若放弃已输入的内容不会被保存")
					.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which))
					.setPositiveButton("放弃", (dialog, which) -> discardAndExit(dialog, which)).show();
		}
		AppMethodBeat.o(47977);
	}

	/**
	 * Cancel only closes the dialog and keeps the user on the screen.
	 */
	private static void dismissDialog(DialogInterface dialog, int which) {
		if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 730, 5).isSupported) {
			return;
		}
		AppMethodBeat.i(47981);
		dialog.dismiss();
		AppMethodBeat.o(47981);
	}


	private void discardAndExit(DialogInterface dialog, int which) {
		if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, this, false, 730, 4).isSupported) {
			return;
		}
		AppMethodBeat.i(47979);
		// Calls the base class's onBackPressed directly. Calling this class's override would run
		// the comparison again and reopen the dialog.
		super.onBackPressed();
		AppMethodBeat.o(47979);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 730, 8).isSupported) {
			return;
		}
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}


}
