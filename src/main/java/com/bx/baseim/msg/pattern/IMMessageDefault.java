/*
 * Wraps an IMessage as a chat item that always reports IMMsgType.PATTERN_DEFAULT as its item type.
 * It also carries a DefaultPatternModel that the caller supplies.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.model.DefaultPatternModel;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * 默认配置model 发送 nerv text  json ext 数据 转譯出来的卡片 回调类型为 18的 导致未识别就使用 18 容器处理
 *  json
 *     {"event":18,"content":"[测试1]这里是content的内容","url":"https://www.baidu.com","extra":"这里是额外数据","title":"[测试1]这里是title的内容"}
 */

public class IMMessageDefault extends IMMessageBase {

    /**
     * Public and not final: the constructor sets it from its argument as given, and callers can
     * read or replace it afterwards.
     */
    public DefaultPatternModel patternModel;

    public IMMessageDefault(IMessage msg, DefaultPatternModel patternModel) {
        super(msg);
        this.patternModel = patternModel;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29460);
        int type = IMMsgType.PATTERN_DEFAULT.getType();
        AppMethodBeat.o(29460);
        return type;
    }
}
