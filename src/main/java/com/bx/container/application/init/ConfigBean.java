package com.bx.container.application.init;

import java.io.Serializable;

/**
 * The access tunnel's settings as the backend hands them (msg/appkit/mercury/config), times in
 * seconds: c closes the tunnel, pt/pi the ping timeout and interval, ht/ct the handshake and
 * connect timeouts, ei the exception interval, bpi the background ping interval, cbc closes it in
 * the background.
 */
public class ConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean c;
    public int pt;
    public int pi;
    public int ht;
    public int ct;
    public int ei;
    public int bpi = 120;
    public boolean cbc;
}
