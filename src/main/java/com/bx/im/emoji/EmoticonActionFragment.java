/*
 * Hosts the emoticon picker in a chat action panel and turns picker selections into chat requests.
 * initViewModels fetches an EmoticonViewModel scoped to the activity. onViewReady binds the
 * picker, gives it the session id and type, loads the emoticon list if none is cached, and
 * observes it; each new list rebuilds the picker tabs. Selections come back through the
 * IEmoticonSelectedListener callbacks and go to messageViewModel when it is set, otherwise to
 * groupViewModel. A loading dialog, created on first use, is shown for tab 3 sends and dismissed
 * from the send callbacks.
 */
package com.bx.im.emoji;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.request.CallBack;
import com.bx.bxui.common.BxLoadingDialog;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.R;
import com.bx.im.actions.ActionFragment;
import com.bx.im.emoji.container.IEmoticonSelectedListener;
import com.bx.im.emoji.container.entity.IEmojiBean;
import com.bx.im.emoji.container.entity.IEmojiCategoryBean;
import com.bx.im.model.EmojiBean;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.repository.request.DynamicStickerRequest;
import com.bx.im.repository.request.StickerRequest;
import com.bx.im.ui.MessageViewModel;
import com.bx.im.vm.EmoticonViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.util.base.FileUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 表情
 */

public class EmoticonActionFragment extends ActionFragment implements IEmoticonSelectedListener {

    /**
     * Obtained through ViewModelProvider(requireActivity()), so it lives as long as the host
     * activity and its loaded list is reused when this fragment's view is recreated.
     */
    public EmoticonViewModel viewModel;

    /**
     * Assigned in onCreateView from the view the superclass inflates; onViewReady looks up the
     * picker inside it.
     */
    public View rootView;
    public EmoticonPickerView emoticonPicker;
    /**
     * Position at which downloaded emoticon categories are inserted into the picker's tab strip;
     * with the default 1 they follow the sticker tab that EmoticonPickerView.addStickerTabs places
     * at position 0.
     */
    public int firstTabIndex = 1;

    /**
     * 供回调中关闭加载框
     */
    public static void dismissLoadingOf(EmoticonActionFragment fragment) {
        AppMethodBeat.i(41531);
        fragment.dismissLoading();
        AppMethodBeat.o(41531);
    }

    /**
     * Stores the session id and the numeric value of the session type; onViewReady reads them back
     * and falls back to P2P when the type is missing.
     */
    public static EmoticonActionFragment newInstance(String sessionId, SessionTypeEnum sessionType) {
        AppMethodBeat.i(41507);
        EmoticonActionFragment fragment = new EmoticonActionFragment();
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putInt("sessionType", sessionType.getValue());
        fragment.setArguments(args);
        AppMethodBeat.o(41507);
        return fragment;
    }

    /**
     * 点击了文本
     *
     * @param key 选择的文本
     */
    @Override
    public void onTextSelected(String key) {
        AppMethodBeat.i(41512);
        // The key goes to whichever view model is present, message first, and is dropped if
        // neither is set; the picker's delete view reports the key "/DEL" through this same path.
        if(messageViewModel!=null){
            messageViewModel.getTitleLiveData().setValue(key);
        }else if(groupViewModel!=null){
            groupViewModel.getNoticeText().setValue(key);
        }
        AppMethodBeat.o(41512);
    }

    @Override
    public void initViewModels() {
        AppMethodBeat.i(41509);
        super.initViewModels();
        viewModel = new ViewModelProvider(requireActivity()).get(EmoticonViewModel.class);
        AppMethodBeat.o(41509);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoticon_action;
    }

    @Override
    public void onViewReady() {
        AppMethodBeat.i(41510);
        emoticonPicker = rootView.findViewById(R.id.emoticon_picker_view);
        emoticonPicker.setFragment(this);
        // The arguments are copied into a new Bundle that becomes the picker's ext map, which the
        // picker later hands to EmoticonViewHelper when it creates it.
        if (getArguments() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sessionId", getArguments().getString("sessionId"));
            bundle.putInt("sessionType", getArguments().getInt("sessionType", SessionTypeEnum.P2P.getValue()));
            emoticonPicker.setExtMap(bundle);
        }
        // Loads only when the shared view model has no list yet, so recreating the view does not
        // fetch again; the observer added next receives the cached list as soon as the view
        // lifecycle is active.
        if (viewModel.getEmoticons().getValue() == null) {
            viewModel.loadEmoticons();
        }
        // Bound to the view lifecycle owner, so the observer is removed together with the view
        // rather than the fragment.
        viewModel.getEmoticons().observe(getViewLifecycleOwner(), this::onEmoticonListChanged);
        AppMethodBeat.o(41510);
    }

    @Override
    public void onEmojiSelected(String emoticonId, String coverImage, String fileName) {
        AppMethodBeat.i(41513);
        // Selections that arrive after the activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            AppMethodBeat.o(41513);
            return;
        }
        // The cover image is passed twice: once unchanged and once after FileUtil.removeExtension.
        StickerRequest request = new StickerRequest(getSessionId(), emoticonId, FileUtil.removeExtension(coverImage), fileName, coverImage);
        if(messageViewModel!=null){
            messageViewModel.sendRequest(request);
        }else if(groupViewModel!=null){
            // On the group path the request is sent with no callback.
            groupViewModel.sendRequest(request, true, null);
        }
        AppMethodBeat.o(41513);
    }

    /**
     * Rebuilds the whole tab strip for each list. It saves the current tab, then resets, which
     * clears the picker's initialized flag, so setup rebuilds the sticker tabs. It then inserts
     * the categories from firstTabIndex. The saved tab is shown again only when the view model
     * reports an update, and that flag is cleared so the next emission does not repeat it.
     */
    public final void onEmoticonListChanged(ArrayList<ExtEmojiBean> datas) {
        AppMethodBeat.i(41511);
        if (emoticonPicker != null) {
            // Must be read before resetTabs, which sets the index back to 0.
            int currentTabIndex = emoticonPicker.getCurrentTabIndex();
            emoticonPicker.resetTabs();
            emoticonPicker.setup(this);
            if (datas != null && datas.size() > 0) {
                emoticonPicker.addEmojiTabs(datas, firstTabIndex);
            }
            if (viewModel.isUpdated()) {
                viewModel.clearUpdated();
                emoticonPicker.showPanel(currentTabIndex);
            }
        }
        AppMethodBeat.o(41511);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(41508);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(41508);
        return rootView;
    }

    /**
     * Does nothing when no dialog has been created yet, so the callbacks can call it after any
     * send.
     */
    @UiThread
    public final void dismissLoading() {
        AppMethodBeat.i(41525);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(41525);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(41530);
        // Detaches the picker's page change listener from its ViewPager before the view is torn
        // down.
        if (emoticonPicker != null) {
            emoticonPicker.removePageListener();
        }
        super.onDestroyView();
        AppMethodBeat.o(41530);
    }

    /**
     * Created on the first showLoading call and reused for every later show and dismiss.
     */
    public Dialog loadingDialog;

    @UiThread
    public final void showLoading() {
        AppMethodBeat.i(41517);
        if (loadingDialog == null) {
            // Built from getActivity(), so the dialog is attached to the host activity.
            loadingDialog = BxLoadingDialog.createLoadingDialog(getActivity(), getString(R.string.loading));
        }
        loadingDialog.show();
        AppMethodBeat.o(41517);
    }

    /**
     * 点击了表情
     *
     * @param tabIndex            选中的tabIndex
     * @param emojiBean           选中的表情对象，{@link IEmojiBean IEmojiBean}的实现类
     * @param emojiCategoryBean   选中的表情分组，{@link IEmojiCategoryBean IEmojiCategoryBean}的实现类
     */
    @Override
    public void onEmojiItemSelected(int tabIndex, IEmojiBean emojiBean, IEmojiCategoryBean emojiCategoryBean) {
        AppMethodBeat.i(41516);
        // A null item, or a selection made after the activity is gone or finishing, is ignored.
        if (emojiBean == null || getActivity() == null || getActivity().isFinishing()) {
            AppMethodBeat.o(41516);
            return;
        }
        // Items of type 1 are not sent; they open the route "/message/customEmojis" instead.
        if (emojiBean.getType() == 1) {
            ARouter.getInstance().build("/message/customEmojis").navigation();
            AppMethodBeat.o(41516);
            return;
        }

        // Every other item is cast to EmojiBean; any other IEmojiBean implementation would throw
        // ClassCastException here.
        EmojiBean item = (EmojiBean) emojiBean;
        // Tab 3 selections show the loading dialog and log an analytics event before the lock
        // check. The dialog is dismissed either on the locked path or later from the send
        // callbacks.
        if (tabIndex == 3) {
            showLoading();
            AliyunAnalyticUtils.trackEventLegacy("page_MessageChat", "event_clickChooseDefineSend", "ElementId-8HHE6B99");
        }
        /*
         * 没有授权的表情
         */
        if (item.isLocked()) {
            // A locked item is not sent. When the category is an ExtEmojiBean, the category and
            // item are posted as ClickedEmojiData to the active view model; otherwise nothing is
            // posted.
            if (tabIndex == 3) {
                dismissLoading();
            }
            if (emojiCategoryBean instanceof ExtEmojiBean) {
                ExtEmojiBean extEmoticon = (ExtEmojiBean) emojiCategoryBean;
                if(messageViewModel!=null){
                    messageViewModel.clickedEmojiLiveData.setValue(new MessageViewModel.ClickedEmojiData(extEmoticon, item));
                }else if(groupViewModel!=null){
                    groupViewModel.getClickedEmojiData().setValue(new MessageViewModel.ClickedEmojiData(extEmoticon, item));
                }
            }
            AppMethodBeat.o(41516);
            return;
        }
        // An unlocked item clears any ClickedEmojiData left by an earlier locked item before its
        // request is built.
        if(messageViewModel!=null){
            messageViewModel.clickedEmojiLiveData.setValue(null);
        }else if(groupViewModel!=null){
            groupViewModel.getClickedEmojiData().setValue(null);
        }

        // The request carries the big image, summary, source tab index, emoticon id and the item's
        // width and height.
        DynamicStickerRequest request = new DynamicStickerRequest(getSessionId(), item.bigImage, item.summary, tabIndex, item.emoticonId,
                item.width, item.height);
        if(messageViewModel!=null){
            // Both outcomes dismiss the loading dialog, so it closes whether the send succeeds or
            // fails; dismissLoading does nothing for tabs that never showed it.
            messageViewModel.sendRequestWithCallback(request, true, new CallBack() {
                @Override
                public void onSuccess(boolean hasResult) {
                    AppMethodBeat.i(41494);
                    dismissLoadingOf(EmoticonActionFragment.this);
                    AppMethodBeat.o(41494);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    AppMethodBeat.i(41496);
                    dismissLoadingOf(EmoticonActionFragment.this);
                    AppMethodBeat.o(41496);
                }
            });
        }else if(groupViewModel!=null){
            groupViewModel.sendRequest(request, true, new CallBack() {
                @Override
                public void onFailure(Throwable throwable) {
                    AppMethodBeat.i(41501);
                    dismissLoadingOf(EmoticonActionFragment.this);
                    AppMethodBeat.o(41501);
                }

                @Override
                public void onSuccess(boolean hasResult) {
                    AppMethodBeat.i(41499);
                    dismissLoadingOf(EmoticonActionFragment.this);
                    AppMethodBeat.o(41499);
                }
            });
        }
        AppMethodBeat.o(41516);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(41528);
        super.onHiddenChanged(hidden);
        // Passes the hidden state on to the page fragment the picker is showing; nothing is passed
        // before the picker or its helper exists, or when that page is detached.
        if (emoticonPicker != null) {
            Fragment fragment = emoticonPicker.getCurrentFragment();
            if (fragment != null && !fragment.isDetached()) {
                fragment.onHiddenChanged(hidden);
            }
        }
        AppMethodBeat.o(41528);
    }
}
