/*
 * Loads the games for a chat session from IMApi and publishes them through gameList, with null
 * standing for any failure. setSessionType must be called before loadGames, because the session
 * type picks the request argument; left unset, the type is null and falls into the "1" case. Each
 * loadGames call opens a new subscription and hands it to addDisposable.
 */
package com.bx.im.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.im.repository.IMApi;
import com.bx.im.repository.model.GameInfoBean;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.hermes.common.consts.SessionTypeEnum;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameViewModel extends RxViewModel {
    public MutableLiveData<ArrayList<GameInfoBean>> gameList;
    /**
     * Read only by loadGames; it stays null until setSessionType runs.
     */
    public SessionTypeEnum sessionType;

    public GameViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(45237);
        gameList = new MutableLiveData<>();
        AppMethodBeat.o(45237);
    }

    /**
     * 请求游戏列表
     */
    public void loadGames() {
        AppMethodBeat.i(45238);
        // Team sessions send "2"; any other value, null included, sends "1".
        final Flowable<ResponseResult<ArrayList<GameInfoBean>>> game = IMApi.getGameInfos(sessionType == SessionTypeEnum.Team ? "2" : "1");
        ResultSubscriber<ArrayList<GameInfoBean>> subscriber = new ResultSubscriber<ArrayList<GameInfoBean>>() {
            public void handleGames(ArrayList<GameInfoBean> data) {
                AppMethodBeat.i(45233);
                super.onSuccesses(data);
                gameList.setValue(data);
                AppMethodBeat.o(45233);
            }

            @Override
            public void onFailure(@Nullable String status, @Nullable String message) {
                AppMethodBeat.i(45234);
                super.onFailure(status, message);
                // A server-reported failure and a transport error both publish null, so observers
                // see one failure value whatever the cause.
                gameList.setValue(null);
                AppMethodBeat.o(45234);
            }

            @Override
            public void onError(@NotNull Throwable t) {
                AppMethodBeat.i(45235);
                super.onError(t);
                gameList.setValue(null);
                AppMethodBeat.o(45235);
            }

            @Override
            public void onSuccesses(ArrayList<GameInfoBean> data) {
                AppMethodBeat.i(45236);
                handleGames(data);
                AppMethodBeat.o(45236);
            }
        };
        game.subscribe(subscriber);
        // The cast requires ResultSubscriber to implement Disposable, as in the emoticon requests.
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(45238);
    }

    public MutableLiveData<ArrayList<GameInfoBean>> getGames() {
        return gameList;
    }

    /**
     * 设置是单聊还是群聊
     */
    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }
}
