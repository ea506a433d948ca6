/*
 * Holds the close code of a live room plus an optional message; only the code has a getter.
 */
package com.ixrovio.live.liveroom.common.event;

public class LiveCloseEvent {
    private int code;
    private String message;
    public LiveCloseEvent(int code){
        this.code = code;
    }

    public LiveCloseEvent(int code, String message){
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
