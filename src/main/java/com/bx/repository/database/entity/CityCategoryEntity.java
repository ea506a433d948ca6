package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * The category list of one city, kept as the JSON the server sent.
 */
@Entity(tableName = "cityCategory")
public class CityCategoryEntity implements Serializable {
    @NonNull
    @PrimaryKey
    public String cityName = "";

    public String cityCategoryJson;
}
