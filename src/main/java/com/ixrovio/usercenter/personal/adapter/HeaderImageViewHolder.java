/*
 * Acts as an item delegate for PersonalEntity rows that each show one image taken from getContent.
 * Binding loads the image and installs a click handler. That handler reports the bound position to
 * an optional ImageClickListener and then calls AutoTrackerHelper.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.PersonalEntity;
import com.ixrovio.usercenter.personal.interfaces.ImageClickListener;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * 头部图片条目
 */

public class HeaderImageViewHolder implements ItemViewDelegate<PersonalEntity> {

    /**
     * May stay null, and clicks still reach AutoTrackerHelper. The handler reads this field at tap
     * time, so a listener set after binding is still used.
     */
    private ImageClickListener clickListener;

    public void setImageClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int a() {
        return R.layout.uc_fragment_head_image;
    }

    @Override
    public void a(BaseViewHolder baseViewHolder, PersonalEntity personalEntity, int i) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, personalEntity, new Integer(i)}, this, false, 693, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47613);
        // The position is fixed when the row is bound, so a tap reports the index the row had at
        // its last bind. Each bind also replaces the image view's earlier click handler.
        final int position = i;
        YppImageView iv = baseViewHolder.d(R.id.imageIv);
        iv.load(personalEntity.getContent());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 692, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(47608);
                if (clickListener != null) {
                    clickListener.onImageClick(position);
                }
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(47608);
            }
        });
        AppMethodBeat.o(47613);
    }
}
