/*
 * Serializable page of a user's album: owner details, portrayal and detail item lists, a count, an
 * end flag and an anchor string, with no logic.
 */
package com.bx.user.net.model.album;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumBO implements Serializable {

    @Nullable
    public String userContentCount;
    public long count;
    public boolean end;
    @Nullable
    public String uid;
    @Nullable
    public Integer gender;
    public int age;
    @Nullable
    public String avatar;
    @Nullable
    public String distance;
    @Nullable
    public String nickname;
    @Nullable
    public String chatSchema;
    public int accountStatus;
    public List<PortrayalAlbumVO> portrayalAlbumVOList;
    public List<UserDetailAlbumBean> albumVOList;
    public String anchor;
    public boolean isOnline;
    public boolean isFollow;
}
