/*
 * Serializable description of one photo or video on disk, plus static helpers that turn a
 * millisecond or second count into zero-padded clock text. The formatters choose a layout by
 * magnitude, from seconds alone up to hours or days, and the String variants parse first, falling
 * back to zero on bad input. The bitmap is transient and decoded lazily from filePath by
 * getBitmap, so it is not serialized and is decoded again after deserialization.
 */
package com.bx.core.common;

import android.graphics.Bitmap;

import com.bx.core.utils.BitmapUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.Serializable;

public class MediaItem implements Serializable {
    public long dateAdded;
    public long dateTaken;
    public String filePath;
    public String thumbnailPath;
    public int duration;
    public String id;
    public boolean isVideo;
    public int height;
    public int width;
    private transient Bitmap bitmap;
    private boolean isSelected = false;

    public static String formatDuration(int duration) {
        AppMethodBeat.i(6807);
        // Anything under one second, zero and negatives included, prints as 00:01; 500 gives
        // 00:01.
        if (duration < 1000) {
            String format = String.format("00:%s", formatNum(1));
            AppMethodBeat.o(6807);
            return format;
        } else if (duration < 1000 * 60) {
            // Under a minute only whole seconds show: 45300 gives 00:45.
            String format = String.format("00:%s", formatNum(duration / 1000));
            AppMethodBeat.o(6807);
            return format;
        } else if (duration < 1000 * 3600) {
            // Under an hour gives minutes and seconds: 754000 gives 12:34.
            int min = duration / (1000 * 60);
            int second = (duration % (1000 * 60)) / 1000;
            String format = String.format("%s:%s", formatNum(min), formatNum(second));
            AppMethodBeat.o(6807);
            return format;
        } else {
            // From an hour up: 3725000 gives 01:02:05; hours above 99 print in full since
            // formatNum pads only single digits.
            int hour = duration / (1000 * 3600);
            int min = (duration % (1000 * 3600)) / (1000 * 60);
            int second = (duration % (1000 * 60)) / 1000;
            String format = String.format("%s:%s:%s", formatNum(hour), formatNum(min), formatNum(second));
            AppMethodBeat.o(6807);
            return format;
        }
    }

    public static String formatDurationWithChinese(long duration) {
        AppMethodBeat.i(6806);
        // Same thresholds as formatDuration but with a long argument and Chinese unit markers;
        // under one second prints the 01-second form.
        if (duration < 1000) {
            String format = String.format("00分%s秒", formatNum(1));
            AppMethodBeat.o(6806);
            return format;
        } else if (duration < 1000 * 60) {
            String format = String.format("00分%s秒", formatNum(duration / 1000));
            AppMethodBeat.o(6806);
            return format;
        } else if (duration < 1000 * 3600) {
            long min = duration / (1000 * 60);
            long second = (duration % (1000 * 60)) / 1000;
            String format = String.format("%s分%s秒", formatNum(min), formatNum(second));
            AppMethodBeat.o(6806);
            return format;
        } else if (duration < 1000 * 3600 * 24) {
            long hour = duration / (1000 * 3600);
            long min = (duration % (1000 * 3600)) / (1000 * 60);
            long second = (duration % (1000 * 60)) / 1000;
            String format = String.format("%s时%s分%s秒", formatNum(hour), formatNum(min), formatNum(second));
            AppMethodBeat.o(6806);
            return format;
        } else {
            // From one day up the seconds are dropped: 90061000 gives 01天01小时01分.
            long day = duration / (1000 * 3600 * 24);
            long hour = (duration % (1000 * 3600 * 24)) / (1000 * 3600);
            long min = (duration % (1000 * 3600)) / (1000 * 60);
            String format = String.format("%s天%s小时%s分", formatNum(day), formatNum(hour), formatNum(min));
            AppMethodBeat.o(6806);
            return format;
        }
    }

    public static String formatFloat(String duration) {
        AppMethodBeat.i(6812);
        // Input is read as milliseconds and truncated by intValue; null or unparseable text is
        // logged and becomes 0, which prints 00:01.
        Float d = Float.valueOf(0);
        try {
            d = Float.valueOf(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = formatDuration(d.intValue());
        AppMethodBeat.o(6812);
        return s;
    }

    public static String formatFloatDuration(String duration) {
        AppMethodBeat.i(6811);
        Float result = Float.valueOf(0);
        try {
            // Input is read as seconds and scaled to milliseconds: "2.5" becomes 2500 and prints
            // 00:02.
            result = Float.parseFloat(duration) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = formatDuration(result.intValue());
        AppMethodBeat.o(6811);
        return s;
    }

    private static String formatNum(long num) {
        AppMethodBeat.i(6808);
        // Values 0 to 9 get a leading zero: 7 gives 07, 12 stays 12.
        String ret = num > 9 ? String.valueOf(num) : "0" + num;
        AppMethodBeat.o(6808);
        return ret;
    }

    public static String formatSecond(String s) {
        AppMethodBeat.i(6813);
        Float result = Float.valueOf(0);
        try {
            // Seconds text scaled to milliseconds for the int overload: "42" gives 42, and "90"
            // gives 01:30.
            result = Float.valueOf(s) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s1 = formatSecond(result.intValue());
        AppMethodBeat.o(6813);
        return s1;
    }

    public Bitmap getBitmap() {
        AppMethodBeat.i(6805);
        // Decoded once and cached; a failed decode is logged, leaves the field null, and the next
        // call tries again.
        if (bitmap == null) {
            try {
                bitmap = BitmapUtil.decodeSampledBitmap(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap2 = bitmap;
        AppMethodBeat.o(6805);
        return bitmap2;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return this.id;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * int twin of the long formatNum, picked by overload resolution from the int formatters.
     */
    private static String formatNum(int num) {
        AppMethodBeat.i(6809);
        String ret = num > 9 ? String.valueOf(num) : "0" + num;
        AppMethodBeat.o(6809);
        return ret;
    }

    /**
     * Like formatDuration but with no 00: prefix under a minute: 45300 gives 45, and anything
     * under 1000 gives 01.
     */
    public static String formatSecond(int duration) {
        AppMethodBeat.i(6814);
        if (duration < 1000) {
            String format = String.format("%s", formatNum(1));
            AppMethodBeat.o(6814);
            return format;
        } else if (duration < 1000 * 60) {
            String format = String.format("%s", formatNum(duration / 1000));
            AppMethodBeat.o(6814);
            return format;
        } else if (duration < 1000 * 3600) {
            int min = duration / (1000 * 60);
            int second = (duration % (1000 * 60)) / 1000;
            String format = String.format("%s:%s", formatNum(min), formatNum(second));
            AppMethodBeat.o(6814);
            return format;
        } else {
            int hour = duration / (1000 * 3600);
            int min = (duration % (1000 * 3600)) / (1000 * 60);
            int second = (duration % (1000 * 60)) / 1000;
            String format = String.format("%s:%s:%s", formatNum(hour), formatNum(min), formatNum(second));
            AppMethodBeat.o(6814);
            return format;
        }
    }

    public static String formatDuration(String duration) {
        AppMethodBeat.i(6810);
        Integer result = 0;
        try {
            // Whole seconds only: "90" becomes 90000 and prints 01:30, while "1.5" fails to parse
            // and yields 0; inputs above 2147483 wrap the int product.
            result = Integer.parseInt(duration) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = formatDuration(result.intValue());
        AppMethodBeat.o(6810);
        return s;
    }
}
