/*
 * Callback interface that receives an IMessage whenever a message changes.
 */
package com.bx.baseim.listener;

import com.velvatra.hermes.common.entity.IMessage;

/**
 * <b>Description：</b> 消息变更的功能接口<br>
 */
public interface IMMessageChangedListener {

    void onMessageChanged(IMessage imMessage);
}
