package com.mivomex.common.util;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    // 切换上游与下游调度线程的 transformer
    static {
        FlowableTransformer schedulersTransformer=observable -> observable.m0(Schedulers.b()).T(AndroidSchedulers.mainThread());
    }
}
