package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 13 message: its text, and for a revoke tip the message it replaced.
 */
public class Pattern13Model implements Serializable {
    public String content;
    /** A revoke tip's message as it was, for its sender to edit again. */
    public com.bx.baseim.extension.session.UndoMsgInfo undo;
}
