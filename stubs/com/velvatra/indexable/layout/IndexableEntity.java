package com.velvatra.indexable.layout;

/**
 * Stand-in for the indexed list library (not served under this package): an entry of an indexed
 * list, filed under the letter of the field it is indexed by.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexByField);

    void setFieldPinyinIndexBy(String pinyin);
}
