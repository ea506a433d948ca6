/*
 * Describes one entry of a user's live-video timeline shown in a multi-type list, with its video
 * address, start time, length, cover, user and statistics. getItemType picks a row type from
 * whether highlight clips are attached.
 */
package com.ixrovio.usercenter.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.ArrayList;

public class UcTimeLine implements MultiItemEntity, Serializable {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WITH_LIST = 1;
    public String id;
    public String videoUrl;
    public long startTime;
    public int during;
    public int landscape;
    public String cover;
    /**
     * 房间当前播放类型 0正播 1 回播
     */
    public int playbackType;
    /**
     * 是否与前一条同一天
     */
    public boolean sameDayAsPreItem;

    public String title;
    public BaseUserInfo userInfo;
    public ArrayList<HighLightVideoInfo> highlightList;
    /**
     * 开播时间轴点击统计
     */
    public VideoPlayInfo statisticsInfo;

    @Override
    public int getItemType() {
        // When PatchDispatcher reports a supported patch, its result is returned and the highlight
        // check below is skipped.
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 671, 0);
        if (patch.isSupported) {
            return ((Integer) patch.result).intValue();
        }
        AppMethodBeat.i(47427);
        // A non-empty highlightList gives 1 (TYPE_WITH_LIST), and a null or empty one gives 0
        // (TYPE_NORMAL).
        boolean hasHighlights = this.highlightList != null && this.highlightList.size() != 0;
        int itemType = hasHighlights ? TYPE_WITH_LIST : TYPE_NORMAL;
        // The o call uses the same id as the i call above and runs before the return, closing the
        // pair on the normal path.
        AppMethodBeat.o(47427);
        return itemType;
    }

}
