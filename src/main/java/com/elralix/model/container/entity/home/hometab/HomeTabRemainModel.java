/*
 * Maps the keyList and valueMap keys of a response into a list of strings and a nested value
 * model; both are nullable and stay null when Gson finds no matching key.
 */
package com.elralix.model.container.entity.home.hometab;

import com.google.gson.annotations.SerializedName;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;
import java.util.List;

public class HomeTabRemainModel implements Serializable {
    @SerializedName("keyList")
    @Nullable
    public List<String> keyList;

    public static class ValueMapModel implements Serializable {
        public static class UserListModel {
            public static class ContentListModel {
            }
        }
    }

    @SerializedName("valueMap")
    @Nullable
    public ValueMapModel valueMap;
}
