package com.bx.repository.model.category;

import java.io.Serializable;

/**
 * A sub-category of a city's category, kept in CategoryCityBean.subCatList.
 */
public class SubCatBean implements Serializable {
}
