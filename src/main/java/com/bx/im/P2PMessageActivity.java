/*
 * Chat page activity routed at "/message/messagePage". onCreate fills the @Autowired fields from
 * the intent, initView creates the message and gift view models and attaches the MessageFragment,
 * and onActivityResult turns album, path and user-card results into sends on messageViewModel,
 * analytics events and LuxImageCallbackEvent posts. messageViewModel is the shared state every
 * send path goes through. Only getToken checks it for null, so the result and send methods depend
 * on initView having already run.
 */
package com.bx.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.ImageCompressTask;
import com.bx.baseim.IMActivity;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.actions.image.LuxImageCallbackEvent;
import com.bx.im.emoji.StickerManager;
import com.bx.im.gift.im.BxImGiftViewModel;
import com.bx.im.ui.MessageFragment;
import com.bx.im.ui.MessageViewModel;
import com.bx.im.ui.backhandler.BackHandlerHelper;
import com.bx.repository.model.wywk.ShareUserCardImpl;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.lux.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/message/messagePage")
public class P2PMessageActivity extends BaseActivity implements IMActivity {
    @Autowired
    public String userName;
    @Autowired
    public String userToken;
    @Autowired
    public String userAvatar;
    @Autowired
    public String currentCatId;
    @Autowired
    public boolean callGift;
    @Autowired
    public String source;
    @Autowired
    public int callType;
    @Autowired
    public String imBusinessSource;
    @Autowired
    public String giftTabId;
    @Autowired
    public String autoSendMessageText;
    @Autowired
    public String chatSource;
    @Autowired
    public long contentId;
    /**
     * Null until initView assigns it.
     */
    public MessageViewModel messageViewModel;
    public BxImGiftViewModel giftViewModel;
    public MessageFragment messageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(38571);
        // The theme and the injected fields are set before super.onCreate, so the theme is in
        // place before any views are inflated, and any setup the base class runs during creation
        // already sees the intent values.
        setTheme(R.style.a);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        StickerManager.getInstance().init();
        AppMethodBeat.o(38571);
    }

    @Override
    public int getLayoutId() {
        return R.layout.g1;
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public boolean isDefaultStateEnabled() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public boolean shouldUseStatusBar() {
        return true;
    }

    /**
     * Sets up the view models and attaches the message fragment.
     */
    @Override
    public void initView() {
        AppMethodBeat.i(38573);
        // Both view models are scoped to this activity, so the same instances come back for this
        // owner across configuration changes.
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        messageViewModel.initFromIntent(getIntent());
        giftViewModel = new ViewModelProvider(this).get(BxImGiftViewModel.class);
        // giftTabId comes straight from the intent and is null when the caller did not pass it.
        giftViewModel.setTip(giftTabId);

        // After recreation the fragment manager may already hold a MessageFragment in container
        // Q1; reusing it avoids creating a second instance.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Q1);
        if (fragment instanceof MessageFragment) {
            messageFragment = (MessageFragment) fragment;
        } else {
            messageFragment = MessageFragment.newInstance();
        }

        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), messageFragment, R.id.Q1);
        AppMethodBeat.o(38573);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(38576);
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips every case, so results that return no data are ignored even
        // when the request code matches.
        if (data == null){
            AppMethodBeat.o(38576);
            return;
        }
        switch (requestCode) {
            // Only result code 121 is handled. A source_page of -1 posts the selected items
            // without sending them; any other value, including the default 0, sends them, logs the
            // event and then posts them. items stays null when the result bundle is missing.
            case 23:
                if (resultCode == 121){
                    int sourcePage = data.getIntExtra("source_page", 0);
                    Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                    ArrayList items = null;
                    if (resultBundle != null) {
                        items = resultBundle.getParcelableArrayList("state_selection");
                    }
                    if (sourcePage == -1) {
                        EventBus.getDefault().post(new LuxImageCallbackEvent(items));
                    } else {
                        messageViewModel.sendAlbumItems(items);

                        Map<String, String> params = new HashMap<>();
                        params.put("token", messageViewModel.getSessionId2());
                        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-A379F939", params);

                        //return items
                        EventBus.getDefault().post(new LuxImageCallbackEvent(items));
                    }
                }
                break;
            // Runs for any result code and passes output_path to sendText, which receives null if
            // the extra is absent.
            case 13: {
                String path = data.getStringExtra("output_path");
                messageViewModel.sendText(path);

                Map<String, String> params = new HashMap<>();
                params.put("token", messageViewModel.getSessionId2());
                AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-A379F939", params);
                break;
            }
            // Result 121 sends the selection, logs the event and posts an event with a null list.
            // Result 123 only posts the selection without sending it. Other result codes do
            // nothing.
            case 9:
                ArrayList mSelectedAlbum = null;
                if (resultCode == 121) {
                    Bundle bundle = data.getBundleExtra("extra_result_bundle");
                    if (bundle != null) {
                        mSelectedAlbum = bundle.getParcelableArrayList("state_selection");
                    }
                    messageViewModel.sendAlbumItems(mSelectedAlbum);

                    Map<String, String> params = new HashMap<>();
                    params.put("token", messageViewModel.getSessionId2());
                    AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-A379F939", params);

                    EventBus.getDefault().post(new LuxImageCallbackEvent(null));
                } else if (resultCode == 123) {
                    //勾选原图直接return items
                    Bundle bundle = data.getBundleExtra("extra_result_bundle");
                    if (bundle != null) {
                        mSelectedAlbum = bundle.getParcelableArrayList("state_selection");
                    }
                    EventBus.getDefault().post(new LuxImageCallbackEvent(mSelectedAlbum));
                }
                break;
            case 5:
                //个人名片返回
                ShareUserCardImpl userCard = (ShareUserCardImpl) data.getSerializableExtra("key_share_person");
                handleShareUserCard(userCard);
            default:
                break;
        }
        AppMethodBeat.o(38576);
    }

    public final void handleShareUserCard(ShareUserCardImpl userCard){
        AppMethodBeat.i(38578);
        // Nothing is shared once the activity is finishing or destroyed, because the result may
        // arrive while the page is closing.
        if (userCard == null || isFinishing() || isDestroyed()) {
            AppMethodBeat.o(38578);
            return;
        }
        messageViewModel.shareUserCard(userCard);
        AppMethodBeat.o(38578);
    }

    @Override
    public String getToken() {
        AppMethodBeat.i(38581);
        // Returns null before initView has created the view model.
        String token = messageViewModel != null ? messageViewModel.getSessionId2() : null;
        AppMethodBeat.o(38581);
        return token;
    }

    public void compressAndSendImage(String imagePath){
        AppMethodBeat.i(38577);
        // A null or empty path returns early, before any compression task is created.
        if (TextUtils.isEmpty(imagePath)){
            AppMethodBeat.o(38577);
            return;
        }
        // Compresses the single path with the original kept. The callback receives the resulting
        // paths and forwards only the first one.
        ImageCompressTask task = new ImageCompressTask(this, Collections.singletonList(imagePath), entitys ->
                handleFirstSelectedImage(entitys));
        task.setKeepOriginal(true);
        task.execute();
        AppMethodBeat.o(38577);
    }

    private void handleFirstSelectedImage(ArrayList<String> imagePaths){
        AppMethodBeat.i(38582);
        // A null or empty result sends nothing.
        if (imagePaths == null || imagePaths.isEmpty()){
            AppMethodBeat.o(38582);
            return;
        }
        String imagePath = imagePaths.get(0);
        messageViewModel.sendText(imagePath);
        AppMethodBeat.o(38582);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(38580);
        // BackHandlerHelper returns true when something inside the activity consumed the back
        // press; only otherwise does the default behaviour, usually closing the page, run.
        if (!BackHandlerHelper.onBackPressed(this)) {
            super.onBackPressed();
        }
        AppMethodBeat.o(38580);
    }
}
