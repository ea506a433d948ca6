package com.velvatra.hermes.channel.auth

/**
 * 账号信息有错误，请查看具体原因
 */
class AuthStatusError protected constructor() : AuthStatus()
