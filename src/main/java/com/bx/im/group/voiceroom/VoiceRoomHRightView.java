/*
 * Supplies the header view for a horizontal pull-to-refresh container and switches its hint text
 * and arrow between a pull state and a release state as the container reports drag progress.
 * getView must run first, because it inflates the layout and binds hintText and arrowView, and
 * every other callback uses them. The state field only guards the arrow animations, so each
 * transition rotates the arrow once; onStart resets it to IDLE.
 */
package com.bx.im.group.voiceroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.horizontalrefresh.RefreshHeader;
import com.velvatra.lux.utils.LuxResourcesKt;

/**
 * Desc：MoreHeader
 */
public class VoiceRoomHRightView implements RefreshHeader {
    private static final int IDLE = 0x00;
    private static final int PULL_TO_REFRESH = 0x01;
    private static final int RELEASE_TO_REFRESH = 0x02;

    public final Context context;
    public final int itemHeight;
    public int state = PULL_TO_REFRESH;
    public TextView hintText;
    public ImageView arrowView;

    public VoiceRoomHRightView(Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
    }

    @Override
    public void onDragging(float offset, float readyRefreshOffset, View views) {
        AppMethodBeat.i(42419);
        // Math.abs covers drags in either direction. For example, if getStartRefreshDistance
        // returns 120 and offset is -90, then 90 < 120 and the pull hint is shown. Past the
        // threshold nothing changes here, and onReadyToRelease takes over.
        if (Math.abs(offset) < getStartRefreshDistance()) {
            hintText.setText("更\n多");
            // The hint is rewritten on every call, but the arrow only animates back to 0 degrees
            // when coming from another state, such as after onReadyToRelease or onStart.
            if (PULL_TO_REFRESH != state) {
                state = PULL_TO_REFRESH;
                arrowView.animate().rotation(0);
            }
        }
        AppMethodBeat.o(42419);
    }

    @Override
    public void onRefreshing(View view) {
    }

    @Override
    public int getStartRefreshDistance() {
        AppMethodBeat.i(42422);
        int result = LuxResourcesKt.dpToPx(40);
        AppMethodBeat.o(42422);
        return result;
    }

    @Override
    public void onReadyToRelease(View view) {
        AppMethodBeat.i(42420);
        hintText.setText("松\n手\n查\n看");
        if (RELEASE_TO_REFRESH != state) {
            state = RELEASE_TO_REFRESH;
            arrowView.animate().rotation(180);
        }
        AppMethodBeat.o(42420);
    }

    @Override
    @NonNull
    public View getView(ViewGroup group) {
        AppMethodBeat.i(42421);
        View header = LayoutInflater.from(context).inflate(R.layout.Y0, group, false);
        hintText = header.findViewById(R.id.P5);
        arrowView = header.findViewById(R.id.O5);
        // Inflating with the parent group but without attaching gives the header layout params, so
        // its height can be set to itemHeight before the container adds it.
        header.getLayoutParams().height = itemHeight;
        AppMethodBeat.o(42421);
        return header;
    }

    @Override
    public void onStart(int transitionDistance, View loadingView) {
        AppMethodBeat.i(42418);
        state = IDLE;
        arrowView.animate().rotation(0);
        AppMethodBeat.o(42418);
    }
}
