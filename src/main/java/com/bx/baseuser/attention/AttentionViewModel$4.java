package com.bx.baseuser.attention;

import android.text.TextUtils;

import com.bx.repository.net.ApiException;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subscriber whose success posts an Attention with null status, which reads as not followed.
 */
public class AttentionViewModel$4 extends ResultSubscriber {
    public String userId;
    public Object tag;
    /**
     * Must be set before any result arrives; a null viewModel throws when a result is posted.
     */
    public AttentionViewModel viewModel;

    public void handleSuccess(String result) {
        AppMethodBeat.i(808);
        super.onSuccesses(result);
        Attention attention = Attention.createEmpty();
        attention.userId = userId;
        if (tag != null) {
            attention.tag = tag;
        }
        AttentionViewModel.attentionLiveDataOf(viewModel).setValue(attention);
        AppMethodBeat.o(808);
    }

    @Override
    public void onSuccesses(Object result) {
        AppMethodBeat.i(811);
        handleSuccess((String) result);
        AppMethodBeat.o(811);
    }

    @Override
    public void onFailure(final @Nullable ResponseResult result) {
        AppMethodBeat.i(809);
        super.onFailure(result);
        // createEmpty leaves code null, so AttentionHelper never opens the 9103 dialog for these
        // failures.
        AttentionFail fail = AttentionFail.createEmpty();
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
        // The server message is toasted here only when it is non-empty.
        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            LuxToast.showShortWithoutIcon(result.getMsg());
        }
        AppMethodBeat.o(809);
    }

    @Override
    public void onError(@NotNull final Throwable t) {
        AppMethodBeat.i(810);
        super.onError(t);
        AttentionFail fail = AttentionFail.createEmpty();
        fail.userId = userId;
        fail.cause = t;
        if (tag != null) {
            fail.tag = tag;
        }
        AttentionViewModel.failLiveDataOf(viewModel).setValue(fail);
        AppMethodBeat.o(810);
    }
}
