/*
 * A FrameLayout card that, from any of its three constructors, inflates its card layout into
 * itself and keeps public references to the title, subtitle, author, like-count and tag text
 * views. It also inflates a ViewStub right away, so the video player view exists as soon as the
 * card is constructed. Other code fills the card by writing to these public fields rather than
 * through setters.
 */
package com.elralix.zedui.widget.homecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.dub.YuerDubHomePlayerVideoView;

public class DubCardView extends FrameLayout {
    public TextView titleText;
    public TextView subtitleText;
    public TextView authorText;
    public TextView likeCountText;
    public TextView tagText;
    public YuerDubHomePlayerVideoView playerView;
    public ViewStub playerStub;

    public DubCardView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(21413);
        initViews();
        AppMethodBeat.o(21413);
    }

    public DubCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(21415);
        initViews();
        AppMethodBeat.o(21415);
    }

    public DubCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(21418);
        initViews();
        AppMethodBeat.o(21418);
    }

    /**
     * Expects the inflated layout to contain every looked-up id; the casts fail with
     * ClassCastException if a view has another type, and the stub inflate throws if its id is
     * missing.
     */
    public  void initViews() {
        AppMethodBeat.i(21421);
        // Passing this as the root attaches the layout's children directly under this FrameLayout,
        // so the following findViewById calls search the freshly added views.
        inflate(getContext(), R.layout.w, this);
        titleText = (TextView) findViewById(R.id.B1);
        ImageView coverImageView = (ImageView) findViewById(R.id.j0);
        CardView videoTagLayout  = (CardView) findViewById(R.id.K);
        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.v0);
        subtitleText = (TextView) findViewById(R.id.y1);
        authorText = (TextView) findViewById(R.id.z1);
        RelativeLayout interactLayout = (RelativeLayout) findViewById(R.id.L0);
        likeCountText = (TextView) findViewById(R.id.E1);
        ImageView userAvatar = (ImageView) findViewById(R.id.k0);
        tagText = (TextView) findViewById(R.id.A1);
        playerStub = (ViewStub) findViewById(R.id.J1);
        // A ViewStub removes itself from the hierarchy when first inflated, so this guard makes
        // sure only the first call inflates it. The returned view is cast, so the stub's layout
        // must have a YuerDubHomePlayerVideoView root.
        if (playerView == null ) {
            playerView = (YuerDubHomePlayerVideoView) playerStub.inflate();
        }
        AppMethodBeat.o(21421);
    }

}
