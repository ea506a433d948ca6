/*
 * Declares an empty interface with no members, so implementing it adds nothing.
 */
package com.bx.container.utils.interceptor

interface IChildPreInterceptor {
}
