/*
 * Serializable value holder of five int fields and one boolean, with serialVersionUID fixed at 1.
 */
package com.ixrovio.application.init;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ei;
    public int pi;
    public int pt;
    public int ct;
    public int ht;
    public boolean c;
}
