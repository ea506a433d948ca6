/*
 * Serializable content block whose contentType takes one of the codes WORKS through VOICE_WORD (1
 * to 6). It also has audio, text, image and scheme fields, and a state that starts at 0.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class ContentArea implements Serializable {

    public static int WORKS = 1;
    public static int VOICE = 2;
    public static int IMAGE = 3;
    public static int WORD = 4;
    public static int VOICE_IMAGE = 5;
    public static int VOICE_WORD = 6;

    public int state = 0;
    public int contentType;
    public String audioUrl;
    public String content;
    public String imageUrl;
    public String scheme;
}
