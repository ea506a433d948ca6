package com.velvatra.nimlib.hm

/**
 * The IM service's user info manager, which the service builds. Its queries' listeners stand beside
 * it (`HMUserInfoManager*Listener`), but nothing in the tree calls a query, so it holds none.
 */
internal class HMUserInfoManager
