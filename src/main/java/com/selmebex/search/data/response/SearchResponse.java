/*
 * Serializable search result holding one live room, a list of users, two boolean flags and a user
 * count.
 */
package com.selmebex.search.data.response;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public SearchLiveInfo liveRoomNew;
    public List<SearchUserInfo> user;
    public boolean lastLiveRoom;
    public boolean lastUser;
    public int userSize;

}
