package com.mivomex.common.util.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 动态生成虚拟NinePatch图片的工具（只支持对称拉伸，即x.y只支持一个坐标点拉伸）
 */
public class NinePatchBuilder {
    public int width, height;
    public Bitmap bitmap;
    public Resources resources;
    public ArrayList<Integer> xStretches = new ArrayList<>();
    public ArrayList<Integer> yStretches = new ArrayList<>();
    /** 0: with no span given, the whole width or height stretches; 1: only its middle pixel does. */
    public int mode;

    public NinePatchBuilder(Resources resources, Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.bitmap = bitmap;
        this.resources = resources;
    }

    public NinePatchBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 增加横向拉伸像素
     *
     * @param strechPixes 拉伸像素
     */
    public NinePatchBuilder addXStretch(int strechPixes) {
        // The span is centred. Width 100 with strechPixes 20 gives 40..60. An odd remainder rounds
        // down, so the span sits one pixel left of centre. Each call appends another start/end
        // pair.
        int start = (this.width - strechPixes) / 2;
        xStretches.add(start);
        xStretches.add(start + strechPixes);
        return this;
    }

    /**
     * Stretches the columns from start up to end (exclusive), wherever they lie; each call appends
     * another start/end pair.
     */
    public NinePatchBuilder addXRegion(int start, int end) {
        xStretches.add(start);
        xStretches.add(end);
        return this;
    }

    /**
     * Stretches the first pixels columns, at the left edge.
     */
    public NinePatchBuilder setLeft(int pixels) {
        return addXRegion(0, pixels);
    }

    /**
     * Stretches the last pixels columns, at the right edge.
     */
    public NinePatchBuilder setRight(int pixels) {
        return addXRegion(width - pixels, width);
    }

    /**
     * 增加竖向拉伸像素
     *
     * @param strechPixes 拉伸像素
     */
    public NinePatchBuilder addYStretch(int strechPixes) {
        // Same centring on the height. Height 50 with 10 gives 20..30.
        int start = (this.height - strechPixes) / 2;
        yStretches.add(start);
        yStretches.add(start + strechPixes);
        return this;
    }

    /**
     * Stretches xPixels across the middle of the width and yPixels across the middle of the height.
     */
    public NinePatchBuilder addStretchRegion(int xPixels, int yPixels) {
        return addXStretch(xPixels).addYStretch(yPixels);
    }

    /**
     * 生成拉伸 Drawable
     */
    public NinePatchDrawable toDrawable() {
        // Returns null only when there is no bitmap.
        NinePatch ninePatch = toNinePatch();
        if (ninePatch != null) {
            return new NinePatchDrawable(resources, ninePatch);
        }
        return null;
    }

    public NinePatchDrawable build() {
        return toDrawable();
    }

    /**
     * 获取拉伸参数
     */
    public byte[] toChunkBytes() {
        // With no pairs added, the whole width or height (mode 1: its middle pixel) becomes the stretch span. These defaults
        // stay in the lists for later calls.
        if (xStretches.size() == 0) {
            if (mode == 1) {
                addXStretch(1);
            } else {
                xStretches.add(0);
                xStretches.add(width);
            }
        }
        if (yStretches.size() == 0) {
            if (mode == 1) {
                addYStretch(1);
            } else {
                yStretches.add(0);
                yStretches.add(height);
            }
        }
        byte primitiveChunkSize = 1;
        // Counts are narrowed to a byte. Each add call contributes two entries.
        byte xChunkSize = (byte) xStretches.size();
        byte yChunkSize = (byte) yStretches.size();
        byte paddingChunkSize = 9;
        // The header is 4 count bytes plus seven ints (32 bytes), followed by one int per divider
        // and nine colour ints. One x pair and one y pair give 32 + (2 + 2 + 9) * 4 = 84 bytes.
        int chunkSize = 32 + (xStretches.size() + yStretches.size() + paddingChunkSize) * 4;
        ByteBuffer buf = ByteBuffer.allocate(chunkSize).order(ByteOrder.nativeOrder());
        // The put order must match chunkSize exactly. Any extra put throws
        // BufferOverflowException.
        buf.put(primitiveChunkSize);
        buf.put(xChunkSize);
        buf.put(yChunkSize);
        buf.put(paddingChunkSize);
        buf.putInt(0); // skipped
        buf.putInt(0); // skipped
        buf.putInt(0); // padding left
        buf.putInt(0); // paddingRight
        buf.putInt(0); // paddingTop
        buf.putInt(0); // paddingBottom
        buf.putInt(0); // skipped
        for (Integer pix : xStretches) {
            buf.putInt(pix);
        }
        for (Integer pix : yStretches) {
            buf.putInt(pix);
        }
        // Nine colour entries, matching the count written as the fourth header byte.
        int color = 0x00000001;
        for (int i = 0; i < 9; i++) {
            buf.putInt(color);
        }
        return buf.array();
    }

    /**
     * 生成拉伸Bitmap
     */
    public NinePatch toNinePatch() {
        // Runs before the bitmap check, so the default stretches get filled in even when null is
        // returned.
        byte[] chunk = toChunkBytes();
        if (bitmap != null) {
            return new NinePatch(bitmap, chunk, null);
        }
        return null;
    }
}
