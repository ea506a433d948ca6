package com.ixrovio.im.data.bean

/** A union company the user may join when accepting an invitation. */
class UnionCompanyInfo {
    var unionCompanyId: String? = null
    var companyName: String? = null
}
