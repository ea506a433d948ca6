package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The JSON of the recommended items last shown, under its id.
 */
@Entity(tableName = "recommendIds")
public class RecommendId implements Serializable {
    @NonNull
    @PrimaryKey
    public String id = "";

    public String recommendJsons;

    public RecommendId(String recommendJsons) {
        this.recommendJsons = recommendJsons;
    }
}
