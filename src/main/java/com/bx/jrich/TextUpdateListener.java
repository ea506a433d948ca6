package com.bx.jrich;

/**
 * Told by a DPImageSpan when its network image has finished loading (or failed), so the text that
 * holds the span can be laid out again.
 */
public interface TextUpdateListener {
    void onTextUpdate();
}
