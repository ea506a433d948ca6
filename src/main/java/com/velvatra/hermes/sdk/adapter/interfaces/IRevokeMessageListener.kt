/*
 * Revoke listener interface; it declares no members.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface IRevokeMessageListener {
}
