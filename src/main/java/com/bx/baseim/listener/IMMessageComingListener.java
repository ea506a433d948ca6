package com.bx.baseim.listener;

/**
 * <b>Description：</b> 新消息通知到界面，界面展示（可能是轮询，也可能是广播等方式）的功能接口<br>
 */
public interface IMMessageComingListener {


}
