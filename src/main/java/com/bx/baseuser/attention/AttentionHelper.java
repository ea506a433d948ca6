/*
 * Connects an activity or fragment to an AttentionViewModel, turns the view model's two LiveData
 * streams into AttentionCallBack calls, and shows failures to the user. Each constructor gets the
 * view model from ViewModelProvider and observes successes and failures with the owner as
 * lifecycle. The follow and unfollow methods only start requests, and results come back later
 * through those observers. On failure a toast or relation dialog is shown first, then the cause,
 * if any, goes to the callback.
 */
package com.bx.baseuser.attention;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseuser.repository.model.FollowSource;
import com.bx.bxui.common.BXDialog;
import com.bx.repository.net.ApiException;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.annotations.Nullable;

/**
 * 关注、取消关注的帮助类：通过 AttentionViewModel 发起请求，
 * 把结果回调给 AttentionCallBack，失败时提示错误信息。
 */

public class AttentionHelper {

    /**
     * Null only when built from a fragment that was not yet added; the request methods check it
     * before use.
     */
    public AttentionViewModel viewModel;

    public AttentionHelper(FragmentActivity activity,
                           @Nullable final AttentionCallBack callBack,
                           final String userId) {
        AppMethodBeat.i(297);
        // ViewModelProvider returns the same instance for the same activity and class, so helpers
        // built on one activity share it, and each observer sees results started by any of them.
        // LiveData also hands a newly active observer the last value already set.
        viewModel = new ViewModelProvider(activity).get(AttentionViewModel.class);
        viewModel.getAttentionLiveData().observe(activity, new Observer<Attention>() {
            @Override
            public void onChanged(Attention attention) {
                AppMethodBeat.i(389);
                // Null values and a missing callback are dropped, so a helper without a callback
                // still runs requests, but only failures show anything.
                if (attention == null) {
                    AppMethodBeat.o(389);
                    return;
                }
                if (callBack == null) {
                    AppMethodBeat.o(389);
                    return;
                }
                callBack.onAttentionChanged(attention);
                AppMethodBeat.o(389);
            }
        });
        viewModel.getFailLiveData().observe(activity, new Observer<AttentionFail>() {
            @Override
            public void onChanged(AttentionFail attentionFail) {
                dispatchFail(activity, userId, callBack, attentionFail);
            }
        });
        AppMethodBeat.o(297);
    }

    public AttentionHelper(FragmentActivity activity, @Nullable AttentionCallBack callBack) {
        this(activity, callBack, null);
    }

    /**
     * Shows the failure even when there is no callback. The callback gets onAttentionError only
     * when cause is set, so a failure that arrived with a null ResponseResult shows nothing and
     * reaches no callback.
     */
    private void dispatchFail(FragmentActivity activity,
                              String userId,
                              @Nullable AttentionCallBack callBack,
                              AttentionFail attentionFail) {
        AppMethodBeat.i(388);
        if (attentionFail == null) {
            AppMethodBeat.o(388);
            return;
        }

        showFailure(activity, attentionFail, userId);
        if (callBack == null) {
            AppMethodBeat.o(388);
            return;
        }

        if (attentionFail.cause != null) {
            callBack.onAttentionError(attentionFail.cause);//展示失败与否回调给上层
        }
        AppMethodBeat.o(388);
    }

    /**
     * Same as dispatchFail but takes the activity from the fragment. getActivity can be null after
     * detaching, which showFailure tolerates because the toast needs no activity and
     * showRelationDialog returns on a null context.
     */
    private void dispatchFragmentFail(Fragment fragment,
                                      String userId,
                                      @Nullable AttentionCallBack callBack,
                                      AttentionFail attentionFail) {
        AppMethodBeat.i(386);
        if (attentionFail == null) {
            AppMethodBeat.o(386);
            return;
        }

        showFailure(fragment.getActivity(), attentionFail, userId);
        if (callBack == null) {
            AppMethodBeat.o(386);
            return;
        }

        if (attentionFail.cause != null) {
            callBack.onAttentionError(attentionFail.cause);//展示失败与否回调给上层
        }
        AppMethodBeat.o(386);
    }

    /**
     * Only ApiException causes produce UI, and other Throwables, such as those passed to onError,
     * show nothing. For example, a follow failure (code "0") whose ApiException code is "9103"
     * opens the dialog. The same exception on an unfollow failure (code "1") only toasts its
     * message, and an empty message shows no toast.
     */
    public final void showFailure(FragmentActivity activity, AttentionFail attentionFail, String userId) {
        AppMethodBeat.i(301);
        if (attentionFail != null && attentionFail.cause != null && attentionFail.cause instanceof ApiException) {
            // 关注失败且错误码为 9103 时弹出对话框，否则提示错误信息
            if (TextUtils.equals("0", attentionFail.code)) {
                ApiException apiException = (ApiException) attentionFail.cause;
                if ("9103".equals(apiException.getCode())) {
                    showRelationDialog(activity, apiException);
                    AppMethodBeat.o(301);
                    return;
                }
            }

            if (!TextUtils.isEmpty(attentionFail.cause.getMessage())) {
                LuxToast.showShortWithoutIcon(attentionFail.cause.getMessage());
            }

        }
        AppMethodBeat.o(301);
    }

    public AttentionHelper(Fragment fragment,
                           @Nullable AttentionCallBack callBack) {
        this(fragment, callBack, null);
    }

    public AttentionHelper(Fragment fragment,
                           @Nullable AttentionCallBack callBack,
                           String userId) {
        AppMethodBeat.i(299);
        // A fragment that is not added yet gets no view model and no observers, so later request
        // calls on this helper are ignored.
        if (!fragment.isAdded()) {
            AppMethodBeat.o(299);
            return;
        }
        // Scoped to the fragment, so it is not shared with helpers built on the hosting activity.
        viewModel = new ViewModelProvider(fragment).get(AttentionViewModel.class);
        viewModel.getAttentionLiveData().observe(fragment, new Observer<Attention>() {
            @Override
            public void onChanged(Attention attention) {
                AppMethodBeat.i(387);
                if (attention == null) {
                    AppMethodBeat.o(387);
                    return;
                }
                if (callBack == null) {
                    AppMethodBeat.o(387);
                    return;
                }
                callBack.onAttentionChanged(attention);
                AppMethodBeat.o(387);
            }
        });
        viewModel.getFailLiveData().observe(fragment, new Observer<AttentionFail>() {
            @Override
            public void onChanged(AttentionFail attentionFail) {
                dispatchFragmentFail(fragment, userId, callBack, attentionFail);
            }
        });
        AppMethodBeat.o(299);
    }

    /**
     * Each request method forwards to the view model and returns at once; the outcome arrives
     * through the observers set up in the constructor.
     */
    public void follow(String userId) {
        AppMethodBeat.i(302);
        if (viewModel == null) {
            AppMethodBeat.o(302);
            return;
        }
        viewModel.follow(userId);
        AppMethodBeat.o(302);
    }

    public void followWithTag(String userId, Object tag) {
        AppMethodBeat.i(304);
        if (viewModel == null) {
            AppMethodBeat.o(304);
            return;
        }
        viewModel.followWithTag(userId, tag);
        AppMethodBeat.o(304);
    }

    public void followWithSource(String userId, Object tag, FollowSource followSource) {
        AppMethodBeat.i(306);
        if (viewModel == null) {
            AppMethodBeat.o(306);
            return;
        }
        viewModel.followWithSource(userId, tag, followSource);
        AppMethodBeat.o(306);
    }

    public void unfollow(String userId) {
        AppMethodBeat.i(308);
        if (viewModel == null) {
            AppMethodBeat.o(308);
            return;
        }
        viewModel.unfollow(userId);
        AppMethodBeat.o(308);
    }

    public void unfollowWithTag(String userId, Object tag) {
        AppMethodBeat.i(310);
        if (viewModel == null) {
            AppMethodBeat.o(310);
            return;
        }
        viewModel.unfollowWithTag(userId, tag);
        AppMethodBeat.o(310);
    }

    /**
     * Does nothing without a context, and the dialog text is the exception's message.
     */
    public final void showRelationDialog(Context context, ApiException apiException) {
        AppMethodBeat.i(384);
        if (context == null) {
            AppMethodBeat.o(384);
            return;
        }
        BXDialog.Builder builder = new BXDialog.Builder(context);
        builder.setMessage(apiException.getMessage());
        builder.setPositiveButton("取消", null);
        // The negative button carries the confirming label: it navigates with ARouter to the "url"
        // entry of the exception's ext map when that entry is non-empty, then dismisses. The
        // positive button has no listener.
        builder.setNegativeButton("确定", (dialog, which) -> {
            AppMethodBeat.i(385);
            if (apiException.ext != null && !TextUtils.isEmpty(apiException.ext.get("url"))) {
                ARouter.getInstance().build(apiException.ext.get("url")).navigation();
            }
            dialog.dismiss();
            AppMethodBeat.o(385);
        });
        builder.show();
        AppMethodBeat.o(384);
    }
}
