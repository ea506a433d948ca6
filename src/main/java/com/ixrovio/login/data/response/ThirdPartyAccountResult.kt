package com.ixrovio.login.data.response

import com.velvatra.paginglist.entity.PageResult

/** The third-party account list as one page (the backend answers the whole list). */
class ThirdPartyAccountResult : PageResult<ThirdPartyAccount>()
