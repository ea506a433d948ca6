/*
 * Shows a dialog asking whether to give up the live room manager role, with the nickname passed to
 * newInstance named in the question. newInstance stores the nickname in the arguments under
 * "username", and initViews reads it back, shortens it and styles it inside the sentence.
 * onViewClicked handles the two buttons wired up by the generated view binding. Confirming calls
 * the registered OnSureListener and then closes the dialog; cancelling only closes it.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.util.UcCommonUtils;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.util.SpanUtils;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

/**
 * 取消管理弹框
 **/

public class CanelAdminDialogFragment extends BaseDialogFragment {
    /**
     * Filled in by the generated view binding from R.id.contentTv, and set back to null when that
     * binding is unbound.
     */
    @BindView(R2.id.contentTv)
    TextView contentTv;
    /**
     * Optional; while it is unset, the confirm button only dismisses the dialog.
     */
    private OnSureListener sureListener;

    /**
     * Arguments must be set through this factory, because initViews reads the name back from the
     * "username" key.
     */
    public static CanelAdminDialogFragment newInstance(String nickName) {
        // Before running its own body, each method here passes its arguments to PatchDispatcher
        // with a class number and a method index; when the result is supported, that result is
        // returned instead and the body is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{nickName}, null, true, 703, 0);
        if (result.isSupported) {
            return (CanelAdminDialogFragment) result.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same numeric id, and every
        // path that called i also calls o before it leaves.
        AppMethodBeat.i(47679);
        Bundle bundle = new Bundle();
        bundle.putString("username", nickName);
        CanelAdminDialogFragment cancelAdminDialog = new CanelAdminDialogFragment();
        cancelAdminDialog.setArguments(bundle);
        AppMethodBeat.o(47679);
        return cancelAdminDialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.uc_dialog_cancel_admin;
    }

    @Override
    public int getDialogWidth() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 703, 1);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(47680);
        // Takes 270/375 of the screen width, multiplying before dividing so integer division loses
        // little; a 1080-pixel screen gives 291600 / 375 = 777, truncated from 777.6.
        int width = ScreenUtil.getScreenWidth() * 270 / 375;
        AppMethodBeat.o(47680);
        return width;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 703, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(47681);
        Bundle bundle = getArguments();
        // Without an arguments bundle, the name falls back to an empty string before it is
        // abbreviated.
        String username = bundle != null ? String.valueOf(bundle.getString("username")) : "";
        username = UcCommonUtils.abbreviate(username);
        // The size and color calls are chained right after the username append, so the styling
        // goes to that segment and the text before and after it stays plain.
        SpanUtils spanUtils = new SpanUtils()
                .append("确认卸任")
                .append(username)
                .setFontSize(getResources().getDimensionPixelSize(R.dimen.sp_12))
                .setForegroundColor(ResourceUtil.getColor(R.color.lux_c40))
                .append("的直播间房管身份吗？");
        contentTv.setText(spanUtils.create());
        AppMethodBeat.o(47681);
    }

    /**
     * One handler for both buttons: the view binding sends clicks from cancelTv and enterTv here,
     * and the view id picks the branch.
     */
    @OnClick({R2.id.cancelTv, R2.id.enterTv})
    public void onViewClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 703, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(47682);
        int id = view.getId();
        if (id == R.id.cancelTv) {
            dismiss();

        } else if (id == R.id.enterTv) {
            // Copies the field into a local and null-checks it, so the callback runs only when a
            // listener was registered.
            OnSureListener onSureListener = sureListener;
            if (onSureListener != null) {
                onSureListener.onSureLike();
            }
            // Dismisses after the callback returns, so the listener runs while the dialog is still
            // showing.
            dismiss();
        }
        AppMethodBeat.o(47682);
    }

    /**
     * 通过点击监听器
     */
    public void setOnSureListener(OnSureListener onSureListener) {
        // Replaces any earlier listener; passing null turns the confirm button into a plain
        // dismiss.
        this.sureListener = onSureListener;
    }

    /**
     * Single callback, fired by the confirm button just before the dialog is dismissed.
     */
    public interface OnSureListener {
        /**
         * 点击确定回调
         */
        void onSureLike();
    }

}
