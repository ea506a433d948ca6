/*
 * Pairs an event type code with the FunInfo it concerns; both are fixed in the constructor.
 */
package com.ixrovio.basemoments.data;

import com.ixrovio.basemoments.data.response.FunInfo;

public class MomentEvent {

    /**
     * 事件类型
     */
    private int type;

    /**
     * 瞬间内容
     */
    private FunInfo funInfo;

    public MomentEvent(int type, FunInfo funInfo) {
        this.type = type;
        this.funInfo = funInfo;
    }

}
