/*
 * One card of the recommend feed, whose containerType picks which of four info objects applies:
 * timeline, room, card or game. getItemType hands containerType straight to the multi-type
 * adapter, so the view types are the raw codes 1 to 4. enableInjectData checks the code against
 * the supported list. getContentType reads the type field of the info object that matches the code
 * and returns it as a string.
 */
package com.bx.basetimeline.repository.model.recommend.feed;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class NewRecommendItem implements Serializable, MultiItemEntity {
    //动态
    public static final int CARD_TYPE_TIMELINE = 1;
    //房间
    public static final int CARD_TYPE_ROOM = 2;
    //卡片型
    public static final int CARD_TYPE_CARD = 3;
    //游戏
    public static final int CARD_TYPE_GAME = 4;

    public RecommendTimelineBean timelineInfo;
    public RecommendRoomBean roomInfo;
    public RecommendCardBean cardInfo;
    public RecommendGameInfoBean gameInfo;

    /**
     * These are per-instance fields, so they are built and serialized with every item; mList is a
     * fixed-size view over typesArr.
     */
    public Integer[] typesArr = new Integer[]{CARD_TYPE_TIMELINE, CARD_TYPE_ROOM, CARD_TYPE_CARD, CARD_TYPE_GAME};
    public List<Integer> mList = Arrays.asList(typesArr);

    public int type;
    public int containerType;
    public String contentId;
    public String userId;
    public String recInfo;
    public String uid;
    public String dynamicId;
    public String coverUrl;
    public int coverUrlWidth;
    public int coverUrlHeight;
    public String coverGifUrl;
    public String currentUseCoverUrl;
    public String themeColor;

    /**
     * 若服务端接口返回组件样式类型数据容器，判断当前组件是否可以设置组件数据，目前支持timeline，room，card，game类型
     *
     * @return 是否支持
     */
    public boolean enableInjectData() {
        AppMethodBeat.i(14181);
        // containerType is boxed to Integer for contains, so 3 gives true and 0 or 7 gives false.
        boolean enble = mList.contains(containerType);
        AppMethodBeat.o(14181);
        return enble;
    }

    /**
     * 获取当前组件的内容类型，目前支持timeline，room，card，game类型
     *
     * @return 内容类型
     */
    public String getContentType() {
        AppMethodBeat.i(14185);
        switch (containerType) {
            case CARD_TYPE_TIMELINE:
                if (timelineInfo != null) {
                    // The int contentType becomes text through concatenation, so 2 gives "2". The
                    // game case instead returns gameType as is, which may be null.
                    String typeStr = timelineInfo.contentType + "";
                    AppMethodBeat.o(14185);
                    return typeStr;
                }
            case CARD_TYPE_ROOM:
                if (roomInfo != null) {
                    String typeStr = roomInfo.contentType + "";
                    AppMethodBeat.o(14185);
                    return typeStr;
                }
            case CARD_TYPE_CARD:
                if (cardInfo != null) {
                    String typeStr = cardInfo.contentType + "";
                    AppMethodBeat.o(14185);
                    return typeStr;
                }
            case CARD_TYPE_GAME:
                if (gameInfo != null) {
                    String typeStr = gameInfo.gameType;
                    AppMethodBeat.o(14185);
                    return typeStr;
                }
        }
        // A containerType outside 1 to 4 skips every case and ends here with the empty string.
        AppMethodBeat.o(14185);
        return "";
    }

    @Override
    public int getItemType() {
        return containerType;
    }
}
