package com.bx.im.vm;

import android.text.TextUtils;

import com.bx.im.model.ExtEmojiBean;
import com.bx.im.repository.IMApi;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.util.base.JsonUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.reactivestreams.Publisher;

public class EmoticonManager$5 implements Function<Boolean, Publisher<ArrayList<ExtEmojiBean>>> {
    public EmoticonManager manager;

    /**
     * netFirst true always goes to the network. Otherwise the per-user cache is used only when it
     * yields a non-empty list; an empty string or an empty list falls back to the network.
     */
    public Publisher<ArrayList<ExtEmojiBean>> selectSource(Boolean netFirst) throws Exception {
        AppMethodBeat.i(45193);
        if (netFirst) {
            Flowable<ArrayList<ExtEmojiBean>> flow2 = IMApi.getExtEmojis().map(ResponseResult::getData);
            AppMethodBeat.o(45193);
            return flow2;
        } else {
            String cachedJson = EmoticonManager.getSpService(manager).getWithDefault(EmoticonManager.getStorageKey(manager), "");
            if (TextUtils.isEmpty(cachedJson)) {
                Flowable<ArrayList<ExtEmojiBean>> flow3 = IMApi.getExtEmojis().map(ResponseResult::getData);
                AppMethodBeat.o(45193);
                return flow3;
            } else {
                // Anonymous TypeToken keeps ArrayList<ExtEmojiBean> for the parser.
                ArrayList<ExtEmojiBean> list = JsonUtil.fromJson(cachedJson, new TypeToken<ArrayList<ExtEmojiBean>>() {
                });
                if (list != null && list.size() != 0) {
                    Flowable<ArrayList<ExtEmojiBean>> flow1 = Flowable.just(list);
                    AppMethodBeat.o(45193);
                    return flow1;
                } else {
                    Flowable<ArrayList<ExtEmojiBean>> flow4 = IMApi.getExtEmojis().map(ResponseResult::getData);
                    AppMethodBeat.o(45193);
                    return flow4;
                }
            }
        }
    }

    @Override
    public Publisher<ArrayList<ExtEmojiBean>> apply(Boolean netFirst) throws Exception {
        AppMethodBeat.i(45194);
        Publisher<ArrayList<ExtEmojiBean>> publisher = selectSource(netFirst);
        AppMethodBeat.o(45194);
        return publisher;
    }
}
