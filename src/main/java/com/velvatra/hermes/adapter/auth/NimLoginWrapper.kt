package com.velvatra.hermes.adapter.auth

import com.velvatra.imservice.sdk.RequestCallback

/**
 * The nim login wrapper.
 *
 * @param loginInfo Nim login info
 * @param callback the request callback
 */
class NimLoginWrapper(val loginInfo: NimLoginInfo, val callback: RequestCallback<Void>?)
