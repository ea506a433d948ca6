package com.bx.container.external;

import java.io.Serializable;

/** The authorization code handed back to the asking app. */
public class GameOAuth2Mo implements Serializable {
    public String code;
}
