/*
 * Declares MessageType as an empty interface with no members.
 */
package com.ixrovio.im.session;

public interface MessageType {}
