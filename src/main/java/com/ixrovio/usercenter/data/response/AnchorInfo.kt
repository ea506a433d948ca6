package com.ixrovio.usercenter.data.response

/**
 * The anchor info the anchor center loads for the signed-in user.
 */
class AnchorInfo
