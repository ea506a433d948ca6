/*
 * Loads a user's flow data once per call and splits it into two LiveData: userFlow gets the whole
 * response and bixinShow gets its nested show section. Callers observe bixinShow via
 * observeBixinShow and read userFlow directly, and each request is tracked with addDisposable.
 */
package com.bx.user.controler.userdetail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bx.repository.viewmodel.RxViewModel;
import com.bx.user.net.UserAPIs;
import com.bx.user.net.model.BxShowBean;
import com.bx.user.net.model.UserFlowBean;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;

import io.reactivex.Flowable;

import org.jetbrains.annotations.Nullable;

public class ChatViewModel extends RxViewModel {

    /** 用户看点  */
    public final MutableLiveData<BxShowBean> bixinShow = new MutableLiveData<>();

    public MutableLiveData<UserFlowBean> userFlow = new MutableLiveData<>();

    public ChatViewModel(@NonNull Application application) {
        super(application);
    }

    public void observeBixinShow(@NonNull LifecycleOwner owner, @NonNull Observer<BxShowBean> observer) {
        this.bixinShow.observe(owner, observer);
    }

    public void loadUserFlow(String uid) {
        Flowable<ResponseResult<UserFlowBean>> flowable = UserAPIs.getUserFlow(uid);
        ResultSubscriber<UserFlowBean> subscriber = new ResultSubscriber<UserFlowBean>() {
            @Override
            public void onSuccesses(@Nullable UserFlowBean data) {
                super.onSuccesses(data);

                // A null body leaves both LiveData untouched, so observers keep their previous
                // values.
                if (null == data) {
                    return ;
                }

                userFlow.setValue(data);
                BxShowBean bean = data.bixinShow;
                // bixinShow is published only when the section and its list are both present;
                // otherwise it keeps its last value even though userFlow was just replaced.
                if (null != bean && null != bean.bixinShowList) {
                    bixinShow.setValue(bean);
                }
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
    }
}
