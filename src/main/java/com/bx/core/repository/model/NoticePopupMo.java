package com.bx.core.repository.model;

import java.io.Serializable;

/**
 * A notice popup the server asks to show in a scene: isShow 1 shows it, and its button opens
 * buttonScheme. confirmKey is sent back when the user closes or follows it.
 */
public class NoticePopupMo implements Serializable {
    public int isShow;
    public String title;
    public String subTitle;
    public String buttonTitle;
    public String buttonScheme;
    public String confirmKey;
}
