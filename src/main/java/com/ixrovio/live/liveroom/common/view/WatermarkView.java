/*
 * A LinearLayout that shows a watermark icon and an anchor ID label, both inflated from
 * live_watermark_layout. initView runs during construction and stores the icon and text views.
 * setAnchorId and applyWatermarkStyle both depend on those fields, so they only work once that
 * step has run.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 水印视图，显示水印图标和主播ID
 */
public class WatermarkView extends LinearLayout {
    private ImageView watermarkImage;
    private TextView anchorIdView;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(3691);
        initView(context);
        AppMethodBeat.o(3691);
    }

    private void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 2498, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3693);
        // attachToRoot is true, so the layout's children are added to this view, and the returned
        // view is this layout, which the lookups below search.
        View view = LayoutInflater.from(context).inflate(R.layout.live_watermark_layout, this, true);
        watermarkImage = (ImageView) view.findViewById(R.id.ivWatermark);
        anchorIdView = (TextView) view.findViewById(R.id.tvAnchorId);
        AppMethodBeat.o(3693);
    }

    /**
     * 显示主播账号
     */
    public void setAnchorId(String anchorId) {
        if (PatchDispatcher.dispatch(new Object[]{anchorId}, this, false, 2498, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(3695);
        // Replaces the label text only and leaves any style set by applyWatermarkStyle in place.
        anchorIdView.setText(anchorId);
        AppMethodBeat.o(3695);
    }

    /**
     * 切换为第二种水印图标和文字颜色
     */
    public void applyWatermarkStyle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2498, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(3696);
        // The switch only goes one way, since nothing in this class restores the first icon or the
        // original text color.
        watermarkImage.setImageResource(R.drawable.live_icon_watermark_2);
        anchorIdView.setTextColor(Color.parseColor("#E2DEC6"));
        AppMethodBeat.o(3696);
    }

}
