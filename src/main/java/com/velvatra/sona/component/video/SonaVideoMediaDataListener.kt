/*
 * Declares no members, so implementing it requires no methods.
 */
package com.velvatra.sona.component.video

interface SonaVideoMediaDataListener {
}
