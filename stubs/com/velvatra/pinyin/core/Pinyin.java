package com.velvatra.pinyin.core;

import android.icu.text.Transliterator;

/**
 * Stand-in for the pinyin library (not served under this package): spells Chinese text in pinyin
 * with the platform's Han-to-Latin transliterator; the dictionaries a config adds are kept.
 */
public final class Pinyin {

    private static Config config = new Config();
    private static Transliterator transliterator;

    private Pinyin() {
    }

    /** The settings to start with: a dictionary or none. */
    public static final class Config {
        private Object dict;

        public Config with(Object dict) {
            this.dict = dict;
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config newConfig) {
        config = newConfig == null ? new Config() : newConfig;
    }

    /** The text in upper-case pinyin without tones ("中国" gives "ZHONG GUO", "Chad" gives "CHAD"). */
    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return transliterator.transliterate(text);
    }
}
