package com.bx.baseuser.attention;

import android.text.TextUtils;

import com.bx.baseuser.R;
import com.bx.core.event.RelationEvent;
import com.bx.repository.net.ApiException;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unfollow subscriber that shows the success toast itself and reports failures with code "0".
 */
public class AttentionViewModel$3 extends ResultSubscriber {
    /**
     * These fields must be set before any result arrives; a null viewModel throws when a result is
     * posted.
     */
    public String userId;
    public Object tag;
    public AttentionViewModel viewModel;

    public void handleSuccess(String result) {
        AppMethodBeat.i(804);
        super.onSuccesses(result);
        Attention attention = Attention.createUnfollowed();
        attention.userId = userId;
        if (tag != null) {
            attention.tag = tag;
        }
        AttentionViewModel.attentionLiveDataOf(viewModel).setValue(attention);
        LuxToast.showShortWithoutIcon(ResourceUtils.getString(R.string.toast_unfollow_success));
        EventBus.getDefault().post(new RelationEvent(true));
        AppMethodBeat.o(804);
    }

    @Override
    public void onSuccesses(Object result) {
        AppMethodBeat.i(807);
        handleSuccess((String) result);
        AppMethodBeat.o(807);
    }

    @Override
    public void onFailure(final @Nullable ResponseResult result) {
        AppMethodBeat.i(805);
        super.onFailure(result);
        // createDefault gives code "0", so AttentionHelper may still open the 9103 dialog for this
        // unfollow.
        AttentionFail fail = AttentionFail.createDefault();
        fail.userId = userId;
        ApiException apiException = null;
        if (result != null) {
            apiException = new ApiException(result.getCode(), result.getMsg(), result.getData(), result.getExt());
        }
        fail.cause = apiException;
        if (tag != null) {
            fail.tag = tag;
        }
        AttentionViewModel.failLiveDataOf(viewModel).setValue(fail);
        // The server message is toasted directly, but only when it is non-empty.
        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            LuxToast.showShortWithoutIcon(result.getMsg());
        }
        AppMethodBeat.o(805);
    }

    @Override
    public void onError(@NotNull final Throwable t) {
        AppMethodBeat.i(806);
        super.onError(t);
        AttentionFail fail = AttentionFail.createDefault();
        fail.userId = userId;
        fail.cause = t;
        if (tag != null) {
            fail.tag = tag;
        }
        AttentionViewModel.failLiveDataOf(viewModel).setValue(fail);
        AppMethodBeat.o(806);
    }
}
