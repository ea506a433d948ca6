/*
 * Stand-in for the APNG animation library's decode options (the library is not served by the
 * registry): a = keep decoded frames as bitmaps between draws. The stand-in draws the first frame,
 * so the option is kept but changes nothing.
 */
package com.velvatra.animation.decode;

public class DecodeOption {
    public boolean a;
}
