package com.velvatra.hermes.channel.auth

/**
 * The account's state as AuthManager reports it: AuthStatusInvalid, AuthStatusLoggedIn,
 * AuthStatusUnLogin, AuthStatusInfo or AuthStatusError.
 */
abstract class AuthStatus
