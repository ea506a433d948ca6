package com.bx.login.repository.model;

import java.io.Serializable;

/** The answer to an authorization: the link that hands the result back to the asking app. */
public class OauthBean implements Serializable {
    public String scheme;
}
