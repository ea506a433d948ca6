package com.bx.jrich;

/**
 * Sizes shared by the rich-text spans. An inline image of baseHeight pixels sits baseOffset pixels
 * below the baseline, so it lines up with the descent of the text beside it; DPImageSpan scales
 * the offset to its own height.
 */
public class RichTextUtils {
    public static float baseHeight = 40f;
    public static float baseOffset = 4f;
}
