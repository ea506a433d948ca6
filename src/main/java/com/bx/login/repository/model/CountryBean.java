/*
 * Country row for the indexed list, keyed by countryName: the indexing library reads that name and
 * can overwrite it, and any pinyin it supplies is discarded.
 */
package com.bx.login.repository.model;

import com.velvatra.indexable.layout.IndexableEntity;

import java.io.Serializable;

/**
 * 国家
 */
public class CountryBean implements IndexableEntity, Serializable {
    public String countryName;
    public String countryCode;

    public CountryBean(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    @Override
    public String getFieldIndexBy() {
        return countryName;
    }

    @Override
    public void setFieldIndexBy(String indexByField) {
        this.countryName = indexByField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
