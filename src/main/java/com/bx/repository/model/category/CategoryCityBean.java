/*
 * Category record nested inside a city's category list; Room stores its subCatList field through
 * CategoryCityItemConverter, because Room cannot store a List column by itself.
 */
package com.bx.repository.model.category;

import androidx.room.TypeConverters;

import com.bx.repository.database.CategoryCityItemConverter;

import java.io.Serializable;
import java.util.List;

public class CategoryCityBean implements Serializable {

    public String catIcon;
    public String catName;
    public String orderNo;
    public String parentId;
    @TypeConverters(CategoryCityItemConverter.class)
    public List<SubCatBean> subCatList;

}
