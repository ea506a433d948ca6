/*
 * Builds the mixed list for a category tab of the live home page: a first page made of a banner, a
 * second-level category row and room cards, then further pages of room cards only. refresh resets
 * the anchor and runs loadFirstPage, which zips three API calls (banners, rooms, categories) into
 * one HomeAggregateInfo through mergeHomeData; loadMore fetches the next room page with the saved
 * anchor. Both paths turn the aggregate into HomeItemInfo rows with buildItemList and publish to
 * firstPageList or morePageList and loadState. canRequest allows one request at a time, and each
 * subscription goes into disposables so cancelRequests can drop them.
 */
package com.ixrovio.live.pages.api.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew;
import com.ixrovio.live.pages.HomeRepository;
import com.ixrovio.live.pages.api.LiveBiXinApi;
import com.ixrovio.live.pages.api.bean.res.BaseListBean;
import com.ixrovio.live.pages.api.bean.res.HomeAggregateInfo;
import com.ixrovio.live.pages.api.bean.res.LocationRequestInfo;
import com.ixrovio.lux.live.data.CategorySecondInfo;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo;
import com.ixrovio.lux.live.data.LiveBannerInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.SimpleSubscriber;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class TabLiveListViewModel extends HomeBaseViewModel {

    /**
     * Holds every request subscription; clear() disposes them but leaves the container usable, so
     * new requests can be added afterwards.
     */
    private final CompositeDisposable disposables;
    /**
     * 请求控制
     */
    private boolean canRequest;
    /**
     * 分页key
     */
    private String anchor;

    /**
     * Used by all three first-page calls (as a string for the category list) and by loadMore.
     */
    private int categoryId;

    /**
     * Stamped when a refresh request is sent, not when it completes.
     */
    private long lastLoadTime;

    /**
     * 拼入房间的位置
     */
    private int insertPosition;
    /**
     * 首屏显示
     */
    private MutableLiveData<List<HomeItemInfo>> firstPageList;
    /**
     * 加载更多
     */
    private MutableLiveData<List<HomeItemInfo>> morePageList;
    /**
     * 加载状态
     */
    private MutableLiveData<Boolean> loadState;

    /**
     * Overwritten from the room response's end flag on every first page and every loadMore page.
     */
    public boolean end;

    public TabLiveListViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(6866);
        disposables = new CompositeDisposable();
        canRequest = true;
        anchor = "";
        categoryId = 0;
        lastLoadTime = 0;
        // Starting banner slot; addCategories later sets it to 5 or 4 depending on whether a
        // category row was added.
        insertPosition = 4;
        firstPageList = new MutableLiveData<>();
        morePageList = new MutableLiveData<>();
        loadState = new MutableLiveData<>();
        AppMethodBeat.o(6866);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2614, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6867);
        cancelRequests();
        AppMethodBeat.o(6867);
    }

    public void cancelRequests() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2614, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6868);
        // Disposed subscriptions deliver no callback, so the gate is reopened here; otherwise a
        // cancelled request would leave refresh and loadMore blocked.
        disposables.clear();
        canRequest = true;
        AppMethodBeat.o(6868);
    }

    public MutableLiveData<List<HomeItemInfo>> getFirstPageList() {
        return firstPageList;
    }

    public MutableLiveData<List<HomeItemInfo>> getMorePageList() {
        return morePageList;
    }

    public MutableLiveData<Boolean> getLoadState() {
        return loadState;
    }

    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2614, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(6870);
        // Ignored while any first-page or loadMore request is still running.
        if (!canRequest) {
            AppMethodBeat.o(6870);
            return;
        }
        canRequest = false;
        resetPaging();
        AppMethodBeat.o(6870);
    }

    private void resetPaging() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2614, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6871);
        // The anchor must be empty before loadFirstPage, because that method reads it when
        // building the room request.
        anchor = "";
        loadFirstPage();
        lastLoadTime = System.currentTimeMillis();
        AppMethodBeat.o(6871);
    }

    public void loadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2614, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(6872);
        if (!canRequest) {
            AppMethodBeat.o(6872);
            return;
        }
        canRequest = false;
        // Uses the anchor saved from the previous page; the location argument is null when no
        // coordinates are known.
        disposables.add(LiveApiNew.INSTANCE.getHomeRoomsByDisplayCategory(categoryId, buildLocationRequest(), anchor)
                .subscribeWith(new XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                    @Override
                    public void onSuccesses(BaseListBean<HomeSimpleRoomInfo> baseListBean) {
                        if (PatchDispatcher.dispatch(new Object[]{baseListBean}, this, false, 2612, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6743);
                        super.onSuccesses(baseListBean);
                        canRequest = true;
                        // A null anchor keeps the previous one, so the next loadMore sends the
                        // same key again.
                        if (baseListBean.anchor != null) {
                            anchor = baseListBean.anchor;
                        }
                        end = baseListBean.end;
                        // Wraps the rooms in an aggregate with no banner or categories, and isMore
                        // true makes buildItemList emit room rows only.
                        HomeAggregateInfo info = new HomeAggregateInfo();
                        info.setHomeSimpleRoomInfoList((List) baseListBean.list);
                        morePageList.setValue(buildItemList(info, true));
                        // 更新加载状态
                        loadState.setValue(true);
                        AppMethodBeat.o(6743);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 2612, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6745);
                        super.onFailure(msg);
                        // Reopens the gate for a retry, publishes false on loadState and reports
                        // the message.
                        canRequest = true;
                        loadState.setValue(false);
                        Soraka.INSTANCE.error("HOME", "HOME_FAILED","XXQ:首页加载失败",msg);
                        AppMethodBeat.o(6745);
                    }
                }));
        AppMethodBeat.o(6872);
    }

    private void loadFirstPage() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2614, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(6874);
        // zip emits only once all three responses have arrived, combining them in mergeHomeData;
        // an error from any one of them goes to onError instead.
        disposables.add(Flowable.zip(LiveBiXinApi.INSTANCE.loadBanners(categoryId),
                LiveApiNew.INSTANCE.getHomeRoomsByDisplayCategory(categoryId, buildLocationRequest(), anchor),
                LiveApiNew.INSTANCE.getCategorySecondList(false, categoryId + ""),
                this::mergeHomeData)
                .subscribeWith(new SimpleSubscriber<HomeAggregateInfo>() {
                    @Override
                    public void onResult(boolean success, HomeAggregateInfo data) {
                        if (PatchDispatcher.dispatch(new Object[]{new Boolean(success), data}, this, false, 2613, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6837);
                        // The gate is reopened and the list published only when success is true
                        // and data is non-null.
                        if (success && data != null) {
                            canRequest = true;
                            firstPageList.setValue(buildItemList(data, false));
                            loadState.setValue(true);
                        }
                        AppMethodBeat.o(6837);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 2613, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6838);
                        super.onError(e);
                        // Reached when any of the three calls fails or mergeHomeData throws: the
                        // gate reopens, loadState turns false and the full stack trace is
                        // reported.
                        canRequest = true;
                        loadState.setValue(false);
                        Soraka.INSTANCE.error("HOME", "HOME_FAILED","XXQ:首页加载失败", ExceptionUtils.getStackTrace(e));
                        AppMethodBeat.o(6838);
                    }
                }));
        AppMethodBeat.o(6874);
    }

    private HomeAggregateInfo mergeHomeData(ResponseResult bannerResult,
                                            ResponseResult roomResult,
                                            ResponseResult categoryResult) throws Exception {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{bannerResult, roomResult, categoryResult}, this, false, 2614, 12);
        if (result.isSupported) {
            return (HomeAggregateInfo) result.result;
        }
        AppMethodBeat.i(6884);
        // Runs inside zip before onResult, so anchor and end are already updated when the first
        // page is published.
        HomeAggregateInfo homeAggregateInfo = new HomeAggregateInfo();
        // Each payload is cast to the type its API returns; a roomResult whose data is not a
        // BaseListBean throws a ClassCastException, which zip routes to onError.
        homeAggregateInfo.setHomeSimpleRoomInfoList(((BaseListBean) roomResult.getData()).list);
        homeAggregateInfo.setCategorySecondInfoList((List) categoryResult.getData());
        homeAggregateInfo.setBanner((List) bannerResult.getData());
        // As in loadMore, a null anchor keeps the previous value, which is empty right after
        // resetPaging.
        if (((BaseListBean) roomResult.getData()).anchor != null) {
            anchor = ((BaseListBean) roomResult.getData()).anchor;
        }
        end = ((BaseListBean) roomResult.getData()).end;
        AppMethodBeat.o(6884);
        return homeAggregateInfo;
    }

    private List<HomeItemInfo> buildItemList(HomeAggregateInfo list, boolean isMore) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{list, new Boolean(isMore)}, this, false, 2614, 6);
        if (result.isSupported) {
            return (List) result.result;
        }
        AppMethodBeat.i(6876);
        // Built fresh on every call: the first page gets the banner, then the category row, then
        // rooms; addRooms moves zero-position rooms to the front.
        ArrayList<HomeItemInfo> stringList = new ArrayList<>();
        if (!isMore) {
            // banner
            addBanner(list, stringList);
            // 分类
            addCategories(list, stringList);
        }
        // 主播列表
        addRooms(list, stringList);
        AppMethodBeat.o(6876);
        return stringList;
    }

    /**
     * 添加banner
     * 当零位个主播为活动位时候，不添加banner
     *
     * @param list       首页数据
     * @param stringList 列表数据
     */
    private void addBanner(HomeAggregateInfo list, List<HomeItemInfo> stringList) {
        if (PatchDispatcher.dispatch(new Object[]{list, stringList}, this, false, 2614, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(6878);
        // A single zero-position room anywhere in the list suppresses the banner.
        boolean hasZeroPositionLiver = false;
        if (!(list.getHomeSimpleRoomInfoList() == null || list.getHomeSimpleRoomInfoList().isEmpty())) {
            for (HomeSimpleRoomInfo infoBean : list.getHomeSimpleRoomInfoList()) {
                // getLiveRoomInfoVO() has to be non-null for every room, here and in addRooms.
                if (infoBean.getLiveRoomInfoVO().isZeroPosition()) {
                    hasZeroPositionLiver = true;
                    break;
                }
            }
        }
        List<LiveBannerInfo> bannerInfoList = list.getBanner();
        if (bannerInfoList != null && !bannerInfoList.isEmpty() && !hasZeroPositionLiver) {
            // 添加banner
            HomeItemInfo item = new HomeItemInfo();
            item.setBannerInfoList(bannerInfoList);
            item.setHomeItemType(102);
            // buildItemList calls this first, so the list is still empty and the banner is
            // appended at index 0; insertPosition here holds what addCategories set on the
            // previous build (4 at start).
            if (stringList.size() > insertPosition){
                stringList.add(insertPosition, item);
            }else{
                stringList.add(item);
            }
        }
        AppMethodBeat.o(6878);
    }

    /**
     * 添加分类入口
     *
     * @param list       首页数据
     * @param stringList 列表数据
     */
    private void addCategories(HomeAggregateInfo list, List<HomeItemInfo> stringList) {
        if (PatchDispatcher.dispatch(new Object[]{list, stringList}, this, false, 2614, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(6879);
        List<CategorySecondInfo> infoBeanList = list.getCategorySecondInfoList();
        if (infoBeanList != null && !infoBeanList.isEmpty()) {
            // The slot becomes 5 when a category row exists and 4 otherwise; the next addBanner
            // call reads this value.
            insertPosition = 5;
            // 添加二级分类
            HomeItemInfo itemInfo = new HomeItemInfo();
            itemInfo.setCategorySecondInfoList(infoBeanList);
            itemInfo.setHomeItemType(103);
            // Appended after the banner, if one was added.
            stringList.add(itemInfo);
        }else{
            insertPosition = 4;
        }
        AppMethodBeat.o(6879);
    }

    /**
     * 添加主播信息
     *
     * @param list       首页数据
     * @param stringList 列表数据
     */
    private void addRooms(HomeAggregateInfo list, List<HomeItemInfo> stringList) {
        if (PatchDispatcher.dispatch(new Object[]{list, stringList}, this, false, 2614, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(6881);
        if (!(list.getHomeSimpleRoomInfoList() == null || list.getHomeSimpleRoomInfoList().isEmpty())) {
            for (int i = 0; i < list.getHomeSimpleRoomInfoList().size(); i++) {
                HomeSimpleRoomInfo infoBean = list.getHomeSimpleRoomInfoList().get(i);
                HomeItemInfo itemInfo = new HomeItemInfo();
                itemInfo.setHomeSimpleRoomInfo(infoBean);
                // Zero-position rooms go to index 0, ahead of the banner and categories, so
                // several of them end up in reverse order. With a category row and rooms A (zero),
                // B, C (zero): [Cat] → [A, Cat] → [A, Cat, B] → [C, A, Cat, B].
                if (infoBean.getLiveRoomInfoVO().isZeroPosition()) {
                    itemInfo.setHomeItemType(108);
                    stringList.add(0, itemInfo);
                } else {
                    itemInfo.setHomeItemType(101);
                    // Ordinary rooms take one span cell and keep server order at the end.
                    itemInfo.setSpanSize(1);
                    stringList.add(itemInfo);
                }
            }
        }
        AppMethodBeat.o(6881);
    }

    /**
     * 构建位置请求参数
     */
    private LocationRequestInfo buildLocationRequest() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2614, 10);
        if (result.isSupported) {
            return (LocationRequestInfo) result.result;
        }
        AppMethodBeat.i(6882);
        double lat = HomeRepository.Companion.getInstance().getPrimary();
        double lon = HomeRepository.Companion.getInstance().getSecondary();
        // Exactly 0 in either coordinate counts as no location and returns null, which is then
        // passed to the API; for example lat 31.2 with lon 0 gives null.
        if (lat == 0d || lon == 0d) {
            AppMethodBeat.o(6882);
            return null;
        }
        // The constructor takes longitude first, latitude second.
        LocationRequestInfo info = new LocationRequestInfo(lon, lat);
        AppMethodBeat.o(6882);
        return info;
    }
}
