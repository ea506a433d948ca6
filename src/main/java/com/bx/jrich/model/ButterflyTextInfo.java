/*
 * Text element of the rich-text model: its constructor sets the inherited type tag to 0, which
 * separates it from image elements (type 1). It also holds the text, size, color, font, decoration
 * and kerning fields.
 */
package com.bx.jrich.model;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ButterflyTextInfo extends ButterflyContentInfo {

    public String text;
    public Double textsize;
    /**
     * 文本颜色
     */
    public String textcolor;
    public String fontname;
    public String textstyle;
    public String backgroundcolor;
    public Boolean underline;
    public Boolean strikethrough;
    /**
     * 文本之间的间距
     */
    public Double kerning;

    public ButterflyTextInfo() {
        AppMethodBeat.i(24508);
        type = 0;
        AppMethodBeat.o(24508);
    }
}
