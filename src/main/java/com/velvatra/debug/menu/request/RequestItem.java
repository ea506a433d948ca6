package com.velvatra.debug.menu.request;

import java.io.Serializable;

/**
 * One recorded API request, as the request list and viewer show it.
 */
public class RequestItem implements Serializable {
    public String url;
    public int code;
    public long delay;
    public String header;
    public String request;
    public String response;
}
