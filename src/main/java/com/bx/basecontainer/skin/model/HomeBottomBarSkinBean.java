/*
 * Serializable skin description for the home bottom bar: a key, a background image, and HomeBarMo
 * entries, each giving one item's id, texts, text colors and icon URLs.
 */
package com.bx.basecontainer.skin.model;

import java.io.Serializable;
import java.util.List;

public class HomeBottomBarSkinBean implements Serializable {
    public List<HomeBarMo> icons;
    public String key;
    /*** 皮肤包底纹*/
    public String tabbarBGImage;

    public static class HomeBarMo implements Serializable {
        public String iconActiveText;
        /*** 选项id*/
        public String itemId;
        public String textActiveColor;

        public String iconUrl;

        public String iconText;

        /*** 文本颜色*/
        public String textColor;

        public String iconMoveText;

        public String iconMoveUrl;

    }
}
