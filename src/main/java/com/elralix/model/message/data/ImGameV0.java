/*
 * Serializable bean of game strings; errorString starts as an empty string, while the other four
 * fields start null.
 */
package com.elralix.model.message.data;

import java.io.Serializable;

public class ImGameV0 implements Serializable {
    public String errorString = "";

    public String gameCode;
    public String gameId;
    public String imgUrl;
    public String name;
}
