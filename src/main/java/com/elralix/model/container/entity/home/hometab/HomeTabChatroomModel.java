/*
 * Gson fills the nullable normalRoom and hotRoom fields from the keys of the same names, so
 * callers must check each for null before use.
 */
package com.elralix.model.container.entity.home.hometab;

import com.google.gson.annotations.SerializedName;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;

public class HomeTabChatroomModel  implements Serializable {

    @SerializedName("normalRoom")
    @Nullable
    public RoomModel normalRoom;

    @SerializedName("hotRoom")
    @Nullable
    public RoomModel hotRoom;

    public static class RoomModel implements Serializable {
    }

    public static class ContentListModel {

        public static class OwnerModelModel {
        }

        public static class ExtModel {
        }
    }
}
