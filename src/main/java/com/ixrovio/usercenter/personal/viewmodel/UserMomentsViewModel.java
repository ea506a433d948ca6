/*
 * Loads a user's moments page by page using an anchor cursor and keeps the merged list in public
 * fields that the view reads directly. loadMoments sends the current anchor. Its subscriber
 * replaces the list on a first page, appends later pages, and advances anchor and hasMore. It then
 * signals through refreshResult: true after a first page, false after a later one, and null on
 * error. clearRepeatedDates blanks dates that repeat the previous item's date, carrying lastDate
 * across pages so the check spans page boundaries.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.FunList;
import com.ixrovio.basemoments.data.response.UserFunInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.bean.UserInfo;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态的ViewModel
 */
public class UserMomentsViewModel extends RxViewModel {
    /**
     * Accumulated across pages; it is cleared only when a response arrives while anchor is empty.
     */
    public List<FunInfo> funInfoList = new ArrayList<>();
    public UserInfo userInfo;
    /**
     * Paging cursor returned by the server; an empty string marks the first page.
     */
    public String anchor = "";
    public boolean hasMore = true;

    private MutableLiveData<Boolean> refreshResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> getRefreshResult() {
        return refreshResult;
    }

    /**
     * Date of the previous item seen, taken before any blanking; reset on each first page.
     */
    private String lastDate = "";

    public UserMomentsViewModel(Application application) {
        super(application);
        AppMethodBeat.i(48117);
        AppMethodBeat.o(48117);
    }

    /**
     * 加载个人动态数据(如果是刷新数据则清空原数据)
     */
    public void loadMoments(String userId, final boolean refresh) {
        if (PatchDispatcher.dispatch(new Object[]{userId, refresh}, this, false, 754, 0).isSupported)
            return;
        AppMethodBeat.i(48118);
        // A refresh forgets the cursor; otherwise the cursor from the last response is sent, with
        // a page size of 20.
        anchor = refresh ? "" : anchor;
        String userID = userId;
        addDisposable(BaseMomentsApi.INSTANCE.listUserFuns(userID, anchor, 20)
                .subscribeWith(new XxqResultSubscriber<UserFunInfo>() {
                    @Override
                    public void onSuccesses(UserFunInfo t) {
                        if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 753, 0).isSupported)
                            return;
                        AppMethodBeat.i(48113);
                        super.onSuccesses(t);
                        // First-page handling is decided by anchor as it stands when the response
                        // arrives, not by the refresh argument. A response that arrives after
                        // anchor was reset is therefore treated as a first page.
                        boolean isRefresh = "".equals(anchor);
                        if (isRefresh) {
                            //重置最新的一条动态的日期
                            lastDate = "";
                            //初次加载清空原有数据
                            userInfo = t.getUserInfo();
                            funInfoList.clear();
                        }
                        FunList funList = t.getFunList();
                        if (null != funList) {
                            anchor = funList.anchor;
                            List<FunInfo> funInfos = funList.list;
                            if (null != funInfos) {
                                clearRepeatedDates(funInfos);
                                // hasMore and the list change only when the page has a list, while
                                // a page without one still moves the cursor.
                                hasMore = !funList.end;
                                funInfoList.addAll(funInfos);
                            }
                        }
                        refreshResult.setValue(isRefresh);
                        AppMethodBeat.o(48113);
                    }

                    @Override
                    public void reportError(String error) {
                        if (PatchDispatcher.dispatch(new Object[]{error}, this, false, 753, 1).isSupported)
                            return;
                        AppMethodBeat.i(48114);
                        super.reportError(error);
                        refreshResult.setValue(null);
                        AppMethodBeat.o(48114);
                    }
                }));
        AppMethodBeat.o(48118);
    }

    /**
     * 清除连续重复的日期
     */
    private void clearRepeatedDates(List<FunInfo> funInfos) {
        if (PatchDispatcher.dispatch(new Object[]{funInfos}, this, false, 754, 1).isSupported)
            return;
        AppMethodBeat.i(48120);
        try {
            // Example: dates A, A, B become A, "", B, and lastDate ends at B, so a next page
            // starting with B shows "". currentDate is read before blanking, so each comparison
            // uses the real date.
            for (FunInfo funInfo : funInfos) {
                final String currentDate = funInfo.getDate();
                if (TextUtils.equals(lastDate, funInfo.getDate())) {
                    funInfo.setDate("");
                }
                lastDate = currentDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(48120);
    }
}
