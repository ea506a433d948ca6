/*
 * Serializable holder of avatar, nickname, int gender code and birthday string, with no behaviour.
 */
package com.elralix.model.sign.data;

import java.io.Serializable;

public class DefaultSignInfo implements Serializable {
    public String avatar;

    public String nickname;

    public int gender;

    public String birthday;
}
