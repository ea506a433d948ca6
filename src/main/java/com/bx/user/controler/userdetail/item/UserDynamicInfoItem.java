/*
 * Item delegate that shows one timeline post in a user's dynamics list. It hands both the layout
 * and the binding to a timeline adapter service and passes along the profile uid.
 */
package com.bx.user.controler.userdetail.item;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.timelineadapter.ITimeLineAdapterService;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

public class UserDynamicInfoItem implements ItemViewDelegate<MultiItemEntity> {
    public final ITimeLineAdapterService timelineService;
    public String uid;

    public UserDynamicInfoItem(String uid, ITimeLineAdapterService timelineService) {
        this.uid = uid;
        this.timelineService = timelineService;
    }

    @Override
    public int getLayoutId() {
        AppMethodBeat.i(8605);
        // The layout id is asked from the service on every call, so the service given to the
        // constructor must not be null.
        int layoutId = this.timelineService.getLayoutId();
        AppMethodBeat.o(8605);
        return layoutId;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity, int position) {
        AppMethodBeat.i(8607);
        bindTimeline(baseViewHolder, (UserDetailItemInfo) multiItemEntity, position);
        AppMethodBeat.o(8607);
    }

    /**
     * Only TimelineBean payloads are bound. Any other payload leaves the holder as it was, so a
     * recycled row keeps whatever it showed before.
     */
    public void bindTimeline(BaseViewHolder helper, UserDetailItemInfo item, int position) {
        AppMethodBeat.i(8606);
        Object data = item.data;
        if (data instanceof TimelineBean) {
            this.timelineService.bindItem(this.uid, helper, (TimelineBean) data);
        }
        AppMethodBeat.o(8606);
    }
}
