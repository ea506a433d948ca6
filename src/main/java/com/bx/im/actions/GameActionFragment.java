/*
 * Panel fragment that shows games in a pager and sends a game invite when one is picked. It adds
 * an activity-scoped game view model to the base setup. Once the view exists, it finds the pager
 * and indicator, passes the session type to that model, and shows cached games or starts a load
 * whose LiveData result it observes. Each display builds a new GamePagerAdapter with a shared
 * selection listener. A pick sends the invite through whichever of the message or group view
 * models the base class set, and the listener is detached when the view is destroyed.
 */
package com.bx.im.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bx.bxui.viewpagerindicator.CirclePageIndicator;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.R;
import com.bx.im.repository.model.GameInfoBean;
import com.bx.im.vm.GameViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 游戏Action
 */
public class GameActionFragment extends ActionFragment {
    public View rootView;
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public GameViewModel gameViewModel;

    public GameChangedListener listener;

    public static GameActionFragment newInstance(String sessionId, SessionTypeEnum sessionType) {
        AppMethodBeat.i(40538);
        GameActionFragment fragment = new GameActionFragment();
        Bundle args = new Bundle();
        // These keys and the int session value are what ActionFragment.initViewModels reads back.
        args.putString("sessionId", sessionId);
        args.putInt("sessionType", sessionType.getValue());
        fragment.setArguments(args);
        AppMethodBeat.o(40538);
        return fragment;
    }

    @Override
    public void initViewModels() {
        AppMethodBeat.i(40540);
        super.initViewModels();
        // Called from onCreate through the base class, so the game model exists before
        // onViewReady.
        gameViewModel = new ViewModelProvider(requireActivity()).get(GameViewModel.class);
        AppMethodBeat.o(40540);
    }

    @Override
    public int getLayoutId() {
        return R.layout.n1;
    }

    @Override
    public void onViewReady() {
        AppMethodBeat.i(40541);
        // A null activity means the fragment is detached, so nothing is set up.
        if (getActivity() == null) {
            AppMethodBeat.o(40541);
            return;
        }

        // rootView was set in onCreateView, which runs before onViewReady.
        viewPager = rootView.findViewById(R.id.Ya);
        pageIndicator = rootView.findViewById(R.id.F0);
        // Set before any load is started.
        gameViewModel.setSessionType(sessionType);

        loadGames();
        AppMethodBeat.o(40541);
    }

    /**
     * 加载游戏数据
     */
    public final void loadGames() {
        AppMethodBeat.i(40542);
        // Games already cached in the activity-scoped view model are shown at once. Otherwise a
        // load starts, and the observer, tied to this fragment's view lifecycle, shows the result.
        List<GameInfoBean> games = gameViewModel.getGames().getValue();
        if (games == null || games.isEmpty()) {
            gameViewModel.loadGames();
            gameViewModel.getGames().observe(getViewLifecycleOwner(), this::showGames);
        } else {
            showGames(games);
        }
        AppMethodBeat.o(40542);
    }

    /**
     * 显示游戏
     *
     * @param games 游戏列表
     */
    public final void showGames(List<GameInfoBean> games) {
        AppMethodBeat.i(40545);
        // A null or empty list leaves the pager unchanged.
        if (getActivity() == null || ListUtils.isEmpty(games)) {
            AppMethodBeat.o(40545);
            return;
        }

        GamePagerAdapter adapter = new GamePagerAdapter(getActivity(), games, getSessionId());
        // One listener is reused across reloads; it is created again after onDestroyView sets it
        // to null.
        if (listener == null) {
            listener = this::onGameSelected;
        }
        adapter.setListener(listener);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager, 0);
        // Hidden while there are at most eight games: 8 games hide it and 9 show it.
        pageIndicator.setVisibility(games.size() <= 8 ?
                View.INVISIBLE : View.VISIBLE);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(40545);
    }

    /**
     * 游戏选择动作回调
     *
     * @param gameInfoBean 选择的游戏
     */
    public final void onGameSelected(GameInfoBean gameInfoBean) {
        AppMethodBeat.i(40550);
        // Single chat takes priority. The invite goes to the uid from the message model, and the
        // event is keyed by the game id and that uid.
        if (messageViewModel != null) {
            if (gameInfoBean != null && gameViewModel != null) {
                String account = messageViewModel.getUid();
                messageViewModel.sendGameInvite(account, gameInfoBean.gameId, gameInfoBean.battleMode);

                Map<String, String> data = new HashMap<>(2);
                data.put("gameId", gameInfoBean.gameId);
                data.put("token", account);
                AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_chooseGameChat", "ElementId-21d6327c-9c8d-4baa-be99-43cdcd95c6b0", data);
            } else {
                LogUtil.d("gameInfoBean == " + gameInfoBean + " , viewModel == " + gameViewModel + " , messageViewModel == " + messageViewModel);
            }
        } else if (groupViewModel != null) {
            if (gameInfoBean != null && gameViewModel != null) {
                groupViewModel.sendImGameInvite(gameInfoBean.gameId, gameInfoBean.battleMode);

                Map<String, String> data = new HashMap<>(4);
                data.put("game_id", gameInfoBean.gameId);
                groupViewModel.reportGroupEvent("ElementId-G95D585D", data);
            } else {
                LogUtil.d("gameInfoBean == " + gameInfoBean + " , viewModel == " + gameViewModel + " , mGroupViewModel == " + groupViewModel);
            }
        }
        AppMethodBeat.o(40550);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(40539);
        // Kept so onViewReady can look up the pager and indicator.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(40539);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(40548);
        // Clears the listener on the adapter and in the field, so the adapter no longer calls into
        // this fragment after its view is gone.
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof GamePagerAdapter) {
                ((GamePagerAdapter) adapter).setListener(null);
                listener = null;
            }
        }
        super.onDestroyView();
        AppMethodBeat.o(40548);
    }
}
