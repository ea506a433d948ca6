package com.ixrovio.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for the barrage engine: a cache stuffer that shows each item through a view holder
 * that its subclass creates and binds, measured and drawn as a plain view.
 */
public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {
    private VH holder;

    /** A holder of an item's view. */
    public static class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** Measures the view and lays it out at its measured size. */
        public void a(int widthSpec, int heightSpec) {
            itemView.measure(widthSpec, heightSpec);
            itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
        }
    }

    /** Creates the holder for a view type. */
    public abstract VH a(int type);

    /** Binds an item to the holder. */
    public abstract void a(int type, VH holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config, TextPaint paint);

    private VH bound(BaseDanmaku danmaku, TextPaint paint) {
        if (holder == null) holder = a(0);
        a(0, holder, danmaku, null, paint);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.a(unspecified, unspecified);
        return holder;
    }

    @Override
    public void a(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        danmaku.o = bound(danmaku, paint).itemView.getMeasuredWidth();
    }

    @Override
    public int height(BaseDanmaku danmaku) {
        return bound(danmaku, null).itemView.getMeasuredHeight();
    }

    @Override
    public void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        View view = bound(danmaku, null).itemView;
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }
}
