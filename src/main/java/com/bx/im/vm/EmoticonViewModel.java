/*
 * Holds the emoticon list for a screen in LiveData and keeps it in step with IMEmojiManager, which
 * this instance registers with in the constructor and unregisters from in onCleared. A list
 * arrives in two ways: loadEmoticons pulls it from IMEmojiManager.fetchEmojiList, and
 * onEmoticonsChanged receives lists the manager pushes. The updated flag records that a push
 * arrived after the last load began, so a caller can check isUpdated to see whether its data was
 * replaced. addEmoticons and removeEmoticons send a list of strings to IMApi under a loading
 * indicator. When the server answers true, they ask IMEmojiManager to update its emojis.
 */
package com.bx.im.vm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bx.bxui.common.BXRxLoading;
import com.bx.im.R;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.repository.IMApi;
import com.bx.im.repository.request.EmotesRequest;
import com.bx.im.resource.manager.IMEmojiManager;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.rx.SimpleSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EmoticonViewModel extends RxViewModel implements EmoticonChangeListener {
    /**
     * Holds the latest list, or null after a failed load or a null push; LiveData.setValue must
     * run on the main thread, so every writer below has to be called there.
     */
    public MutableLiveData<ArrayList<ExtEmojiBean>> emoticonList;

    /**
     * True once a push from IMEmojiManager has landed since the last loadEmoticons or clearUpdated
     * call; it starts false.
     */
    public boolean updated;

    public EmoticonViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(45227);
        emoticonList = new MutableLiveData<>();
        updated = false;
        // Pairs with removeChangeListener in onCleared, so change notifications reach this
        // ViewModel only until it is cleared.
        IMEmojiManager.addChangeListener(this);
        AppMethodBeat.o(45227);
    }

    @Override
    public void onEmoticonsChanged(@Nullable ArrayList<ExtEmojiBean> emoticons) {
        AppMethodBeat.i(45230);
        // The flag is set before the value is published, so an observer that reads isUpdated while
        // handling the new value already sees true.
        updated = true;
        emoticonList.setValue(emoticons);
        AppMethodBeat.o(45230);
    }

    @Override
    public void onCleared() {
        AppMethodBeat.i(45229);
        super.onCleared();
        IMEmojiManager.removeChangeListener(this);
        AppMethodBeat.o(45229);
    }

    /**
     * 表情加入收藏
     */
    public void addEmoticons(List<String> list, final Context context) {
        AppMethodBeat.i(45232);
        // The list goes to IMApi.deleteEmotes, and compose wraps the request in BXRxLoading's
        // loading transformer, which is bound to the given context.
        final Flowable<ResponseResult<Boolean>> repustFlowable = IMApi.deleteEmotes(new EmotesRequest(list)).compose(BXRxLoading.<ResponseResult<Boolean>>loadingTransformer(context));
        ResultSubscriber<Boolean> resultSubscriber = new ResultSubscriber<Boolean>() {
            public void handleResult(Boolean data) {
                AppMethodBeat.i(45225);
                super.onSuccesses(data);
                // Only a body of exactly Boolean.TRUE triggers the update; false or null leaves
                // IMEmojiManager untouched.
                if (Boolean.TRUE.equals(data)) {
                    IMEmojiManager.updateEmojis();
                }
                AppMethodBeat.o(45225);
            }

            @Override
            public void onSuccesses(Boolean data) {
                AppMethodBeat.i(45226);
                handleResult(data);
                AppMethodBeat.o(45226);
            }
        };
        repustFlowable.subscribe(resultSubscriber);
        // The cast requires ResultSubscriber to implement Disposable, or it throws
        // ClassCastException; addDisposable then receives the running subscription.
        addDisposable((Disposable) resultSubscriber);
        AppMethodBeat.o(45232);
    }

    /**
     * 表情取消收藏
     */
    public void removeEmoticons(List<String> list, final Context context) {
        AppMethodBeat.i(45231);
        // Unlike addEmoticons, this sends the list through IMApi.updateEmotes, and on a true
        // result it also shows a short toast before asking IMEmojiManager to update.
        final Flowable<ResponseResult<Boolean>> repustFlowable = IMApi.updateEmotes(new EmotesRequest(list)).compose(BXRxLoading.<ResponseResult<Boolean>>loadingTransformer(context));
        ResultSubscriber<Boolean> resultSubscriber = new ResultSubscriber<Boolean>() {
            public void handleResult(Boolean data) {
                AppMethodBeat.i(45223);
                if (Boolean.TRUE.equals(data)) {
                    // The context is captured by the subscriber, so it must still resolve strings
                    // when the response arrives.
                    LuxToast.showShortWithoutIcon(context.getString(R.string.emoticon_changed_toast));
                    IMEmojiManager.updateEmojis();
                }
                AppMethodBeat.o(45223);
            }

            @Override
            public void onSuccesses(Boolean data) {
                AppMethodBeat.i(45224);
                handleResult(data);
                AppMethodBeat.o(45224);
            }
        };
        repustFlowable.subscribe(resultSubscriber);
        addDisposable((Disposable) resultSubscriber);
        AppMethodBeat.o(45231);
    }

    /**
     * 返回所有的表情列表
     */
    public MutableLiveData<ArrayList<ExtEmojiBean>> getEmoticons() {
        return emoticonList;
    }

    /**
     * 请求表情
     */
    public void loadEmoticons() {
        AppMethodBeat.i(45228);
        // The flag is cleared first, so only pushes that arrive after this load starts can set it
        // again.
        clearUpdated();
        final Flowable<ArrayList<ExtEmojiBean>> listFlowable = IMEmojiManager.fetchEmojiList();
        SimpleSubscriber<ArrayList<ExtEmojiBean>> subscriber = new SimpleSubscriber<ArrayList<ExtEmojiBean>>() {
            public void handleNext(ArrayList<ExtEmojiBean> emoticons) {
                AppMethodBeat.i(45220);
                super.onNext(emoticons);
                emoticonList.setValue(emoticons);
                AppMethodBeat.o(45220);
            }

            @Override

            public void onError(Throwable t) {
                AppMethodBeat.i(45221);
                super.onError(t);
                // A failed fetch publishes null instead of keeping the old list, so observers must
                // treat null as no data.
                emoticonList.setValue(null);
                AppMethodBeat.o(45221);
            }

            @Override
            public void onNext(ArrayList<ExtEmojiBean> data) {
                AppMethodBeat.i(45222);
                handleNext(data);
                AppMethodBeat.o(45222);
            }
        };
        listFlowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(45228);
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * Lets a caller reset the flag after handling a pushed list without starting a new load.
     */
    public void clearUpdated() {
        updated = false;
    }
}
