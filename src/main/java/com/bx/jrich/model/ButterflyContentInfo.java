/*
 * Plain, serializable data for one rich-text element: a numeric type tag plus a link and a link
 * action. toRichTextString turns the object into a JSON string through RichTextModelUtils.toJson.
 */
package com.bx.jrich.model;

import com.bx.jrich.RichTextModelUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 蝴蝶定义的富文本元素数据结构
 */
public class ButterflyContentInfo implements Serializable {

    public Integer type;
    public String link;
    /**
     * linkAction
     */
    public String linkaction;

    /**
     * 生成实体对应的json数据
     *
     * @return 返回结果
     */
    public String toRichTextString() {
        AppMethodBeat.i(24502);
        // The trace call pair i/o with id 24502 brackets the conversion; if toJson throws, o is
        // skipped.
        String result = RichTextModelUtils.toJson(this);
        AppMethodBeat.o(24502);
        return result;
    }
}
