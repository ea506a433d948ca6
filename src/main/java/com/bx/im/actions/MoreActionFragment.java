/*
 * Builds the chat's "more" panel of action buttons, choosing a one-to-one or a group set by
 * session type once the view is ready. For one-to-one chats the list depends on authority checks
 * and intimacy rewards, and it is rebuilt whenever the view model's authority or intimacy data
 * changes. A poke action, when present, fills a separate poke panel whose callbacks send pokes
 * through the view model and log an analytics event. Group chats add room actions from the group
 * view model and rebuild when those change. The views must be looked up in onViewReady before any
 * setup or rebuild method runs.
 */
package com.bx.im.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bx.baseim.IMMsgUtil;
import com.bx.baseim.constants.AVChatType;
import com.bx.baseim.recent.RecentManager;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.R;
import com.bx.im.authority.AuthorityCenter;
import com.bx.im.data.Authority;
import com.bx.im.effect.PokeGuidePopup;
import com.bx.im.effect.PokeModel;
import com.bx.im.effect.PokePanel;
import com.bx.im.effect.PokeShootListener;
import com.bx.im.repository.model.IntimacyInfo;
import com.bx.im.repository.model.IntimacyReward;
import com.bx.im.repository.request.RoomMoreAction;
import com.bx.im.utils.IMSpUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <ul>
 * <li>Description:  更多</li>
 * </ul>
 */
public class MoreActionFragment extends ActionFragment {
    /**
     * Replaced, not updated, whenever refreshActions runs; stays null for session types other than
     * P2P and Team.
     */
    public ActionsPanel actionsPanel;
    public PokePanel pokePanel;
    public FrameLayout actionContainer;
    public FrameLayout pokeContainer;
    public View rootView;
    /**
     * Set only by buildP2pActions when the poke action is offered; showPokeGuide uses it to locate
     * the poke button.
     */
    public PokeAction pokeAction;

    /**
     * Session type is stored as its int value; chatSource is read back by buildP2pActions for
     * every authority check.
     */
    public static MoreActionFragment newInstance(String sessionId, SessionTypeEnum sessionType, String chatSource) {
        AppMethodBeat.i(40597);
        MoreActionFragment fragment = new MoreActionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putInt("sessionType", sessionType.getValue());
        bundle.putString("chatSource", chatSource);
        fragment.setArguments(bundle);
        AppMethodBeat.o(40597);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(40598);
        // Kept so onViewReady can find child views; onViewReady reads it without a null check, so
        // it relies on this having run first.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(40598);
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.q1;
    }

    @Override
    public void onViewReady() {
        AppMethodBeat.i(40599);
        // A detached fragment gets no panel, so every view field stays null.
        if (getActivity() == null) {
            AppMethodBeat.o(40599);
            return;
        }
        pokeContainer = rootView.findViewById(R.id.r5);
        actionContainer = rootView.findViewById(R.id.c);
        pokePanel = rootView.findViewById(R.id.H5);
        // Any other session type leaves both panels unset.
        if (sessionType == SessionTypeEnum.P2P) {
            setupP2pPanel();
        } else if (sessionType == SessionTypeEnum.Team) {
            setupTeamPanel();
        }
        AppMethodBeat.o(40599);
    }

    public final void setupTeamPanel() {
        AppMethodBeat.i(40601);
        pokePanel.setVisibility(View.GONE);
        ActionsPanel panel = new ActionsPanel();
        panel.bind(actionContainer, buildTeamActions());
        actionsPanel = panel;

        // The fragment is the lifecycle owner, so updates stop when it is destroyed.
        groupViewModel.getRoomMoreActions().observe(this, this::onTeamActionsUpdated);
        AppMethodBeat.o(40601);
    }

    public final void setupP2pPanel() {
        AppMethodBeat.i(40600);
        pokePanel.setVisibility(View.GONE);
        ActionsPanel panel = new ActionsPanel();
        panel.bind(actionContainer, buildP2pActions());
        actionsPanel = panel;
        // Authority changes reuse the current panel through updateActions, unlike intimacy changes
        // below.
        messageViewModel.getAuthorityLiveData().observe(this, this::onAuthorityUpdated);
        messageViewModel.getIntimacyInfoLiveData().observe(this, new Observer<IntimacyInfo>() {
            @Override
            public void onChanged(IntimacyInfo change) {
                AppMethodBeat.i(40587);
                // A null intimacy value is ignored; otherwise the whole panel is rebound, since
                // whether the poke action appears depends on the reward list.
                if (change != null) {
                    refreshActions();
                }
                AppMethodBeat.o(40587);
            }
        });
        //添加戳一戳回调
        pokePanel.setPokeListener(new PokeShootListener() {
            @Override
            public void onPokeShoot(@NotNull PokeModel data, int index) {
                AppMethodBeat.i(40595);
                // Locked models (reward state 0) are still reported but never sent; status is "0"
                // for locked and "1" for unlocked.
                if (!data.getLock()) {
                    messageViewModel.sendPoke(data, index);
                }
                Map<String, String> eventMap = new HashMap<>(4);
                eventMap.put("token", messageViewModel.getSessionId2());
                String iconText = data.getName() == null ? "" : data.getName();
                eventMap.put("name", iconText);
                eventMap.put("status", data.getLock() ? "0" : "1");
                // The level is added only while intimacy info is loaded, so the event may carry
                // three keys instead of four.
                if (messageViewModel.getIntimacyInfoLiveData().getValue() != null) {
                    eventMap.put("level", String.valueOf(messageViewModel.getIntimacyInfoLiveData().getValue().getLevel()));
                }
                AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-6E44DH66", eventMap);
                AppMethodBeat.o(40595);
            }

            @Override
            public void onPokeFire(@NotNull PokeModel data, int index) {
                AppMethodBeat.i(40592);
                // Unlike onPokeShoot, this sends without checking the lock.
                messageViewModel.sendPoke(data, index);
                AppMethodBeat.o(40592);
            }
        });
        AppMethodBeat.o(40600);
    }

    private void onAuthorityUpdated(Authority authority) {
        AppMethodBeat.i(40614);
        if (actionsPanel != null) {
            actionsPanel.updateActions(buildP2pActions());
        }
        AppMethodBeat.o(40614);
    }

    /**
     * The delivered list is ignored; buildTeamActions reads the same LiveData's current value.
     */
    private void onTeamActionsUpdated(List<RoomMoreAction> actions) {
        AppMethodBeat.i(40613);
        if (actionsPanel != null) {
            actionsPanel.updateActions(buildTeamActions());
        }
        AppMethodBeat.o(40613);
    }

    /**
     * List order is the order the panel receives. Each call re-runs the authority checks and, when
     * code 19 passes, schedules another guide attempt.
     */
    public final List<BaseAction> buildP2pActions() {
        AppMethodBeat.i(40606);
        List<BaseAction> actions = new ArrayList<>();
        // Sessions for which IMMsgUtil.isKefuToken is true get no audio or video call actions.
        if (!IMMsgUtil.isKefuToken(getSessionId())) {
            actions.add(new AVChatAction(AVChatType.AUDIO));
            actions.add(new AVChatAction(AVChatType.VIDEO));
        }
        // Falls back to an empty source when arguments are missing.
        String chatSource = "";
        if (getArguments() != null) {
            chatSource = getArguments().getString("chatSource", "");
        }
        AuthorityCenter authorityCenter = AuthorityCenter.INSTANCE;
        boolean authority = authorityCenter.checkAuthority(getSessionId(), 19, false, chatSource);
        // The poke action also needs a non-null reward list. Otherwise pokeAction keeps whatever
        // value it had before.
        if (authority && getIntimacyRewards() != null) {
            pokeAction = new PokeAction(this::fillPokePanel);
            actions.add(pokeAction);
        }
        if (authority) {
            // Posted because the caller binds the returned list and assigns actionsPanel only
            // after this method returns; the delay lets showPokeGuide find the bound button.
            actionContainer.postDelayed(this::showPokeGuide, 100L);
        }
        actions.add(new CardAction(getSessionId()));
        if (authorityCenter.checkAuthority(getSessionId(), 12, false, chatSource)) {
            actions.add(new YueWanAction());
        }
        actions.add(new PhotoAction());
        if (authorityCenter.checkAuthority(getSessionId(), 15, false, chatSource)) {
            actions.add(new InviteOrderAction());
        }
        if (authorityCenter.checkAuthority(getSessionId(), 17, false, chatSource)) {
            actions.add(new CouponsAction(getAccount()));
        }
        actions.add(new LocationAction());
        // Every action gets the activity, session and P2P type before it is bound.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).init(getActivity(), getSessionId(), SessionTypeEnum.P2P);
        }
        AppMethodBeat.o(40606);
        return actions;
    }

    @NonNull
    public final List<BaseAction> buildTeamActions() {
        AppMethodBeat.i(40607);
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new LocationAction());
        actions.add(new CardAction(getSessionId()));
        // The game card is left out while hidden mode is enabled.
        if (!RecentManager.INSTANCE.isHiddenEnabled()) {
            GameCardAction action = new GameCardAction(getSessionId(), getAccount());
            actions.add(action);
        }
        List<RoomMoreAction> moreActions = groupViewModel.getRoomMoreActions().getValue();
        // A null or empty room list adds nothing; null entries are skipped one by one.
        if (!ListUtils.isEmpty(moreActions)) {
            for (RoomMoreAction model : moreActions) {
                if (model == null) {
                    continue;
                }
                actions.add(new CommonAction(model));
            }
        }
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).init(getActivity(), getSessionId(), SessionTypeEnum.Team);
        }
        AppMethodBeat.o(40607);
        return actions;
    }

    /**
     * Returns null, never an empty list, when there is nothing to show, so callers can test for
     * null alone.
     */
    @Nullable
    public final List<IntimacyReward> getIntimacyRewards() {
        AppMethodBeat.i(40608);
        IntimacyInfo info = null;
        if (messageViewModel.getIntimacyInfoLiveData().getValue() != null) {
            info = messageViewModel.getIntimacyInfoLiveData().getValue();
        }
        if (info == null || info.getRewardList() == null) {
            AppMethodBeat.o(40608);
            return null;
        }
        List<IntimacyReward> rewards = info.getRewardList();
        if (rewards == null || rewards.isEmpty()) {
            AppMethodBeat.o(40608);
            return null;
        }
        List<IntimacyReward> rewards1 = new ArrayList<>(4);
        boolean positive = false;
        // Keeps the first three type-2 rewards in order. Example: states 0, 1, 0, 5 keep the first
        // three and are shown because one has state 1; states 0, 0, 0, 5 keep only zeros and yield
        // null.
        for (IntimacyReward reward : rewards) {
            if (reward.getType() == 2) {
                //最多只有3条
                if (rewards1.size() < 3) {
                    rewards1.add(reward);
                    if (reward.getState() > 0) {
                        positive = true;
                    }
                }
            }
        }
        //没有 state > 0 的奖励时不显示
        if (rewards1.isEmpty() || !positive) {
            AppMethodBeat.o(40608);
            return null;
        }
        AppMethodBeat.o(40608);
        return rewards1;
    }

    /**
     * Rewards are recomputed at click time, so a reward list that has changed since the action was
     * added may hide nothing and just log.
     */
    private void fillPokePanel(View v) {
        AppMethodBeat.i(40612);
        List<IntimacyReward> rewards = getIntimacyRewards();
        if (rewards == null || rewards.isEmpty()) {
            LogUtil.d("MoreActionFragment Poke List is null");
            AppMethodBeat.o(40612);
            return;
        }
        List<PokeModel> models = new ArrayList<>(rewards.size());
        for (IntimacyReward reward : rewards) {
            // The lock flag is true exactly when the reward's state is 0.
            PokeModel model = new PokeModel(reward.getAvatar(),
                    reward.getName(), reward.getState() == 0, reward.getToast(),
                    reward.getTitleIcon(), reward.getRewardId());
            models.add(model);
        }
        pokePanel.setPokeModels(models);
        pokePanel.setVisibility(View.VISIBLE);
        AppMethodBeat.o(40612);
    }

    public void hidePokePanel() {
        AppMethodBeat.i(40603);
        pokePanel.setVisibility(View.GONE);
        AppMethodBeat.o(40603);
    }

    public boolean isPokePanelVisible() {
        AppMethodBeat.i(40605);
        // Null-safe, so it can be asked before onViewReady has run.
        boolean isVisible = pokePanel != null && pokePanel.getVisibility() == View.VISIBLE;
        AppMethodBeat.o(40605);
        return isVisible;
    }

    public final void showPokeGuide() {
        AppMethodBeat.i(40610);
        // Guards the delayed run against a finished or detached host and against builds that added
        // no poke action.
        if (getActivity() == null || getActivity().isFinishing() || pokeAction == null || !isAdded()) {
            AppMethodBeat.o(40610);
            return;
        }
        // A stored flag limits the guide to a single showing.
        boolean guiding = IMSpUtil.getBoolean("im_poke_guide", false);
        if (guiding) {
            AppMethodBeat.o(40610);
            return;
        }
        View pokeBtn = actionsPanel.findViewByAction(pokeAction);
        // The flag is saved only after a popup is shown, so a missing button leaves the next build
        // free to try again.
        if (pokeBtn != null) {
            PokeGuidePopup pokeGuidePopup = new PokeGuidePopup(getActivity());
            pokeGuidePopup.showAt(pokeBtn);
            IMSpUtil.putBoolean("im_poke_guide", true);
        }
        AppMethodBeat.o(40610);
    }

    /**
     * Binds a fresh panel rather than calling updateActions; it always builds the one-to-one list.
     */
    public void refreshActions() {
        AppMethodBeat.i(40602);
        ActionsPanel panel = new ActionsPanel();
        panel.bind(actionContainer, buildP2pActions());
        actionsPanel = panel;
        AppMethodBeat.o(40602);
    }
}
