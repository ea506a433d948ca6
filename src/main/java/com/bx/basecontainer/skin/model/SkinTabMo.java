/*
 * Serializable skin holder pairing a key and background image with BottomNavigationItem entries;
 * the map is created empty in the constructor, so callers can add entries immediately.
 */
package com.bx.basecontainer.skin.model;

import com.bx.bxui.bottomnavbar.BottomNavigationItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SkinTabMo implements Serializable {
    public String key;
    public Map<String, BottomNavigationItem> bottomItemMap;
    /*** 皮肤包底纹*/
    public String tabbarBGImage;

    public SkinTabMo() {
        AppMethodBeat.i(38215);
        bottomItemMap = new HashMap<>();
        AppMethodBeat.o(38215);
    }
}
