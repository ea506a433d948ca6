/*
 * Marker interface with no members, implemented by SessionNoDisturbManager.
 */
package com.velvatra.hermes.sdk.adapter.session.nodisturb

interface ISessionNoDisturbManager {

}
