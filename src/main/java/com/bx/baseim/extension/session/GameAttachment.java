/*
 * Describes a shared game as seven string fields and converts them to and from a flat JSON object
 * keyed by the KEY_GAME_ constants; the no-argument constructor passes 702 to BxAttachment.
 * packData and parseData use the same constant for each field, which keeps the two directions
 * symmetric, so changing a constant changes both. getTextContent builds the chat preview from
 * gameTitle alone.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class GameAttachment extends BxAttachment {
    private static final String KEY_GAME_DES = "game_des";
    private static final String KEY_GAME_ICON = "game_icon";
    /**
     * The gameLink field travels under "link_type", not a game_ prefixed key, so JSON from other
     * senders must use that name to fill it.
     */
    private static final String KEY_GAME_LINK = "link_type";
    private static final String KEY_GAME_NAVIGATOR = "game_navigator";
    private static final String KEY_GAME_TITLE = "game_title";
    private static final String KEY_GAME_TYPE = "game_type";
    private static final String KEY_GAME_URL = "game_url";
    public String gameDes;
    public String gameIcon;
    public String gameLink;
    public String gameNavi;
    public String gameTitle;
    public String gameType;
    public String gameUrl;

    public GameAttachment() {
        super(702);
    }

    /**
     * isSend picks R.string.y for the sender's copy and R.string.x for the receiver's, and
     * gameTitle fills the format argument; a null title is passed to ResourceUtils.formatString
     * unchanged.
     */
    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28482);
        String text = ResourceUtils.formatString(isSend ? R.string.y : R.string.x, this.gameTitle);
        AppMethodBeat.o(28482);
        return text;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28479);
        JSONObject object = new JSONObject();
        object.put(KEY_GAME_TITLE, (Object) this.gameTitle);
        object.put(KEY_GAME_ICON, (Object) this.gameIcon);
        object.put(KEY_GAME_URL, (Object) this.gameUrl);
        object.put(KEY_GAME_DES, (Object) this.gameDes);
        object.put(KEY_GAME_TYPE, (Object) this.gameType);
        object.put(KEY_GAME_NAVIGATOR, (Object) this.gameNavi);
        object.put(KEY_GAME_LINK, (Object) this.gameLink);
        AppMethodBeat.o(28479);
        return object;
    }

    /**
     * Null input leaves all fields as they were; any key missing from a non-null object resets its
     * field to null.
     */
    @Override // com.bx.baseim.extension.session.BxAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28475);
        if (object == null) {
            AppMethodBeat.o(28475);
            return;
        }
        this.gameTitle = object.getString(KEY_GAME_TITLE);
        this.gameIcon = object.getString(KEY_GAME_ICON);
        this.gameUrl = object.getString(KEY_GAME_URL);
        this.gameDes = object.getString(KEY_GAME_DES);
        this.gameType = object.getString(KEY_GAME_TYPE);
        this.gameNavi = object.getString(KEY_GAME_NAVIGATOR);
        this.gameLink = object.getString(KEY_GAME_LINK);
        AppMethodBeat.o(28475);
    }
}
