/*
 * Serializable description of one pulled stream, plus two selectors that pick which stream to
 * play. Both group entries by definition in first-seen order and keep at most one per definition:
 * WEBRTC when present and the repository reports the V2 player in use, otherwise HDL. The
 * survivors replace the contents of the list that was read. Each selector then returns a
 * default-flagged WEBRTC survivor (V2 only), else a default-flagged HDL survivor, else the first
 * survivor. The instance method works on pullUrls, and the static one applies the same steps to a
 * caller's list of LiveRoomStreamInfo.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.lux.live.data.LiveRoomStreamInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PullStreamInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String desc;
    private String streamId;
    private String supplier;
    private String protocol;
    /**
     * Rewritten in place by getDefaultPullStreamProtocol, so after the first call it holds only
     * the filtered entries.
     */
    private List<PullStreamProtocol> pullUrls;
    private boolean isDefault;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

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

    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public PullStreamProtocol getDefaultPullStreamProtocol() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2477, 0);
        if (patchResult.isSupported) {
            return (PullStreamProtocol) patchResult.result;
        }
        AppMethodBeat.i(3405);
        // A null or empty list returns null without being touched.
        if (pullUrls == null || pullUrls.isEmpty()) {
            AppMethodBeat.o(3405);
            return null;
        }
        // 按清晰度分组，每组优先 WEBRTC（可用时），否则 HDL
        Map<String, List<PullStreamProtocol>> definitionPullStreamMap = new LinkedHashMap<>();
        // The LinkedHashMap keeps definitions in first-seen order, which fixes the order of
        // survivors and so which entry the final get(0) returns.
        for (int i = 0; i < pullUrls.size(); i++) {
            PullStreamProtocol pullStreamProtocol = pullUrls.get(i);
            // A null definition is a valid LinkedHashMap key, so entries without one share a
            // group.
            List<PullStreamProtocol> definitionPullUrlList = definitionPullStreamMap.get(pullStreamProtocol.getDefinition());
            if (definitionPullUrlList == null) {
                definitionPullUrlList = new ArrayList<>();
                definitionPullStreamMap.put(pullStreamProtocol.getDefinition(), definitionPullUrlList);
            }
            definitionPullUrlList.add(pullStreamProtocol);
        }
        // The list is emptied only after every entry is copied into a group, then the same list
        // object is refilled, so anyone holding it sees the filtered result.
        pullUrls.clear();

        for (Map.Entry<String, List<PullStreamProtocol>> entry : definitionPullStreamMap.entrySet()) {
            List<PullStreamProtocol> definitionPullUrlList = entry.getValue();
            PullStreamProtocol hdl = null;
            PullStreamProtocol webrtc = null;
            for (int i = 0; i < definitionPullUrlList.size(); i++) {
                PullStreamProtocol pullStreamProtocol = definitionPullUrlList.get(i);
                // getProtocol() must not be null or this throws; if a group has several WEBRTC or
                // HDL entries, the last one wins.
                if (pullStreamProtocol.getProtocol().equals("WEBRTC")) {
                    webrtc = pullStreamProtocol;
                }
                if (pullStreamProtocol.getProtocol().equals("HDL")) {
                    hdl = pullStreamProtocol;
                }
            }
            // Example: group [HDL-720, WEBRTC-720] keeps WEBRTC-720 with the V2 player on and
            // HDL-720 with it off; a group with only other protocols, or only WEBRTC with V2 off,
            // adds nothing.
            if (null != webrtc && LiveRepository.Companion.getInstance().isUseV2Player()) {
                pullUrls.add(webrtc);
            } else {
                if (hdl != null)
                    pullUrls.add(hdl);
            }
        }

        definitionPullStreamMap.clear();

        // Reached when no group kept an entry, for example when every entry uses a protocol other
        // than WEBRTC or HDL; the list is then left empty.
        if (pullUrls.isEmpty()) {
            AppMethodBeat.o(3405);
            return null;
        }

        // WEBRTC survives only with V2 on, so this pass looks for a default-flagged WEBRTC entry
        // among the survivors.
        if (LiveRepository.Companion.getInstance().isUseV2Player()) {
            for (PullStreamProtocol pullStreamProtocol : pullUrls) {
                if (pullStreamProtocol.getDefault() && pullStreamProtocol.getProtocol().equals("WEBRTC")) {
                    AppMethodBeat.o(3405);
                    return pullStreamProtocol;
                }
            }
        }
        // Also runs with V2 on, covering groups that had no WEBRTC entry and kept HDL.
        for (PullStreamProtocol pullStreamProtocol : pullUrls) {
            if (pullStreamProtocol.getDefault() && pullStreamProtocol.getProtocol().equals("HDL")) {
                AppMethodBeat.o(3405);
                return pullStreamProtocol;
            }
        }

        // No default flag matched, so the first survivor, from the first definition seen, is
        // returned; survivors [HDL-480, HDL-720] with no flags give HDL-480.
        PullStreamProtocol pullStreamProtocol = pullUrls.get(0);
        AppMethodBeat.o(3405);
        return pullStreamProtocol;
    }


    /**
     * Same selection as the instance method, applied to LiveRoomStreamInfo; the argument list is
     * cleared and refilled with the survivors, so the caller sees the filtered list afterwards.
     */
    public static LiveRoomStreamInfo getDefaultPullStreamProtocol(List<LiveRoomStreamInfo> liveRoomStreamInfos) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{liveRoomStreamInfos}, null, true, 2477, 1);
        if (patchResult.isSupported) {
            return (LiveRoomStreamInfo) patchResult.result;
        }
        AppMethodBeat.i(3410);
        // Null or empty input returns null and leaves the list as it is.
        if (liveRoomStreamInfos == null || liveRoomStreamInfos.isEmpty()) {
            AppMethodBeat.o(3410);
            return null;
        }

        Map<String, List<LiveRoomStreamInfo>> definitionPullStreamMap = new LinkedHashMap<>();
        for (int i = 0; i < liveRoomStreamInfos.size(); i++) {
            LiveRoomStreamInfo liveRoomStreamInfo = liveRoomStreamInfos.get(i);
            List<LiveRoomStreamInfo> definitionPullUrlList = definitionPullStreamMap.get(liveRoomStreamInfo.getDefinition());
            if (definitionPullUrlList == null) {
                definitionPullUrlList = new ArrayList<>();
                definitionPullStreamMap.put(liveRoomStreamInfo.getDefinition(), definitionPullUrlList);
            }
            definitionPullUrlList.add(liveRoomStreamInfo);
        }
        liveRoomStreamInfos.clear();

        for (Map.Entry<String, List<LiveRoomStreamInfo>> entry : definitionPullStreamMap.entrySet()) {
            List<LiveRoomStreamInfo> definitionPullUrlList = entry.getValue();
            LiveRoomStreamInfo hdl = null;
            LiveRoomStreamInfo webrtc = null;
            for (int i = 0; i < definitionPullUrlList.size(); i++) {
                LiveRoomStreamInfo liveRoomStreamInfo = definitionPullUrlList.get(i);
                if (liveRoomStreamInfo.getProtocol().equals("WEBRTC")) {
                    webrtc = liveRoomStreamInfo;
                }
                if (liveRoomStreamInfo.getProtocol().equals("HDL")) {
                    hdl = liveRoomStreamInfo;
                }
            }
            // Each definition adds at most one entry here, by the same WEBRTC-then-HDL rule as the
            // instance method.
            if (null != webrtc && LiveRepository.Companion.getInstance().isUseV2Player()) {
                liveRoomStreamInfos.add(webrtc);
            } else {
                if (hdl != null)
                    liveRoomStreamInfos.add(hdl);
            }
        }

        definitionPullStreamMap.clear();

        if (liveRoomStreamInfos.isEmpty()) {
            AppMethodBeat.o(3410);
            return null;
        }

        if (LiveRepository.Companion.getInstance().isUseV2Player()) {
            for (LiveRoomStreamInfo pullStreamProtocol : liveRoomStreamInfos) {
                if (pullStreamProtocol.isDefault() && pullStreamProtocol.getProtocol().equals("WEBRTC")) {
                    AppMethodBeat.o(3410);
                    return pullStreamProtocol;
                }
            }
        }
        for (LiveRoomStreamInfo pullStreamProtocol : liveRoomStreamInfos) {
            if (pullStreamProtocol.isDefault() && pullStreamProtocol.getProtocol().equals("HDL")) {
                AppMethodBeat.o(3410);
                return pullStreamProtocol;
            }
        }

        LiveRoomStreamInfo pullStreamProtocol = liveRoomStreamInfos.get(0);
        AppMethodBeat.o(3410);
        return pullStreamProtocol;
    }

}
