/*
 * Handles the H5 action gameCardReload by turning its JSON params into a GameCardEvent and posting
 * it on the default EventBus, so IM subscribers can rewrite a game card message. The card is
 * located by msgId. The bridgeParams array becomes a list of name/val pairs that give the card's
 * new field values. The page is answered with true once the event has been posted.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.event.GameCardEvent;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 指令 : gameCardReload
 * 功能 : 修改IM游戏卡片内容 .
 * Json:
 * {
 * "msgId":"12345",  //消息的Id,用于定位消息
 * "bridgeParams":
 * [
 * {
 * "name":"HeroName", //需要修改的字段名
 * "val":"亚索" //字段新的值
 * },
 * {
 * "name":"TeamName", //需要修改的字段名
 * "val":"Team01" //字段新的值
 * }
 * ]
 * }
 */
public class IMBxPlugin extends H5SimplePlugin {

    public static final String ACTION_MODIFY_GAMECARD = "gameCardReload";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        AppMethodBeat.i(5376);
        h5EventFilter.addEvent(ACTION_MODIFY_GAMECARD);
        AppMethodBeat.o(5376);
    }

    @Override
    public void handleEvent(H5BridgeContext h5BridgeContext, H5Event h5Event) {
        AppMethodBeat.i(5377);
        String action = h5Event.getAction();
        // Only gameCardReload is acted on; other actions return without a reply.
        if (ACTION_MODIFY_GAMECARD.equals(action)) {
            updateGameCard(h5BridgeContext, h5Event);
        }
        AppMethodBeat.o(5377);
    }

    /**
     * 更新游戏卡片
     */
    private void updateGameCard(H5BridgeContext h5BridgeContext, H5Event h5Event) {
        AppMethodBeat.i(5379);
        // A null params object skips everything, including the bridge reply.
        JSONObject jsonObject = h5Event.params;
        if (null != jsonObject) {
            String msgId = jsonObject.getString("msgId");
            // Without a msgId the card can't be located, so the event is not posted and no reply
            // is sent.
            if (TextUtils.isEmpty(msgId)) {
                Log.e("IMBxPlugin", "gameCardReload: MsgId==null, " + jsonObject.toString());
                AppMethodBeat.o(5379);
                return;
            }
            final GameCardEvent gameCardEvent = new GameCardEvent();
            gameCardEvent.msgId = msgId;
            gameCardEvent.catId = jsonObject.getString("catId");
            gameCardEvent.gameCardId = jsonObject.getString("gameCardId");
            gameCardEvent.catName = jsonObject.getString("catName");
            // The JSON key is lowercase "nickname" while the event field is nickName.
            gameCardEvent.nickName = jsonObject.getString("nickname");
            List<GameCardEvent.Info> bridgeParams = new ArrayList<>();
            try {
                // A missing bridgeParams array leaves the list empty, and the event is still
                // posted with just the top-level fields.
                JSONArray params = jsonObject.getJSONArray("bridgeParams");
                if (params != null) {
                    for (int i = 0; i < params.size(); i++) {
                        // A null or non-object entry throws inside the loop; the catch keeps the
                        // pairs already collected and drops the rest.
                        JSONObject param = params.getJSONObject(i);
                        GameCardEvent.Info info = new GameCardEvent.Info();
                        info.name = param.getString("name");
                        info.val = param.getString("val");
                        bridgeParams.add(info);
                    }
                }
            } catch (Exception e) {
                LogUtil.d("IMBxPlugin" + e.getMessage() + ", data:" + jsonObject.toString());
            }
            gameCardEvent.bridgeParams = bridgeParams;
            // Posted synchronously to subscribers before the reply below, so the reply follows
            // delivery to subscribers.
            EventBus.getDefault().post(gameCardEvent);

            if (null != h5BridgeContext) {
                h5BridgeContext.sendBridgeResult(h5Event, true);
            }
        }
        AppMethodBeat.o(5379);
    }
}
