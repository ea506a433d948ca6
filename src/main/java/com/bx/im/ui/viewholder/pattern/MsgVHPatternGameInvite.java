/*
 * Renders a game invitation card with a background, a status icon or image, an avatar or status
 * text, a countdown for status 0, a title, a reason and up to two action buttons. The constructor
 * registers with the adapter's view model, whose onDataChanged callback cancels and drops every
 * stored timer. bindContent collects the card's views and hands them to bindInviteView, which
 * delegates the buttons to bindButtons. Button taps either send a status change through
 * changeGameStatus or a receipt through startGame. Countdown state lives in two maps keyed by
 * invite uuid and shared by all binds of this holder instance.
 */
package com.bx.im.ui.viewholder.pattern;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bx.baseim.event.ReceiptEvent;
import com.bx.baseim.model.GameInviteModel;
import com.bx.baseim.model.GameInvitePatternModel;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.repository.IMApi;
import com.bx.im.repository.request.ChangeImGameRequest;
import com.bx.im.repository.request.IMGameRequest;
import com.bx.im.ui.CountDownTextView;
import com.bx.im.ui.CountDownUUidTimer;
import com.bx.im.ui.MessageViewModel;
import com.bx.im.ui.ViewModelListener;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明： 加入游戏邀请卡
 */

public class MsgVHPatternGameInvite extends MsgViewHolderBase implements ViewModelListener, CountDownUUidTimer.OnCountDownListener {
    /**
     * Taken from the adapter and may be null; every later use checks it before calling it.
     */
    public MessageViewModel viewModel;
    /**
     * Keyed by invite uuid: set at most once per invite, on its first bind whose end time lies
     * beyond the expire window. It is then subtracted from that invite's later durations.
     */
    public HashMap<String, Long> countDownOffset = new HashMap<>();
    /**
     * One timer per invite uuid, reused across rebinds; being a WeakHashMap, an entry can
     * disappear once its key string has no other strong reference.
     */
    public WeakHashMap<String, CountDownUUidTimer> countDownTimers = new WeakHashMap<>();

    public MsgVHPatternGameInvite(MessageAdapter adapter) {
        super(adapter);
        AppMethodBeat.i(45037);
        viewModel = adapter.getViewModel();
        if (viewModel != null) {
            // Without a view model the holder is never registered, so onDataChanged is not driven
            // from there.
            viewModel.addListener(this);
        }
        AppMethodBeat.o(45037);
    }

    @Override
    public void onDataChanged() {
        AppMethodBeat.i(45043);
        // Each non-null timer is cancelled before the map is cleared; countDownOffset is left
        // untouched, so offsets recorded earlier still apply after the reset.
        if (countDownTimers != null) {
            CountDownUUidTimer countDownTimer;
            for (Map.Entry<String, CountDownUUidTimer> entry : countDownTimers.entrySet()) {
                countDownTimer = entry.getValue();
                if (countDownTimer == null) {
                    continue;
                }
                countDownTimer.cancel();
            }
            countDownTimers.clear();
        }
        AppMethodBeat.o(45043);
    }

    @Override
    public void bindContent(BaseViewHolder viewHolder, IMMessageBase message, int position) {
        AppMethodBeat.i(45038);
        // The attachment is not checked here; bindInviteView returns early when it or its pattern
        // data is null.
        GameInvitePatternModel pattern = (GameInvitePatternModel) message.getMsgAttachment();
        YppImageView ivBackground = (YppImageView) findView(viewHolder, R.id.S);
        TextView tvTitle = (TextView) findView(viewHolder, R.id.W1);
        JRichTextView btnLeft = (JRichTextView) findView(viewHolder, R.id.f6);
        JRichTextView btnRight = (JRichTextView) findView(viewHolder, R.id.e6);
        View btnDivider = findView(viewHolder, R.id.A4);
        LinearLayout llBtnLayout = (LinearLayout) findView(viewHolder, R.id.O4);
        CountDownTextView countDownTextView = (CountDownTextView) findView(viewHolder, R.id.Q0);
        bindInviteView(pattern,
                ivBackground,
                (YppImageView) findView(viewHolder, R.id.K3),
                (YppImageView) findView(viewHolder, R.id.L3), (YppImageView) findView(viewHolder, R.id.b3), (TextView) findView(viewHolder, R.id.f9),
                countDownTextView, tvTitle, (TextView) findView(viewHolder, R.id.X1), llBtnLayout,
                btnLeft, btnRight, btnDivider);
        AppMethodBeat.o(45038);
    }

    public final void bindInviteView(GameInvitePatternModel gameModel, YppImageView ivBackground, YppImageView ivStatus, YppImageView ivStatusImage, YppImageView ivAvatar, TextView tvStatus,
                                     CountDownTextView cdtvCountDown, TextView tvTitle, TextView tvReason, LinearLayout llBtnLayout, JRichTextView btnLeft, JRichTextView btnRight, View btnSeparator) {
        AppMethodBeat.i(45039);
        if (gameModel == null || gameModel.getPatternData() == null) {
            AppMethodBeat.o(45039);
            return;
        }
        GameInviteModel data = gameModel.getPatternData();

        ivBackground.setPlaceholderResource(R.drawable.F0);
        ivBackground.setErrorResource(R.drawable.F0);
        ivBackground.setCorner(LuxScreenUtil.dp2px(8.0F), 3);
        ivBackground.loadUrl(data.getBackImg());

        // Looked up before the status branch so a status-0 invite rebinding with the same uuid
        // restarts its existing timer instead of creating another.
        CountDownUUidTimer countDownTimer = countDownTimers.get(data.getUuid());
        if (data.getStatus() == 0) {
            ivStatus.setVisibility(View.GONE);
            cdtvCountDown.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            ivStatusImage.setVisibility(View.GONE);
            Long offset = countDownOffset.get(data.getUuid());
            // Worked example: an end time 90 s ahead with expireTime 60 gives 90000 ms on the
            // first bind, above 60000, so 30000 is stored as the offset and the countdown starts
            // at 60000; a bind 10 s later computes 80000 - 30000 = 50000.
            long duration = data.getEndTime() - System.currentTimeMillis() - (offset == null ? 0 : offset);
            // the first bind records how far the end time lies beyond the expire window
            if (offset == null && duration > data.getExpireTime() * 1000L) {
                countDownOffset.put(data.getUuid(), duration - data.getExpireTime() * 1000L);
                duration = data.getExpireTime() * 1000L;
            }
            duration = Math.min(duration, data.getExpireTime() * 1000L);
            // A non-positive remaining time cancels and hides the text countdown instead of
            // starting a timer.
            if (duration > 0) {
                cdtvCountDown.setVisibility(View.VISIBLE);
                if (countDownTimer == null) {
                    countDownTimer = new CountDownUUidTimer(this);
                }
                // The text view and the uuid timer start with the same duration, and the timer is
                // stored under the uuid so onDataChanged can cancel it.
                cdtvCountDown.startCountDown(duration);
                countDownTimer.start(data.getUuid(), duration);
                countDownTimers.put(data.getUuid(), countDownTimer);

            } else {
                cdtvCountDown.cancelCountDown();
                cdtvCountDown.setVisibility(View.GONE);
            }
        } else {
            // Any non-zero status stops a countdown this reused view may still be running.
            cdtvCountDown.cancelCountDown();
            cdtvCountDown.setVisibility(View.GONE);
            int iconId = 0;
            // Statuses 6, 7 and 8 each map to a bundled icon; any other non-zero status falls back
            // to the data's status image URL, or hides both views when that is empty.
            switch (data.getStatus()) {
                case 6:
                    iconId = R.drawable.S;
                    break;
                case 7:
                    iconId = R.drawable.Q;
                    break;
                case 8:
                    iconId = R.drawable.R;
                    break;
            }
            if (iconId != 0) {
                ivStatus.setImageResource(iconId);
                ivStatus.setVisibility(View.VISIBLE);
                ivStatusImage.setVisibility(View.GONE);

            } else {
                ivStatus.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getStatusImg())) {
                    ivStatusImage.loadUrl(data.getStatusImg());
                    ivStatusImage.setVisibility(View.VISIBLE);

                } else {
                    ivStatusImage.setVisibility(View.GONE);
                }
            }

            // The avatar is shown only for statuses 6 to 8 and the status text only for 9; any
            // other non-zero status hides both.
            if (data.getStatus() >= 6 && data.getStatus() <= 8) {
                ivAvatar.setPlaceholderResource(R.drawable.G0);
                ivAvatar.setErrorResource(R.drawable.G0);
                ivAvatar.loadUrl(data.getAvatar());
                ivAvatar.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);

            } else if (data.getStatus() == 9) {
                ivAvatar.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(data.getStatusStr());

            } else {
                ivAvatar.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
            }
        }

        tvTitle.setText(data.getTitle());
        // The reason view is hidden when empty so a reused view does not keep an earlier card's
        // reason.
        if (!TextUtils.isEmpty(data.getReason())) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(data.getReason());
        } else {
            tvReason.setVisibility(View.GONE);
        }

        List<String> contents = data.getContent();
        // The button row is hidden for a null or empty list, which also guarantees bindButtons a
        // non-empty list.
        if (contents != null && contents.size() > 0) {
            llBtnLayout.setVisibility(View.VISIBLE);
            bindButtons(contents, data, gameModel, btnLeft, btnRight, btnSeparator);
        } else {
            llBtnLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(45039);
    }

    /**
     * Two or more entries give a reject button on the left and an accept button on the right,
     * labelled from the first two entries only; a single entry gives one left button.
     */
    public final void bindButtons(@NonNull List<String> contents, @NonNull GameInviteModel data, GameInvitePatternModel gameModel,
                                  JRichTextView btnLeft, JRichTextView btnRight, View btnSeparator) {
        AppMethodBeat.i(45040);
        // Listeners are cleared first so a reused view never keeps an earlier card's handler; a
        // single button with a status outside 6 to 9 is therefore left with no handler.
        btnLeft.setOnClickListener(null);
        btnRight.setOnClickListener(null);
        if (contents.size() > 1) {
            btnRight.setVisibility(View.VISIBLE);
            btnSeparator.setVisibility(View.VISIBLE);
            btnRight.setRichText(contents.get(1));
            btnLeft.setRichText(contents.get(0));
            btnLeft.setOnClickListener(v -> onRejectClick(gameModel, v));
            btnRight.setOnClickListener(v -> onAcceptClick(gameModel, v));
        } else {
            btnRight.setVisibility(View.GONE);
            btnSeparator.setVisibility(View.GONE);
            btnLeft.setRichText(contents.get(0));
            if (data.getStatus() >= 6 && data.getStatus() <= 9) {
                btnLeft.setOnClickListener(v -> onJoinGameClick(gameModel, v));
            }
        }
        AppMethodBeat.o(45040);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.n0;
    }

    private void onRejectClick(GameInvitePatternModel pattern, View view) {
        AppMethodBeat.i(45046);
        // Reject sends status 2 and accept sends status 1, the only two values changeGameStatus
        // records in analytics.
        changeGameStatus(pattern, 2);
        AppMethodBeat.o(45046);
    }

    private void onAcceptClick(GameInvitePatternModel pattern, View view) {
        AppMethodBeat.i(45045);
        changeGameStatus(pattern, 1);
        AppMethodBeat.o(45045);
    }

    private void onJoinGameClick(GameInvitePatternModel pattern, View view) {
        AppMethodBeat.i(45044);
        // Sends a receipt via startGame, then logs the tap with the game id and the view model's
        // uid under the key token.
        startGame(pattern.getDataGameId(), pattern.getBattleMode());
        Map<String, String> properties = new HashMap<>(2);
        properties.put("gameId", pattern.getDataGameId());
        properties.put("token", viewModel != null ? viewModel.getUid() : null);
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-A4C5G9DH", properties);
        AppMethodBeat.o(45044);
    }

    /**
     * Sends one status change request for this invite and, for statuses 1 and 2 only, records an
     * event with the session id, game id and reason.
     */
    public final void changeGameStatus(GameInvitePatternModel pattern, int status) {
        AppMethodBeat.i(45042);
        if (pattern == null) {
            AppMethodBeat.o(45042);
            return;
        }
        String elementId;
        List<IMGameRequest> requests = new ArrayList<>();
        requests.add(new IMGameRequest(pattern.getDataGameId(), pattern.getGameKey(), status));
        Flowable<ResponseResult<String>> flowable = IMApi.changeGame(new ChangeImGameRequest(requests));
        // The subscriber is handed to addDisposable, and the response itself is not inspected
        // here.
        ResultSubscriber subscriber = new ResultSubscriber<>(false);
        flowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        // The receipt event is posted right after subscribing, without waiting for the request to
        // finish.
        if (viewModel != null) {
            EventBus.getDefault().post(new ReceiptEvent(viewModel.getUid()));
        }

        switch (status) {
            case 1:
                elementId = "ElementId-CHGHG4H6";
                break;
            case 2:
                elementId = "ElementId-5C9EH857";
                break;
            // Any other status has already sent the request and the receipt event and only skips
            // analytics.
            default:
                AppMethodBeat.o(45042);
                return;
        }
        HashMap<String, String> properties = new HashMap<>(4);
        properties.put("token", viewModel != null ? viewModel.getSessionId2() : null);
        properties.put("game_id", pattern.getDataGameId());
        properties.put("reason", pattern.getGameReason());
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", elementId, properties);
        AppMethodBeat.o(45042);
    }

    @Override
    public void onTimerFinish(String uuid) {
    }

    /**
     * Does nothing without a view model; otherwise passes the view model's uid, the game id and
     * the type to sendReceipt.
     */
    public final void startGame(String gameId, String type) {
        AppMethodBeat.i(45041);
        if (viewModel != null) {
            viewModel.sendReceipt(viewModel.getUid(), gameId, type);
        }
        AppMethodBeat.o(45041);
    }
}
