package com.velvatra.pinyin.lexicons.cncity;

import android.content.Context;

/**
 * Stand-in for the pinyin library's Chinese city-name dictionary (not served under this package):
 * the platform's transliterator already reads city names, so the dictionary adds no words.
 */
public final class CnCityDict {

    private static CnCityDict instance;

    private CnCityDict() {
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }
}
