/*
 * Sends a blacklist change for one user and reports the result in three ways: the blackStatus
 * LiveData gets the new flag, a toast is shown, and a FollowUserEvent is posted on the default
 * EventBus. Screens observe blackStatus through observeBlackStatus and can seed it with
 * setBlackStatus before any request. setUserBlack changes it only after the server call succeeds,
 * and its subscription is registered with addDisposable so it ends with the ViewModel.
 */
package com.bx.user.controler.userdetail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bx.baseuser.repository.user.BxUserApi;
import com.bx.core.event.FollowUserEvent;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.user.R;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ResourceUtils;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.EventBus;

public class BlackViewModel extends RxViewModel {

    /** 黑名单状态liveData  */
    public final MutableLiveData<Boolean> blackStatus = new MutableLiveData<>();

    public BlackViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The boolean is sent as 1 for add and 0 for remove. On success, event code 3 follows an add
     * and 4 follows a remove, so receivers can tell the two apart.
     */
    public void setUserBlack(final String userId,final boolean black){
        Flowable<ResponseResult<String>> flowable = BxUserApi.updateBlacklist(userId,black?1:0);
        ResultSubscriber<String> resultSubscriber = new ResultSubscriber<String>(true) {
            @Override
            public void onSuccesses(String data) {
                blackStatus.setValue(black);
                if (black){
                    LuxToast.showShortWithoutIcon(ResourceUtils.getString(R.string.add_black_success));
                    EventBus.getDefault().post(new FollowUserEvent(3,userId));
                } else {
                    LuxToast.showShortWithoutIcon(ResourceUtils.getString(R.string.remove_black_success));
                    EventBus.getDefault().post(new FollowUserEvent(4,userId));
                }
            }
        };
        flowable.subscribe(resultSubscriber);
        addDisposable(resultSubscriber);
    }

    public MutableLiveData<Boolean> getBlackStatus() {
        return blackStatus;
    }

    public void observeBlackStatus(@NonNull LifecycleOwner owner, @NonNull Observer<Boolean> observer){
        this.blackStatus.observe(owner,observer);
    }

    public void setBlackStatus(boolean blackstatus){
        this.blackStatus.setValue(blackstatus);
    }
}
