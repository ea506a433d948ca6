/*
 * Sends follow and unfollow requests through BxUserApi.updateFollow and publishes the outcome on
 * two LiveData fields, which AttentionHelper observes. attentionLiveData gets an Attention on
 * success, and failLiveData gets an AttentionFail on server failure or error. follow and unfollow
 * fill in default arguments and end in followWithSource or unfollowWithTag, which build an
 * anonymous ResultSubscriber, subscribe it and register it with addDisposable. The static nested
 * subscribers publish into a given view model through attentionLiveDataOf and failLiveDataOf, and
 * their public fields must be set before results arrive.
 */
package com.bx.baseuser.attention;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.baseuser.R;
import com.bx.baseuser.repository.model.FollowSource;
import com.bx.baseuser.repository.user.BxUserApi;
import com.bx.core.event.FollowUserEvent;
import com.bx.core.event.RelationEvent;
import com.bx.repository.net.ApiException;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ResourceUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 统一处理关注、取消关注请求
 */

public class AttentionViewModel extends RxViewModel {

    /**
     * Both fields are written with setValue, which LiveData allows only on the main thread, so
     * results must be delivered there.
     */
    public final MutableLiveData<Attention> attentionLiveData;
    public final MutableLiveData<AttentionFail> failLiveData;

    public AttentionViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(814);
        attentionLiveData = new MutableLiveData<>();
        failLiveData = new MutableLiveData<>();
        AppMethodBeat.o(814);
    }

    // 供外部的订阅者类访问关注结果
    public static MutableLiveData attentionLiveDataOf(AttentionViewModel model) {
        // Returned as a raw type, so callers can setValue any object without a compile-time check.
        return model.attentionLiveData;
    }

    // 供外部的订阅者类访问失败结果
    public static MutableLiveData failLiveDataOf(AttentionViewModel model) {
        return model.failLiveData;
    }

    /**
     * Calls followWithTag with a null tag, which in turn uses FollowSource.SOURCE_USER_DETAIL.
     */
    public void follow(String userId) {
        AppMethodBeat.i(815);
        followWithTag(userId, null);
        AppMethodBeat.o(815);
    }

    public void followWithTag(String userId, Object tag) {
        AppMethodBeat.i(816);
        followWithSource(userId, tag, FollowSource.SOURCE_USER_DETAIL);
        AppMethodBeat.o(816);
    }

    /**
     * Passes 1 as the second argument of updateFollow, where unfollowWithTag passes 0. The tag is
     * not sent; it only rides along in the published Attention or AttentionFail so the caller can
     * match the result to its request.
     */
    public void followWithSource(String userId, Object tag, FollowSource followSource) {
        AppMethodBeat.i(817);
        Flowable<ResponseResult<String>> result = BxUserApi.updateFollow(userId, 1, 2302);
        ResultSubscriber subscriber = new ResultSubscriber(true) {
            // Calls super.onSuccesses first so the base class still handles the result, then
            // publishes a followed Attention for userId and posts FollowUserEvent(1, userId).
            public void handleSuccess(String result) {
                AppMethodBeat.i(772);
                super.onSuccesses(result);

                Attention attention = Attention.ofStatus("1");
                attention.userId = userId;
                if (tag != null) {
                    attention.tag = tag;
                }
                attentionLiveData.setValue(attention);
                EventBus.getDefault().post(new FollowUserEvent(1, userId));
                AppMethodBeat.o(772);
            }

            // Overrides the untyped callback and casts to String, matching the
            // ResponseResult<String> stream. Because handleSuccess calls super.onSuccesses, this
            // override is not re-entered.
            @Override
            public void onSuccesses(Object result) {
                AppMethodBeat.i(780);
                handleSuccess((String) result);
                AppMethodBeat.o(780);
            }

            // A null ResponseResult leaves cause null, so AttentionHelper shows nothing and does
            // not call onAttentionError. Otherwise code, message, data and ext are copied into an
            // ApiException, and the fail code "0" marks a follow failure.
            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(774);
                super.onFailure(result);
                AttentionFail fail = AttentionFail.create("0", userId, tag);
                ApiException apiException = null;
                if (result != null) {
                    apiException = new ApiException(result.getCode(), result.getMsg(), result.getData(), result.getExt());
                }
                fail.cause = apiException;
                failLiveData.setValue(fail);
                AppMethodBeat.o(774);
            }

            // Errors keep their Throwable as cause, which showFailure ignores unless it is an
            // ApiException.
            @Override
            public void onError(@NotNull Throwable t) {
                AppMethodBeat.i(777);
                super.onError(t);
                AttentionFail fail = AttentionFail.create("0", userId, tag);
                fail.cause = t;
                failLiveData.setValue(fail);
                AppMethodBeat.o(777);
            }
        };

        // Registration follows subscribe, and the cast needs ResultSubscriber to implement
        // Disposable or it throws ClassCastException.
        result.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(817);
    }

    public MutableLiveData<AttentionFail> getFailLiveData() {
        return failLiveData;
    }

    public MutableLiveData<Attention> getAttentionLiveData() {
        return attentionLiveData;
    }

    public void unfollow(String userId) {
        AppMethodBeat.i(818);
        unfollowWithTag(userId, null);
        AppMethodBeat.o(818);
    }

    /**
     * Mirrors followWithSource with 0 sent to updateFollow, a "0" status, FollowUserEvent(2,
     * userId) and fail code "1". That code keeps AttentionHelper.showFailure from opening the
     * relation dialog for unfollow failures, so they only toast.
     */
    public void unfollowWithTag(String userId, Object tag) {
        AppMethodBeat.i(819);
        Flowable<ResponseResult<String>> result = BxUserApi.updateFollow(userId, 0, 2302);
        ResultSubscriber subscriber;
        subscriber = new ResultSubscriber(true) {

            public void handleSuccess(String result) {
                AppMethodBeat.i(784);
                super.onSuccesses(result);
                Attention attention = Attention.ofStatus("0");
                attention.userId = userId;
                if (tag != null) {
                    attention.tag = tag;
                }
                attentionLiveData.setValue(attention);
                EventBus.getDefault().post(new FollowUserEvent(2, userId));
                AppMethodBeat.o(784);
            }

            @Override
            public void onSuccesses(Object result) {
                AppMethodBeat.i(789);
                handleSuccess((String) result);
                AppMethodBeat.o(789);
            }

            @Override
            public void onFailure(final @Nullable ResponseResult result) {
                AppMethodBeat.i(786);
                super.onFailure(result);
                AttentionFail fail = AttentionFail.create("1", userId, tag);
                ApiException apiException = null;
                if (result != null) {
                    apiException = new ApiException(result.getCode(), result.getMsg(), result.getData(), result.getExt());
                }
                fail.cause = apiException;
                failLiveData.setValue(fail);
                AppMethodBeat.o(786);
            }

            @Override
            public void onError(@NotNull final Throwable t) {
                AppMethodBeat.i(787);
                super.onError(t);
                AttentionFail fail = AttentionFail.create("1", userId, tag);
                fail.cause = t;
                failLiveData.setValue(fail);
                AppMethodBeat.o(787);
            }
        };

        result.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(819);
    }

    /**
     * Unfollow handler that publishes into viewModel and also shows toasts itself. userId, tag and
     * viewModel must be set before results arrive, since a null viewModel makes the LiveData
     * lookup throw NullPointerException.
     */
    public static class UnfollowToastSubscriber extends ResultSubscriber {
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
            // Publishes status "0", toasts the success string resource, and posts
            // RelationEvent(true) in place of a FollowUserEvent.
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
            // createDefault presets code "0", the same code follow failures use, so an
            // ApiException with code "9103" here gets the relation dialog from AttentionHelper.
            // This method also toasts the server message when there is one.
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

    /**
     * Publishes results without a follow status. Success sends an Attention whose status stays
     * null, which isFollowed reads as false. Failures carry a null code, so AttentionHelper never
     * opens the relation dialog for them. The public fields must be set before use.
     */
    public static class EmptyAttentionSubscriber extends ResultSubscriber {
        public String userId;
        public Object tag;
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

    /**
     * Reads a Boolean follow state: true publishes status "1", false publishes "0", and null
     * publishes nothing after the base call. Failures and errors are left to ResultSubscriber, so
     * nothing reaches failLiveData.
     */
    public static class FollowStatusSubscriber extends ResultSubscriber {
        public String userId;
        public AttentionViewModel viewModel;

        public void handleResult(Boolean result) {
            AppMethodBeat.i(812);
            super.onSuccesses(result);
            if (result == null) {
                AppMethodBeat.o(812);
                return;
            }
            Attention attention = new Attention();
            attention.userId = userId;
            attention.status = result ? "1" : "0";
            AttentionViewModel.attentionLiveDataOf(viewModel).setValue(attention);
            AppMethodBeat.o(812);
        }

        @Override
        public void onSuccesses(Object result) {
            AppMethodBeat.i(813);
            handleResult((Boolean) result);
            AppMethodBeat.o(813);
        }
    }
}
