package com.ixrovio.usercenter.data.response

/** The user's basic profile as the edit profile screen loads it (/user/basic/info). */
class UserBasicInfoResponse
