/*
 * Holds one medal entry, made of an id, an icon and a name, as private fields with a plain getter
 * and setter each. It implements Serializable without a fixed serialVersionUID, so the default id
 * computed from the class shape applies.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class MedalResponseDo implements Serializable {

    /**
     * id	勋章ID
     */
    private long id;

    /**
     * medalIcon	勋章图标原图
     */
    private String medalIcon;

    /**
     * medalName	勋章名
     */
    private String medalName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }
}
