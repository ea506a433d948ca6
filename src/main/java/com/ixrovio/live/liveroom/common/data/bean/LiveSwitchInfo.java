/*
 * Serializable holder for what is needed to switch to another live room: its id, type, background,
 * supplier, direction, first category id and list of pull stream protocols. Apart from getters and
 * setters, the only logic picks the default stream as the first list entry.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

/**
 * 切换成新直播间时的数据模型
 **/
public class LiveSwitchInfo implements Serializable {

    /**
     * Fixed at 1 so the serialized form stays readable across compatible field changes; change it
     * only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String liveId;
    private int liveType;
    private String background;
    private String supplier;
    private int direction;
    private int firstCategoryId;
    /**
     * May be null; getDefaultPullUrl treats null and empty alike and returns null.
     */
    private List<PullStreamProtocol> pullUrls;

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public List<PullStreamProtocol> getPullUrls() {
        return pullUrls;
    }

    public void setPullUrls(List<PullStreamProtocol> pullUrls) {
        this.pullUrls = pullUrls;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public PullStreamProtocol getDefaultPullUrl() {
        // When the dispatcher reports the call as supported, its result is returned and the list
        // is not read.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2476, 0);
        if (patchResult.isSupported) {
            return (PullStreamProtocol) patchResult.result;
        }
        AppMethodBeat.i(3392);
        // The first entry is taken as the default, so [a, b] yields a; unlike PullStreamInfo, no
        // default flag or protocol is checked.
        if (pullUrls != null && !pullUrls.isEmpty()) {
            PullStreamProtocol pullStreamProtocol = pullUrls.get(0);
            AppMethodBeat.o(3392);
            return pullStreamProtocol;
        }

        AppMethodBeat.o(3392);
        return null;
    }


    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(int firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }
}
