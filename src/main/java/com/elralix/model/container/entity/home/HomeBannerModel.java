/*
 * Holds one banner record as a mutable bean that extends BaseBean and is Serializable, with image,
 * background and foreground URLs, a type, a scheme, a site name, an integer id and start and end
 * times. Each field is read and written only through its own getter and setter, and no method
 * derives or checks a value. Until its setter runs, every String field stays null and id stays 0.
 */
package com.elralix.model.container.entity.home;

import com.ixrovio.data.response.BaseBean;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;

/**
 * Banner数据类
 */
public class HomeBannerModel extends BaseBean implements Serializable {

    /**
     * Fixed at 1, so a change here makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1;

    private String backgroundUrl;
    /**
     * Start and end times are kept as raw strings, and nothing here parses them or checks that the
     * start comes before the end.
     */
    private String endTime;
    private String foregroundUrl;

    private int id;
    private String image;
    private String type;
    private String startTime;
    private String siteName;
    private String scheme;

    /**
     * Marked nullable, like getForegroundUrl, so callers must handle a missing image; the
     * unannotated getters also return null before their setters run.
     */
    public @Nullable
    String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public @Nullable
    String getForegroundUrl() {
        return foregroundUrl;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setForegroundUrl(String foregroundUrl) {
        this.foregroundUrl = foregroundUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
