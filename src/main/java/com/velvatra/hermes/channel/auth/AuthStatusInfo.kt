package com.velvatra.hermes.channel.auth

/**
 * accountId有变化，请再次登录im
 */
class AuthStatusInfo protected constructor() : AuthStatus()
