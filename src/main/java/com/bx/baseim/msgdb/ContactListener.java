package com.bx.baseim.msgdb;

/**
 * Desc: 联系人
 */
public interface ContactListener {
}
