/*
 * Style settings for one rich-text block: alignment, spacing, indents, corners, gradient colors,
 * border and padding, plus the list of content elements the style applies to. That list is typed
 * as the base ButterflyContentInfo, so it can hold text elements (type 0) and image elements (type
 * 1) side by side. Every field is a nullable wrapper or reference, so unset values stay null.
 */
package com.bx.jrich.model;

import com.bx.jrich.RichTextModelUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * 富文本样式信息
 */
public class ButterflyStyleInfo implements Serializable {
    /**
     * 文本对齐方式
     */
    public Integer alignment;
    /**
     * 垂直对齐方式
     */
    public Integer verticalalignment;
    /**
     * 行间距
     */
    public Double linespacing;
    /**
     * 首行缩进
     */
    public Double firstlineheadindent;
    public Double cornerradius;
    /**
     * 角度
     */
    public Integer rectcorner;
    /**
     * 背景开始颜色
     */
    public String startcolor;
    /**
     * 背景结束颜色
     */
    public String endcolor;
    /**
     * 背景渐变样式
     */
    public Integer gradientorientation;
    /**
     * 边框颜色
     */
    public String bordercolor;
    /**
     * 边框宽度
     */
    public Double borderwidth;
    /**
     * 所有 padding
     */
    public Double padding;
    /**
     * paddingleft
     */
    public Double paddingleft;
    /**
     * paddingright
     */
    public Double paddingright;
    /**
     * paddingtop
     */
    public Double paddingtop;
    /**
     * paddingbottom
     */
    public Double paddingbottom;
    /**
     * 内容
     */
    public List<ButterflyContentInfo> richtextlist;

    /**
     * 生成实体对应的json数据
     *
     * @return 返回结果
     */
    public String toRichTextString() {
        AppMethodBeat.i(24506);
        // The object is converted to JSON here; AppMethodBeat.o runs only if toJson returns
        // normally.
        String result = RichTextModelUtils.toJson(this);
        AppMethodBeat.o(24506);
        return result;
    }
}
