package com.velvatra.hermes.adapter.interfaces

/**
 * The older adapter's user info manager, as `ConnectionAdapter` holds it; no member is called
 * through it.
 */
interface IUserInfoManager
