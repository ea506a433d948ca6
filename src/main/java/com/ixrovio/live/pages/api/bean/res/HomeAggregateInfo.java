/*
 * Holds the home page's aggregated response (rooms, banners, board list and second-level
 * categories) as a Serializable bean with plain getters and setters. getHomeItemList flattens it
 * into rows of the lux data HomeItemInfo type: one room row per simple room info, in order, plus
 * at most one banner row holding all banners. The banner row lands after the tenth or eleventh
 * room depending on CommonUtils.isGaigaiOrMvpApp, or at the end of shorter lists. The board list,
 * the deprecated room list and the categories do not become rows.
 */
package com.ixrovio.live.pages.api.bean.res;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.lux.live.data.CategorySecondInfo;
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo;
import com.ixrovio.lux.live.data.LiveBannerInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeAggregateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private BoardListInfo boardList;
    @Deprecated
    private List<HomeRoomInfo> roomList;

    private List<LiveBannerInfo> banner;
    /**
     * 首页直播间简单信息
     */
    private List<HomeSimpleRoomInfo> homeSimpleRoomInfoList;
    private List<CategorySecondInfo> categorySecondInfoList;

    public List<HomeSimpleRoomInfo> getHomeSimpleRoomInfoList() {
        return homeSimpleRoomInfoList;
    }

    public void setHomeSimpleRoomInfoList(List<HomeSimpleRoomInfo> homeSimpleRoomInfoList) {
        this.homeSimpleRoomInfoList = homeSimpleRoomInfoList;
    }

    public List<CategorySecondInfo> getCategorySecondInfoList() {
        return categorySecondInfoList;
    }

    public void setCategorySecondInfoList(List<CategorySecondInfo> categorySecondInfoList) {
        this.categorySecondInfoList = categorySecondInfoList;
    }

    public BoardListInfo getBoardList() {
        return boardList;
    }

    public void setBoardList(BoardListInfo boardList) {
        this.boardList = boardList;
    }

    @Deprecated
    public List<HomeRoomInfo> getRoomList() {
        return roomList;
    }

    @Deprecated
    public void setRoomList(List<HomeRoomInfo> roomList) {
        this.roomList = roomList;
    }

    public List<LiveBannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<LiveBannerInfo> banner) {
        this.banner = banner;
    }

    /**
     * Fully qualified names select the lux data HomeItemInfo, since this package declares its own
     * class with the same simple name.
     */
    public ArrayList<com.ixrovio.lux.live.data.HomeItemInfo> getHomeItemList() {
        // When dispatch reports isSupported, its result is returned in place of the built list.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2598, 0);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        AppMethodBeat.i(6326);
        List<com.ixrovio.lux.live.data.HomeItemInfo> homeItemList = new ArrayList<>();
        getBoardList();
        // A null or empty room info list yields no room rows; each room row gets type 101.
        if (getHomeSimpleRoomInfoList() != null && !getHomeSimpleRoomInfoList().isEmpty()) {
            for (int j = 0; j < getHomeSimpleRoomInfoList().size(); j++) {
                com.ixrovio.lux.live.data.HomeItemInfo homeItemInfo = new com.ixrovio.lux.live.data.HomeItemInfo();
                homeItemInfo.setHomeSimpleRoomInfo(getHomeSimpleRoomInfoList().get(j));
                // room item type
                homeItemInfo.setHomeItemType(101);
                homeItemList.add(homeItemInfo);
            }
        }

        List<LiveBannerInfo> liveBannerInfo = getBanner();
        if (liveBannerInfo != null && !liveBannerInfo.isEmpty()) {
            com.ixrovio.lux.live.data.HomeItemInfo bannerItem = new com.ixrovio.lux.live.data.HomeItemInfo();
            bannerItem.setBannerInfoList(liveBannerInfo);
            // banner item type
            bannerItem.setHomeItemType(102);
            // When isGaigaiOrMvpApp is true, the banner goes to index 10 if more than 10 rooms
            // exist; otherwise it goes to index 11 if more than 11 exist, and shorter lists get it
            // appended. For example, with 15 rooms the banner follows the tenth room when the
            // check is true and the eleventh when false; with 5 rooms it is the sixth and last
            // row.
            if (CommonUtils.INSTANCE.isGaigaiOrMvpApp()) {
                if (homeItemList.size() > 10) {
                    homeItemList.add(10, bannerItem);
                } else {
                    homeItemList.add(bannerItem);
                }
            } else {
                if (homeItemList.size() > 11) {
                    homeItemList.add(11, bannerItem);
                } else {
                    homeItemList.add(bannerItem);
                }
            }
        }

        // The result is a fresh ArrayList copy; with no rooms and no banners it is empty.
        ArrayList<com.ixrovio.lux.live.data.HomeItemInfo> list = new ArrayList<>(homeItemList);
        AppMethodBeat.o(6326);
        return list;
    }
}
