package com.velvatra.util.app;

/**
 * Both constructors ignore their arguments; instances carry no state.
 */
public class CustomDispatchEvent {

    /**
     * 自定义事件
     *
     * @param what
     */
    public CustomDispatchEvent(String what) {
    }

    /**
     * @param what
     * @param name
     */
    public CustomDispatchEvent(String what, String name) {
    }
}
