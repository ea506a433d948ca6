package com.ixrovio.h5container;

import java.io.Serializable;

/**
 * A web page to open, handed to XxqH5Activity as the WEB_VIEW_EXT extra: its title and address.
 */
public class WebViewExt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
