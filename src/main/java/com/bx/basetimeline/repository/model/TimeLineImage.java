/*
 * Serializable image entry with three URL sizes, a display order, pixel height and width, a label,
 * a GIF flag and a theme color.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLineImage  implements Serializable {
    public String standardUrl;//800大小,
    public String preViewUrl;//704大小，
    public String imageUrl;//原图
    public int order;
    public int imgHeight;
    public int imgWidth;
    public String label;
    public boolean whetherGif;
    public String themeColor;
}
