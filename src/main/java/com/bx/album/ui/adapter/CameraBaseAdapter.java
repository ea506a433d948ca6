/*
 * Supplies fixed camera tiles whose count and drawables depend on mediaType: one tile for PIC or
 * VIDEO, and two for BOTH with the PIC drawable first. Tiles use the same square width formula as
 * AlbumGridViewAdapter.
 */
package com.bx.album.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bx.album.MediaHelper;
import com.bx.album.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxScreenUtil;

public class CameraBaseAdapter extends BaseAdapter {
    public Context context;

    public final LayoutInflater inflater;

    public MediaHelper.MediaType mediaType;

    public CameraBaseAdapter(Context context, MediaHelper.MediaType mediaType) {
        AppMethodBeat.i(8256);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.mediaType = mediaType;
        AppMethodBeat.o(8256);
    }

    @Override
    public int getCount() {
        // Any other mediaType value falls back to a single tile.
        if (this.mediaType == MediaHelper.MediaType.PIC) {
            return 1;
        } else if (this.mediaType == MediaHelper.MediaType.VIDEO) {
            return 1;
        } else if (this.mediaType == MediaHelper.MediaType.BOTH) {
            return 2;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(8263);
        Integer valueOf = position;
        AppMethodBeat.o(8263);
        return valueOf;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(8261);
        View containerView;
        ImageView imageView;

        if (convertView == null) {
            // There is no ViewHolder, so the image view is looked up again on every bind.
            containerView = this.inflater.inflate(R.layout.n, parent, false);
            imageView = containerView.findViewById(R.id.y);
        } else {
            containerView = convertView;
            imageView = containerView.findViewById(R.id.y);
        }
        int width = (context.getResources().getDisplayMetrics().widthPixels - (LuxScreenUtil.dp2px(context, 4f) * 6)) / 4;
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));

        // For BOTH, position 0 gets the PIC drawable and position 1 the VIDEO drawable, matching
        // the count of 2 from getCount.
        switch (this.mediaType) {
            case PIC:
                imageView.setImageResource(R.drawable.l);
                break;
            case VIDEO:
                imageView.setImageResource(R.drawable.m);
                break;
            case BOTH:
                if (position == 0) {
                    imageView.setImageResource(R.drawable.l);
                } else {
                    imageView.setImageResource(R.drawable.m);
                }

                break;
        }
        AppMethodBeat.o(8261);
        return containerView;
    }

}
