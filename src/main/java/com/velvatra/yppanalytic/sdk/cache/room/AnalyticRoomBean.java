package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored analytics record: the bean as JSON and the time it was saved (epoch ms as text).
 */
@Entity(tableName = "ypp_analytictable")
public class AnalyticRoomBean {
    @PrimaryKey(autoGenerate = true)
    public int num;
    public String jsonData;
    public String createTime;
}
