/*
 * Room entity for table categoryCity, holding one row per cityName (the non-null primary key),
 * with that city's whole category list stored through CategoryTableConverter.
 */
package com.bx.repository.model.category;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.bx.repository.database.CategoryTableConverter;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "categoryCity")
public class CategoryTableBean implements Serializable {
    @TypeConverters(CategoryTableConverter.class)
    public List<CategoryCityBean> cateData;

    @NonNull
    @PrimaryKey()
    public String cityName;
}
