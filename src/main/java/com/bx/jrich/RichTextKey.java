/*
 * Static lookup tables for rich text: keyAliases maps a JSON key to an alternate key name, and two
 * maps give an icon-font character for each digit, the dot and each capital letter. The tables are
 * filled once, when the class loads.
 */
package com.bx.jrich;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;

public class RichTextKey {

    /**
     * Created empty here; RichTextDeserializer looks up the alias for "type" in it.
     */
    public static final HashMap<String, String> keyAliases;

    // 数字到图标字体字符的映射
    public static final HashMap<String, String> digitIcons;

    // 字母到图标字体字符的映射
    public static final HashMap<String, String> letterIcons;

    static {
        AppMethodBeat.i(24397);
        keyAliases = new HashMap<>();
        digitIcons = new HashMap<>();
        // Keys are single-character strings; a lookup for any other character returns null.
        digitIcons.put("0", "\ue90e");
        digitIcons.put("1", "\ue90f");
        digitIcons.put("2", "\ue910");
        digitIcons.put("3", "\ue911");
        digitIcons.put("4", "\ue912");
        digitIcons.put("5", "\ue913");
        digitIcons.put("6", "\ue914");
        digitIcons.put("7", "\ue915");
        digitIcons.put("8", "\ue916");
        digitIcons.put("9", "\ue917");
        digitIcons.put(".", "\ue918");
        // Only upper-case keys are present, so lookups for lower-case letters return null.
        letterIcons = new HashMap<>();
        letterIcons.put("A", "\ue938");
        letterIcons.put("B", "\ue939");
        letterIcons.put("C", "\ue93a");
        letterIcons.put("D", "\ue93b");
        letterIcons.put("E", "\ue93c");
        letterIcons.put("F", "\ue93d");
        letterIcons.put("G", "\ue93e");
        letterIcons.put("H", "\ue93f");
        letterIcons.put("I", "\ue940");
        letterIcons.put("J", "\ue941");
        letterIcons.put("K", "\ue942");
        letterIcons.put("L", "\ue943");
        letterIcons.put("M", "\ue944");
        letterIcons.put("N", "\ue945");
        letterIcons.put("O", "\ue92e");
        letterIcons.put("P", "\ue92f");
        letterIcons.put("Q", "\ue946");
        letterIcons.put("R", "\ue947");
        letterIcons.put("S", "\ue948");
        letterIcons.put("T", "\ue932");
        letterIcons.put("U", "\ue949");
        letterIcons.put("V", "\ue94a");
        letterIcons.put("W", "\ue94b");
        letterIcons.put("X", "\ue94c");
        letterIcons.put("Y", "\ue94d");
        letterIcons.put("Z", "\ue94e");
        AppMethodBeat.o(24397);
    }
}
