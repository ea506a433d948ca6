package com.ixrovio.login.data.response

import com.velvatra.indexable.layout.IndexableEntity
import java.io.Serializable

/**
 * A country of the country code list: its name and dialling code. The country picker's index
 * groups and sorts by the name.
 */
class CountryBean(var countryName: String? = null, var countryCode: String? = null) : IndexableEntity, Serializable {

    override fun getFieldIndexBy(): String? = countryName

    override fun setFieldIndexBy(indexByField: String?) {
        countryName = indexByField
    }

    override fun setFieldPinyinIndexBy(pinyin: String?) {}
}
