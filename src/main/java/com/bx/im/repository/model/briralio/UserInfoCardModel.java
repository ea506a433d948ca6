/*
 * Wraps a user info card together with its description lines and a source tag; all three fields
 * may be null.
 */
package com.bx.im.repository.model.briralio;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class UserInfoCardModel implements Serializable {

    @Nullable
    public List<String> descriptionList;

    @Nullable
    public UserInfoCardDTO otherUserInfo;

    @Nullable
    public String sourceFrom;
}
