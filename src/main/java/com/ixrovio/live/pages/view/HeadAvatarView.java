/*
 * Shows one avatar image with a rank ring taken from drawables for ranks 1 to 3. The constructor
 * inflates the layout into this RelativeLayout and caches the avatar and ring views, so every
 * setter works on views found at construction. Each of the three setters loads the image URL with
 * shape mode 1 and center-crop scaling, then picks the ring drawable by rank. They run the same
 * steps and differ only in their dispatch index and trace id.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

public class HeadAvatarView extends RelativeLayout {
    private YppImageView avatarView;
    private ImageView ringView;

    public HeadAvatarView(Context context) {
        this(context, null);
    }

    public HeadAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end up here. Inflating with this as root attaches the layout's
     * children to this view, so findViewById on this finds ivAvatar and ivRing.
     */
    public HeadAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(7019);
        LayoutInflater.from(context).inflate(R.layout.live_bixin_head_avatar_layout, this);
        avatarView = (YppImageView) this.findViewById(R.id.ivAvatar);
        ringView = (ImageView) this.findViewById(R.id.ivRing);
        AppMethodBeat.o(7019);
    }

    public void setAvatarImage(final String avatar, final int rank) {
        // When the dispatcher reports the call as supported, the method returns before any view or
        // trace call. AppMethodBeat.i is never entered on that path, so no matching o is needed.
        if (PatchDispatcher.dispatch(new Object[]{avatar, new Integer(rank)}, this, false, 2621, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7020);
        avatarView.setShapeMode(1).load(avatar);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A rank other than 1, 2 or 3 matches no case, so the ring keeps whatever drawable it
        // already had from the layout or an earlier call. Rank 1 uses the charm drawable, and
        // ranks 2 and 3 use contribution ones.
        switch (rank) {
            case 1 -> ringView.setImageResource(R.drawable.live_bixin_icon_charm_heade_first);
            case 2 -> ringView.setImageResource(R.drawable.live_bixin_icon_contribution_heade_second);
            case 3 -> ringView.setImageResource(R.drawable.live_bixin_icon_contribution_heade_third);
        }
        AppMethodBeat.o(7020);
    }

    /**
     * Same steps as setAvatarImage. TopHeadThreeView calls it from setRichViewData.
     */
    public void setRingAvatar(final String avatar, final int rank) {
        if (PatchDispatcher.dispatch(new Object[]{avatar, new Integer(rank)}, this, false, 2621, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7021);
        avatarView.setShapeMode(1).load(avatar);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (rank) {
            case 1 -> ringView.setImageResource(R.drawable.live_bixin_icon_charm_heade_first);
            case 2 -> ringView.setImageResource(R.drawable.live_bixin_icon_contribution_heade_second);
            case 3 -> ringView.setImageResource(R.drawable.live_bixin_icon_contribution_heade_third);
        }
        AppMethodBeat.o(7021);
    }

    /**
     * Same steps again. TopHeadThreeView calls it from setWeekViewData.
     */
    public void setAvatarFrame(final String avatar, final int rank) {
        if (PatchDispatcher.dispatch(new Object[]{avatar, new Integer(rank)}, this, false, 2621, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(7022);
        avatarView.setShapeMode(1).load(avatar);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        switch (rank) {
            case 1 -> ringView.setImageResource(R.drawable.live_bixin_icon_charm_heade_first);
            case 2 -> ringView.setImageResource(R.drawable.live_bixin_icon_contribution_heade_second);
            case 3 -> ringView.setImageResource(R.drawable.live_bixin_icon_contribution_heade_third);
        }
        AppMethodBeat.o(7022);
    }
}
