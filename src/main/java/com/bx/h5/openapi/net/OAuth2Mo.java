package com.bx.h5.openapi.net;

import java.io.Serializable;

/**
 * The authorization code the open API hands to a game page.
 */
public class OAuth2Mo implements Serializable {
    public String code;
}
