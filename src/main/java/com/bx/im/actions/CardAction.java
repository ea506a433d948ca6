/*
 * Panel item that opens the /message/selectlatest route with a card share model. In single chat it
 * first logs a click event and checks send permission through the message view model. In group
 * chat it skips the check and tells the group view model which action was chosen. The route is
 * opened for a result under request code REQUEST; for any other session type nothing happens.
 */
package com.bx.im.actions;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.R;
import com.bx.im.ui.MessageViewModel;
import com.bx.repository.model.wywk.ShareContentModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;

import java.util.HashMap;

/**
 * 集团名片Action
 */
public class CardAction extends BaseAction {

    /**
     * Separate from the id given to init, and used only as the analytics token.
     */
    private String mSessionId;

    public static final int REQUEST = 5;

    public CardAction(String sessionId) {
        super(R.drawable.J, R.string.g1);
        this.mSessionId = sessionId;
    }

    @Override
    public boolean onClick(View view) {
        AppMethodBeat.i(40534);
        if (sessionTypeEnum == SessionTypeEnum.P2P) {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("token", mSessionId);
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickCardInAddIcon", "ElementId-D9C3CFD5", data);
            // The event is logged before the check, so denied clicks are still counted; a denied
            // check returns false.
            if (!isCanUse()) {
                AppMethodBeat.o(40534);
                return false;
            }
            ShareContentModel shareContentModel = ShareContentModel.createCard();
            ARouter.getInstance().build("/message/selectlatest")
                    .withSerializable("ypp_share", shareContentModel)
                    .withSerializable("intent_params_1", null)
                    .withString("room_type", "")
                    .navigation(getActivity(), REQUEST);
        } else if (sessionTypeEnum == SessionTypeEnum.Team) {
            ShareContentModel shareContentModel = ShareContentModel.createCard();
            ARouter.getInstance().build("/message/selectlatest")
                    .withSerializable("ypp_share", shareContentModel)
                    .withSerializable("intent_params_1", null)
                    .withString("room_type", "")
                    .navigation(getActivity(), REQUEST);
            // Reports this action to the group model after the navigation is started.
            mGroupViewModel.onActionSelected(this);
        }
        AppMethodBeat.o(40534);
        return true;
    }

    /**
     * 当前消息是否可发送
     *
     * @return true/false
     */
    private boolean isCanUse() {
        AppMethodBeat.i(40536);
        MessageViewModel messageViewModel = this.mMessageViewModel;
        // Without an activity or the single-chat model, for example when init was not run for a
        // P2P session, the card cannot be sent.
        if (getActivity() == null || messageViewModel == null) {
            AppMethodBeat.o(40536);
            return false;
        }
        boolean b = messageViewModel.checkAuthority(9, true);
        AppMethodBeat.o(40536);
        return b;
    }
}
