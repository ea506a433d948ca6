package com.ixrovio.login.tools

/**
 * The proof of a passed slide check: the captcha's token, which the next code send carries.
 */
class SlideCode(var token: String? = null)
