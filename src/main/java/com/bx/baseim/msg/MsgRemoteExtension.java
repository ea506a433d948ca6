/*
 * Declares no members, so implementing it adds only the type itself.
 */
package com.bx.baseim.msg;

public interface MsgRemoteExtension {
}
