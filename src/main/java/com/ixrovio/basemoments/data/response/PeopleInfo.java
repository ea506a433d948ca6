package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * The live room a user is live in: the address that opens it.
 */
public class PeopleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
