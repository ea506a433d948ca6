package com.bx.core.common;

/**
 * The kind of system message list a notification opens: system notices (31) or order notices (2),
 * as the message screens number them.
 */
public interface SystemMessageType {
    int System = 31;
    int Order = 2;
}
