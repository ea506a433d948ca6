/*
 * Runs the chat panel that lets the user pick recent album images and send them to a one-to-one or
 * group session. onViewReady binds the views and queues loadAlbumItems, which fills allItems,
 * reconciles the selection against it and builds an ImageActionAdapter that shares both lists by
 * reference. Selection changes arrive from the adapter's listener, from the picker through
 * LuxImageCallbackEvent on EventBus, and from sending. Each of these paths ends in
 * refreshBottomBar, which updates the buttons, the original-size text and the view-model count.
 * EventBus registration happens in onViewCreated and is undone in onDestroyView.
 */
package com.bx.im.actions.image;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.album.MediaHelper;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.utils.FastClickLimitUtil;
import com.bx.im.R;
import com.bx.im.actions.ActionFragment;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.jakewharton.rxbinding2.view.RxView;
import com.velvatra.android.luxalbum.helper.AnimType;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.helper.ImagePicker;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectStyle;
import com.velvatra.android.luxalbum.helper.SelectionCreator;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ImageActionFragment extends ActionFragment {
    public final MediaHelper mediaHelper;
    public ImageActionAdapter adapter;
    /**
     * Wrapped in Collections.synchronizedList. The adapter receives this same instance, so
     * clearing and refilling it changes what the adapter shows.
     */
    public final List<AlbumItem> allItems;
    /**
     * Shared by reference with the adapter, which mutates it on badge taps. Its order is the
     * selection order, which drives the badge numbers and what gets sent.
     */
    public final ArrayList<AlbumItem> selectedItems;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public FrameLayout contentContainer;
    public TextView sendButton;
    public CheckBox originalCheckBox;
    public TextView previewButton;
    public TextView albumButton;

    public View rootView;

    public ImageActionFragment() {
        AppMethodBeat.i(40732);
        mediaHelper = MediaHelper.of(MediaHelper.MediaType.PIC);
        allItems = Collections.synchronizedList(new ArrayList<AlbumItem>());
        selectedItems = new ArrayList<>();
        AppMethodBeat.o(40732);
    }

    /**
     * Stores the session id and the session type's int value in the arguments bundle.
     */
    public static ImageActionFragment newInstance(String sessionId, SessionTypeEnum sessionType) {
        AppMethodBeat.i(40734);
        ImageActionFragment imageActionFragment = new ImageActionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putInt("sessionType", sessionType.getValue());
        imageActionFragment.setArguments(bundle);
        AppMethodBeat.o(40734);
        return imageActionFragment;
    }

    private void onSendClick(Object o) throws Exception {
        AppMethodBeat.i(40762);
        sendSelectedMessages();
        AppMethodBeat.o(40762);
    }

    private void onAlbumClick(Object o) throws Exception {
        AppMethodBeat.i(40764);
        openAlbumPicker();
        AppMethodBeat.o(40764);
    }

    /**
     * Checking shows the combined size of the selected files, computed asynchronously, and logs an
     * event; unchecking restores the n1 text.
     */
    private void onOriginalCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(40761);
        if (originalCheckBox.isChecked()) {
            updateOriginalSize();
            trackPageEvent("ElementId-224B2CA8");
        } else {
            originalCheckBox.setText(getResources().getString(R.string.n1));
        }
        AppMethodBeat.o(40761);
    }

    /**
     * Sums File.length over every item's filePath, so a missing file counts as 0 bytes. Totals
     * below 1048576 bytes are shown in kilobytes and larger ones in megabytes, with at most two
     * decimals from the #.## pattern. For example, 524288 bytes gives 512K and 1572864 bytes gives
     * 1.5M. An empty list emits an empty string, which showOriginalSize maps to the n1 text.
     * Exceptions go to onError and are handled by resetOriginalText.
     */
    private void emitTotalSize(ObservableEmitter emitter, List<AlbumItem> items) throws Exception {
        AppMethodBeat.i(40759);
        if (items.size() == 0) {
            emitter.onNext("");
            emitter.onComplete();
            AppMethodBeat.o(40759);
            return;
        }
        try {
            if (!emitter.isDisposed()) {
                long totalSize = 0;
                for (int i = 0; i < items.size(); i++) {
                    File file = new File(items.get(i).filePath);
                    totalSize += file.length();
                }
                String resultSize;
                if (totalSize < 1048576) {
                    resultSize = new DecimalFormat("#.##").format((float) totalSize / 1024) + "K";
                } else {
                    resultSize = new DecimalFormat("#.##").format((float) totalSize / 1024 / 1024) + "M";
                }
                emitter.onNext(resultSize);
                emitter.onComplete();
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
        AppMethodBeat.o(40759);
    }

    private void showOriginalSize(String sizeText) throws Exception {
        AppMethodBeat.i(40758);
        if (!TextUtils.isEmpty(sizeText)) {
            originalCheckBox.setText(getResources().getString(R.string.m1, sizeText));
        } else {
            originalCheckBox.setText(getResources().getString(R.string.n1));
        }
        AppMethodBeat.o(40758);
    }

    private void resetOriginalText(Throwable throwable) throws Exception {
        AppMethodBeat.i(40757);
        originalCheckBox.setText(getResources().getString(R.string.n1));
        AppMethodBeat.o(40757);
    }

    @Override
    public int getLayoutId() {
        return R.layout.p1;
    }

    /**
     * Rebinds every view from rootView, resets the selection and the checkbox, and paints the
     * bottom bar before any album data exists. The album load is posted to the RecyclerView's
     * queue, so it runs after this method returns. The checkbox is unchecked before its listener
     * is attached, so the reset neither starts a size calculation nor logs an event.
     */
    @Override
    public void onViewReady() {
        AppMethodBeat.i(40738);
        recyclerView = rootView.findViewById(R.id.y6);
        contentContainer = rootView.findViewById(R.id.F1);
        sendButton = rootView.findViewById(R.id.q8);
        originalCheckBox = rootView.findViewById(R.id.G0);
        previewButton = rootView.findViewById(R.id.D8);
        albumButton = rootView.findViewById(R.id.R8);
        emptyView = rootView.findViewById(R.id.e8);

        mediaHelper.init();
        recyclerView.post(() -> loadAlbumItems());
        selectedItems.clear();
        originalCheckBox.setChecked(false);
        refreshBottomBar();

        // throttleFirst passes the first click and drops further clicks within the next 400 ms.
        // Each subscription is handed to addDisposable.
        addDisposable(RxView.clicks(albumButton).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(this::onAlbumClick));
        addDisposable(RxView.clicks(previewButton).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(this::onPreviewClick));
        addDisposable(RxView.clicks(sendButton).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(this::onSendClick));
        originalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onOriginalCheckedChanged(buttonView, isChecked));
        AppMethodBeat.o(40738);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(40736);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(40736);
        return rootView;
    }

    /**
     * Unregisters from EventBus and detaches the selection listener, so the adapter stops calling
     * refreshBottomBar on views being torn down.
     */
    @Override
    public void onDestroyView() {
        AppMethodBeat.i(40754);
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.setSelectChangedListener(null);
        }
        super.onDestroyView();
        AppMethodBeat.o(40754);
    }

    /**
     * Reloads the album each time the panel is shown again; results that arrive while it is hidden
     * are dropped in onSuccess.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(40740);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadAlbumItems();
        }
        AppMethodBeat.o(40740);
    }

    /**
     * Runs on the main thread. It rebuilds selectedItems from the picker's items against the
     * loaded album, then refreshes the bar, the count and every cell's badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuxImageCallback(@NonNull LuxImageCallbackEvent event) {
        AppMethodBeat.i(40743);
        syncSelectedItems(event.items);
        refreshBottomBar();
        syncViewModelCount();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(40743);
    }

    /**
     * After a successful permission result, loads the album only if nothing is loaded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEvent event) {
        AppMethodBeat.i(40742);
        if (event != null && event.getResult()) {
            if (ListUtils.isEmpty(allItems)) {
                loadAlbumItems();
            }
        }
        AppMethodBeat.o(40742);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(40753);
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        AppMethodBeat.o(40753);
    }

    /**
     * Logs only for one-to-one sessions with a non-empty session id, which is sent as the token
     * property.
     */
    public void trackPageEvent(String eventId) {
        AppMethodBeat.i(40755);
        if (sessionType == SessionTypeEnum.P2P) {
            String token = getSessionId();
            if (!TextUtils.isEmpty(token)) {
                Map<String, String> map = new HashMap<>(2);
                map.put("token", token);
                AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", eventId, map);
            }
        }
        AppMethodBeat.o(40755);
    }

    /**
     * Uses the same gating as trackPageEvent and adds the picture count as the pics property.
     */
    public void trackPicsEvent(String eventId, int pics) {
        AppMethodBeat.i(40756);
        if (sessionType == SessionTypeEnum.P2P) {
            String token = getSessionId();
            if (!TextUtils.isEmpty(token)) {
                Map<String, String> map = new HashMap<>(2);
                map.put("token", token);
                map.put("pics", String.valueOf(pics));
                AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", eventId, map);
            }
        }
        AppMethodBeat.o(40756);
    }

    /**
     * Opens the picker preview at the tapped item, passing a copy of the current selection and the
     * nine-item limit. Rapid repeat taps are dropped by FastClickLimitUtil.
     */
    public final void openPreview(AlbumItem albumItem) {
        AppMethodBeat.i(40749);
        if (FastClickLimitUtil.isFastClick()) {
            AppMethodBeat.o(40749);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", new ArrayList<>(selectedItems));
        bundle.putInt("state_collection_type", 1);
        SelectionCreator creator = ImagePicker.ofActivity(getActivity()).chooseWithOptions(MimeType.ofImageIncludeGif(), false);
        creator.setSelectStyle(SelectStyle.COUNTABLE);
        creator.setFilterEnabled(true);
        creator.setMaxSelectable(9);
        creator.setUseCustomCrop(true);
        creator.setPreviewEnabled(true);
        creator.setEditType(EditType.FULL_EDIT);
        creator.setDefaultBundle(bundle);
        creator.setAnimType(AnimType.BOTTOM_IN);
        creator.startPreview(albumItem);
        AppMethodBeat.o(40749);
    }

    /**
     * refreshBottomBar enables the preview button only when exactly one item is selected, so index
     * 0 is that item. The analytics event is logged only when its path is non-empty.
     */
    private void onPreviewClick(Object o) throws Exception {
        AppMethodBeat.i(40763);
        if (!selectedItems.isEmpty()) {
            String path = selectedItems.get(0).filePath;
            if (!TextUtils.isEmpty(path)) {
                Uri imageUri = Uri.fromFile(new File(path));
                SelectionCreator creator = ImagePicker.ofActivity(getActivity()).chooseWithOptions(MimeType.ofImageIncludeGif(), false);
                creator.setSelectStyle(SelectStyle.COUNTABLE);
                creator.setFilterEnabled(true);
                creator.setUseCustomCrop(true);
                creator.setPreviewEnabled(true);
                creator.setEditType(EditType.FULL_EDIT);
                creator.setAnimType(AnimType.BOTTOM_IN);
                creator.startPaintEdit(imageUri, 13);
                trackPageEvent("ElementId-627DBHAH");
                AppMethodBeat.o(40763);
                return;
            }
        }
        AppMethodBeat.o(40763);
    }

    /**
     * Creates a fresh adapter on each successful load, passing allItems and selectedItems
     * themselves so both sides see the same data. The preview button starts dimmed, and the
     * caller's refreshBottomBar then sets its real state.
     */
    public final void setupAdapter() {
        AppMethodBeat.i(40748);
        adapter = new ImageActionAdapter(allItems, selectedItems);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        previewButton.setAlpha(0.5f);
        adapter.setSelectChangedListener(() -> refreshBottomBar());
        adapter.setClickListener(albumItem -> openPreview(albumItem));
        AppMethodBeat.o(40748);
    }

    /**
     * Requests all images and GIFs from the album; onResult casts the result and delegates to
     * onSuccess. Errors only print a stack trace, leaving the list and views unchanged.
     */
    public final void loadAlbumItems() {
        AppMethodBeat.i(40745);
        LuxAlbumManager.requestAlbumItems(getActivity(),
                MimeType.ofImageIncludeGif()).subscribe(new AsyncCallback.Callback() {
            public void onSuccess(List<AlbumItem> albumItems) {
                AppMethodBeat.i(40727);
                // Results are dropped while the fragment is detached or hidden. An empty result
                // clears allItems and shows the empty view.
                if (getActivity() != null && isAdded() && !isHidden()) {
                    allItems.clear();
                    if (albumItems != null && !albumItems.isEmpty()) {
                        allItems.addAll(albumItems);
                        // A copy is passed because syncSelectedItems clears selectedItems before
                        // reading its argument; passing the list itself would leave the selection
                        // empty.
                        syncSelectedItems(new ArrayList<>(selectedItems));
                        syncViewModelCount();
                        emptyView.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.VISIBLE);
                        setupAdapter();
                        refreshBottomBar();
                    } else {
                        showEmptyView();
                    }
                }
                AppMethodBeat.o(40727);
            }

            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(40728);
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                AppMethodBeat.o(40728);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(Object result) {
                AppMethodBeat.i(40729);
                onSuccess((List<AlbumItem>) result);
                AppMethodBeat.o(40729);
            }
        });
        AppMethodBeat.o(40745);
    }

    /**
     * Publishes the selection count with postValue for one-to-one sessions or setValue for group
     * sessions. Other session types, or a missing view model, update nothing.
     */
    public final void syncViewModelCount() {
        AppMethodBeat.i(40750);
        if (messageViewModel != null && sessionType == SessionTypeEnum.P2P) {
            messageViewModel.getCounterLiveData().postValue(selectedItems.size());
        } else if (groupViewModel != null && sessionType == SessionTypeEnum.Team) {
            groupViewModel.getBadgeCount().setValue(selectedItems.size());
        }
        AppMethodBeat.o(40750);
    }

    public final void showEmptyView() {
        AppMethodBeat.i(40747);
        emptyView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        AppMethodBeat.o(40747);
    }

    public final void openAlbumPicker() {
        AppMethodBeat.i(40741);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", new ArrayList<>(selectedItems));
        bundle.putInt("state_collection_type", 1);

        SelectionCreator creator = ImagePicker.ofActivity(getActivity()).
                chooseWithOptions(MimeType.ofImageIncludeGif(), false);
        creator.setSelectStyle(SelectStyle.COUNTABLE);
        creator.setFilterEnabled(true);
        creator.setSpanCount(4);
        creator.setMaxSelectable(9);
        creator.setAspectRatio(0.0f);
        creator.setCaptureEnabled(false);
        creator.setPreviewEnabled(true);
        creator.setUseCustomCrop(true);
        creator.setAnimType(AnimType.BOTTOM_IN);
        creator.setEditType(EditType.FULL_EDIT);
        creator.setDefaultBundle(bundle);
        creator.launchPicker(9);
        if (sessionType == SessionTypeEnum.P2P) {
            trackPageEvent("ElementId-GD72E43A");
        }
        AppMethodBeat.o(40741);
    }

    /**
     * Matches by equals() and stores allItems' own instances rather than the given ones. The first
     * pass collects matches in album order, and the second reorders them by the given list. For
     * example, given [C, A, X] with album [A, B, C], the first pass yields [A, C] and the
     * selection becomes [C, A], so X is dropped.
     */
    public final void syncSelectedItems(ArrayList<AlbumItem> items) {
        AppMethodBeat.i(40744);
        selectedItems.clear();

        if (!ListUtils.isEmpty(items)) {
            // keep only items still present in the album, in the order they were given
            List<AlbumItem> presentItems = new ArrayList<>();
            for (int i = 0; i < allItems.size(); i++) {
                for (AlbumItem albumItem : items) {
                    if (albumItem != null && albumItem.equals(allItems.get(i))) {
                        presentItems.add(allItems.get(i));
                        break;
                    }
                }
            }
            for (AlbumItem albumItem : items) {
                for (AlbumItem presentItem : presentItems) {
                    if (albumItem != null && albumItem.equals(presentItem)) {
                        selectedItems.add(presentItem);
                        break;
                    }
                }
            }
        }
        AppMethodBeat.o(40744);
    }

    /**
     * Preview is enabled only with exactly one selection, and send with at least one. The send
     * text shows the count against the cap of nine. While something is selected and the checkbox
     * is checked, the size is recalculated; otherwise the n1 text returns.
     */
    public void refreshBottomBar() {
        AppMethodBeat.i(40751);
        syncViewModelCount();
        previewButton.setAlpha(selectedItems.size() == 1 ? 1f : 0.5f);
        previewButton.setEnabled(selectedItems.size() == 1);
        sendButton.setEnabled(selectedItems.size() > 0);
        sendButton.setSelected(selectedItems.size() > 0);
        if (selectedItems.size() > 0) {
            sendButton.setText(getResources().getString(R.string.o1,
                    selectedItems.size(), 9));
            if (originalCheckBox.isChecked()) {
                updateOriginalSize();
            } else {
                originalCheckBox.setText(getResources().getString(R.string.n1));
            }
        } else {
            sendButton.setText(getResources().getString(R.string.q1));
            originalCheckBox.setText(getResources().getString(R.string.n1));
        }
        AppMethodBeat.o(40751);
    }

    /**
     * Snapshots selectedItems so later taps don't change the list being summed. The result or
     * error updates the checkbox text, and the subscription is tracked by addDisposable.
     */
    public final void updateOriginalSize() {
        AppMethodBeat.i(40752);
        final List<AlbumItem> items = new ArrayList<>(selectedItems);
        addDisposable(Observable.<String>create(emitter -> emitTotalSize(emitter, items))
                .compose(RxSchedulers.getObservableTransformer())
                .subscribe(sizeText -> showOriginalSize(sizeText), throwable -> resetOriginalText(throwable)));
        AppMethodBeat.o(40752);
    }

    /**
     * Without session info, this logs and returns, leaving the selection intact. Otherwise it
     * hands selectedItems to the group or one-to-one view model according to sessionType. It then
     * clears the selection and refreshes the bar and every cell, even if no view model took the
     * items.
     */
    public final void sendSelectedMessages() {
        AppMethodBeat.i(40739);
        if (getSessionInfo() == null) {
            LogUtil.e("send message", "image action mMessageViewModel==null =" + (messageViewModel == null));
            AppMethodBeat.o(40739);
            return;
        }
        // Captured now because the list is emptied before the analytics event uses the count.
        int count = selectedItems.size();
        if (count > 0) {
            if (sessionType == SessionTypeEnum.Team && groupViewModel != null) {
                groupViewModel.sendImageMessages(selectedItems);
            } else if (sessionType == SessionTypeEnum.P2P && messageViewModel != null) {
                messageViewModel.sendAlbumItems(selectedItems);
            }
        }
        selectedItems.clear();
        refreshBottomBar();
        adapter.notifyDataSetChanged();
        if (count > 0) {
            trackPicsEvent("ElementId-AH6H588B", count);
        }
        AppMethodBeat.o(40739);
    }
}
