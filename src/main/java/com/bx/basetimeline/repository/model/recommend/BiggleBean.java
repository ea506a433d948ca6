/*
 * Block of featured users with titles, a more-link and a countdown kept as a string; getCountDown
 * turns that string into seconds.
 */
package com.bx.basetimeline.repository.model.recommend;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * 大佬条目
 */
public class BiggleBean implements Serializable {
    public List<BiggleItem> biggies;
    public String title; //主标题
    public String subTitle; //副标题
    public String moreTitle; //更多标题
    public String moreScheme; //更多跳转
    public String countdownSeconds; //倒计时,单位是s

    public long getCountDown() {
        AppMethodBeat.i(14144);
        // Null or empty text yields 0. Long.parseLong does not trim, so " 30" or "abc" end in the
        // catch and also yield 0, while "30" gives 30 and "-5" gives -5.
        if (TextUtils.isEmpty(countdownSeconds)) {
            AppMethodBeat.o(14144);
            return 0;
        }
        try {
            long countDown = Long.parseLong(countdownSeconds);
            AppMethodBeat.o(14144);
            return countDown;
        } catch (Exception e) {
            AppMethodBeat.o(14144);
            return 0;
        }
    }
}
