/*
 * Keeps the paged recommendation list for a live home tab, fed by the shared HomeDataRepository
 * singleton. The constructor registers two callbacks on that repository; refresh, loadMore and
 * loadData start requests, and results come back through onDataLoaded or onLoadFailed, which
 * publish to recommendList (first page), moreList (next page) and loadState. The canRequest flag
 * lets only one refresh or loadMore run at a time until a callback reopens it, and cursor carries
 * the paging position from each response into the next loadMore. firstDraw limits the draw-timing
 * trace to the first load.
 */
package com.ixrovio.live.pages.api.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.pages.api.bean.res.HomeRecommendData;
import com.ixrovio.live.pages.tools.HomeDataRepository;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.util.List;

import kotlin.Unit;

/**
 * 直播列表
 */
public class LiveListViewModel extends HomeBaseViewModel {

    /**
     * 首页数据游标，每次加载更多带上
     */
    private String cursor;

    /**
     * Public for callers to read; overwritten from the end flag of every non-null response that
     * applyRecommendData handles.
     */
    public boolean end;

    /**
     * False while a refresh or loadMore request is outstanding; set back to true by an applied
     * response, by a failure, or by onCleared.
     */
    private boolean canRequest;

    /**
     * Sent with every repository request; 0 until setCategoryId is called, and a change only
     * affects requests made afterwards.
     */
    private int categoryId;

    /**
     * 推荐
     */
    private final MutableLiveData<List<HomeItemInfo>> recommendList;

    /**
     * 加载更多
     */
    private final MutableLiveData<List<HomeItemInfo>> moreList;

    private final MutableLiveData<Boolean> loadState;

    /**
     * True until endDrawTrace first runs, so the DrawStart and DrawEnd pair is recorded around the
     * first load only.
     */
    private boolean firstDraw;

    /**
     * Wall-clock milliseconds of the last applied response; 0 before any.
     */
    private Long lastLoadTime;

    public MutableLiveData<List<HomeItemInfo>> getRecommendList() {
        return recommendList;
    }

    public MutableLiveData<List<HomeItemInfo>> getMoreList() {
        return moreList;
    }

    public MutableLiveData<Boolean> getLoadState() {
        return loadState;
    }

    public LiveListViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(6620);
        recommendList = new MutableLiveData<>();
        moreList = new MutableLiveData<>();
        loadState = new MutableLiveData<>();
        firstDraw = true;
        lastLoadTime = 0L;
        cursor = "";
        canRequest = true;

        categoryId = 0;
        // Hooks this instance's result and error handlers onto the repository before any request
        // is made.
        observeRepository();
        AppMethodBeat.o(6620);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onCleared() {
        // As in every method below, a dispatch result with isSupported set makes the method return
        // at once (with result.result where a value is needed), skipping its own body.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2608, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6621);
        super.onCleared();
        // Reopens the gate and empties the shared repository when this model is cleared.
        canRequest = true;
        HomeDataRepository.INSTANCE.clear();
        AppMethodBeat.o(6621);
    }

    private void observeRepository() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2608, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6622);
        // The boolean from the repository tells applyRecommendData where to route the page: true
        // goes to recommendList as a first page, false to moreList as an appended page.
        HomeDataRepository.INSTANCE.setOnRecommendDataCallback((data, aBoolean) -> onDataLoaded(data, aBoolean));
        HomeDataRepository.INSTANCE.setOnErrorCallback(s -> onLoadFailed(s));
        AppMethodBeat.o(6622);
    }

    private Unit onDataLoaded(HomeRecommendData homeRecommendData, Boolean aBoolean) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{homeRecommendData, aBoolean}, this, false, 2608, 10);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(6631);
        applyRecommendData(homeRecommendData, aBoolean);
        AppMethodBeat.o(6631);
        return null;
    }

    private Unit onLoadFailed(String s) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{s}, this, false, 2608, 9);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(6630);
        // Reopens the gate so a failed refresh or loadMore can be retried, publishes false on
        // loadState, and closes the first-draw trace so it is ended on failure too.
        canRequest = true;
        loadState.setValue(false);
        endDrawTrace();
        Soraka.INSTANCE.error("HOME", "HOME_FAILED", "XXQ:首页加载失败", s);
        AppMethodBeat.o(6630);
        return null;
    }

    public void loadData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2608, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6623);
        // Data the repository already holds is applied as the first page; only when it has none is
        // the repository cleared and page one requested with the current cursor. Unlike refresh,
        // this path neither checks nor closes canRequest.
        HomeRecommendData data = HomeDataRepository.INSTANCE.getRecommendData();
        LogUtil.log("LiveListViewModel:----" + data);
        if (data == null) {
            HomeDataRepository.INSTANCE.clear();
            HomeDataRepository.INSTANCE.requestHomeRecommendData(categoryId, cursor);
        } else {
            applyRecommendData(data, true);
        }
        AppMethodBeat.o(6623);
    }

    private void applyRecommendData(HomeRecommendData recommendData, Boolean start) {
        if (PatchDispatcher.dispatch(new Object[]{recommendData, start}, this, false, 2608, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6624);
        // A null response changes nothing: cursor, end, canRequest and both lists keep their
        // previous values.
        if (recommendData != null) {
            // Cursor, end and the gate are updated before setValue, so an observer that reacts to
            // the new list by calling loadMore already sees the new cursor and an open gate.
            cursor = recommendData.getCursor();
            end = recommendData.getEnd();
            canRequest = true;
            if(start) {
                recommendList.setValue(recommendData.getHomeDataList());
            }else{
                moreList.setValue(recommendData.getHomeDataList());
            }
            loadState.setValue(true);
            endDrawTrace();
            lastLoadTime = System.currentTimeMillis();
        }
        AppMethodBeat.o(6624);
    }

    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2608, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6625);
        // The trace starts before the gate check, so on the first draw even a refresh rejected
        // while busy records DrawStart.
        startDrawTrace();
        if (!canRequest) {
            AppMethodBeat.o(6625);
            return;
        }
        canRequest = false;
        // An empty cursor asks for the first page; the result arrives through onDataLoaded with
        // the first-page flag.
        cursor = "";
        HomeDataRepository.INSTANCE.requestHomeRecommendData(categoryId, cursor);
        AppMethodBeat.o(6625);
    }

    public void loadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2608, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6626);
        if (!canRequest) {
            AppMethodBeat.o(6626);
            return;
        }
        canRequest = false;
        // Sends the cursor saved from the last applied response; the gate stays closed until
        // onDataLoaded or onLoadFailed reopens it.
        HomeDataRepository.INSTANCE.requestRecommendMore(categoryId,cursor);
        AppMethodBeat.o(6626);
    }


    /**
     * 开始
     */
    private void startDrawTrace() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2608, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(6627);
        if (firstDraw) {
            Soraka.INSTANCE.track(this, MonitorType.CUSTOM, "XXQ:Home", MonitorSubType.START, "DrawStart", false);
        }
        AppMethodBeat.o(6627);
    }

    private void endDrawTrace() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2608, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(6628);
        // Clearing firstDraw here turns both trace methods into no-ops for every later load.
        if (firstDraw) {
            Soraka.INSTANCE.track(this, MonitorType.CUSTOM, "XXQ:Home", MonitorSubType.END, "DrawEnd", false);
            firstDraw = false;
        }
        AppMethodBeat.o(6628);
    }

}
