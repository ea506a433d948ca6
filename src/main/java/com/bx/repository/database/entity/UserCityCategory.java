/*
 * A Room row holding one user's last chosen city and category, one row per user, since user_id is
 * the whole primary key.
 */
package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ColumnInfo;

import java.io.Serializable;

/**
 * The city and category a user last chose.
 */
@Entity(tableName = "user_city_category", primaryKeys = {"user_id"})
public class UserCityCategory implements Serializable {
    // The entity's primaryKeys names this column, user_id, not the field, so the name here and the
    // key must change together; category keeps its field name as its column.
    @ColumnInfo(name = "user_id")
    @NonNull
    private String userId;
    @ColumnInfo(name = "city_name")
    private String cityName;
    private String category;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
