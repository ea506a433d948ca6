/*
 * Shows a full-width floating card at the top of the screen for a pending order, with accept,
 * refuse and recorder buttons. showOrder fills the card from an UnconfirmedOrderBean, starts a
 * countdown that relabels the accept button and writes the remaining time back into the order,
 * then slides the card in. Accepting goes through submitAction and sendOrderAction to
 * IMApi.auditOrder. The reply can open a risk notice whose confirm resends the action without
 * retry, or it moves on to the next order through displayOrder, or it dismisses the card. The
 * fields order, countDownTimer, riskNoticeView, gameOrderReceived and the inherited keepShowing
 * are shared by the click handlers, animations, the timer and two EventBus subscribers.
 */
package com.bx.im.floatnotify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.AVChatProfile;
import com.bx.baseim.event.FloatOperateOrderEvent;
import com.bx.baseorder.event.GameOrderSource;
import com.bx.baseorder.event.NeedUpdatePlayerRelationEvent;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.utils.FastClickLimitUtil;
import com.bx.im.R;
import com.bx.im.common.IMCommUtil;
import com.bx.im.repository.IMApi;
import com.bx.repository.model.order.FloatOrderVisibilityChangeEvent;
import com.bx.repository.model.order.UnconfirmedOrderBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.LuxTextView;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.TimeConvertUtil;
import com.velvatra.util.base.text.Texts;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description 新单提醒挂件
 */
public class OrderNotifyFloatView extends BaseOrderNotifyView {

    /**
     * Top strip that holds the multi-order count and the recorder button. The constructor sets its
     * top padding to the status bar height so the card content sits below the status bar.
     */
    public final LinearLayout topContainer;
    public final RelativeLayout multiOrderLayout;
    public final TextView orderCountText;
    public final TextView recorderButton;

    public final LinearLayout cardLayout;
    public final TextView categoryText;
    public final TextView revenueText;
    public final TextView messageText;
    public final TextView contentText;
    public final TextView reduceMoneyText;
    public final TextView remarkText;

    public final TextView refuseButton;
    public final TextView acceptButton;

    public final LinearLayout buttonLayout;

    public LuxTextView bizTipTitleText;
    public LuxTextView bizTipContentText;
    public RelativeLayout bizTipLayout;
    public YppImageView bizTipIconView;

    /**
     * Set again by each startCountdown, which cancels the previous timer first; removeView also
     * cancels it.
     */
    public CountDownTimer countDownTimer;
    /**
     * The risk notice that is currently open, if any. Confirm and cancel clear it, and showOrder
     * and displayOrder remove it when another order takes over.
     */
    public RiskNoticeFloatView riskNoticeView;
    /**
     * Set by any GameOrderSource event and cleared at the start of each submitAction. The success
     * handler reads it to decide whether to skip the chat or biz-tip navigation after an accept.
     */
    public boolean gameOrderReceived = false;

    public OrderNotifyFloatView(Context context) {
        super(context);
        AppMethodBeat.i(42052);

        displayMode = 0;
        displayMode2 = 3;
        matchWidth = true;
        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // The card starts INVISIBLE. It becomes visible only through refreshVisibility, and only
        // while keepShowing is true.
        inflateView(R.layout.a_game_dialog_notify_new_games_order);
        view.setVisibility(View.INVISIBLE);

        int statusBarHeight = LuxStatusBarHelper.getStatusBarHeight(this.context);
        topContainer = findView(R.id.top_container);
        topContainer.setPadding(0, statusBarHeight, 0, 0);
        multiOrderLayout = findView(R.id.multi_order_layout);
        orderCountText = findView(R.id.order_count_text);
        recorderButton = findView(R.id.recorder_button);

        cardLayout = findView(R.id.card_layout);
        categoryText = findView(R.id.category_text);
        revenueText = findView(R.id.revenue_text);
        messageText = findView(R.id.message_text);
        contentText = findView(R.id.content_text);
        reduceMoneyText = findView(R.id.reduce_money_text);
        remarkText = findView(R.id.remark_text);

        refuseButton = findView(R.id.refuse_button);
        acceptButton = findView(R.id.accept_button);

        buttonLayout = findView(R.id.button_layout);

        bizTipTitleText = findView(R.id.biz_tip_title);
        bizTipContentText = findView(R.id.biz_tip_content);
        bizTipLayout = findView(R.id.biz_tip_layout);
        bizTipIconView = findView(R.id.biz_tip_icon);

        // Opens the recorder route directly. updateButtonsEnabled(false) also disables this button
        // while an order action request is pending.
        recorderButton.setOnClickListener(v -> {
            AppMethodBeat.i(42097);
            ARouter.getInstance().build("/order/recorder").navigation();
            AppMethodBeat.o(42097);
        });
        refuseButton.setOnClickListener(this::onRefuseButtonClick);
        buttonLayout.setOnClickListener(this::onCardClick);
        acceptButton.setOnClickListener(this::onAcceptButtonClick);
        // A tap anywhere on the card opens the order detail. This handler reads
        // order.unConfirmedOrder.orderId, so it expects an order to be shown.
        view.setOnClickListener(this::onOrderDetailClick);
        AppMethodBeat.o(42052);
    }

    /**
     * Navigates to the order detail for the current order, with isGodOrder set to true.
     */
    private void onOrderDetailClick(View view) {
        AppMethodBeat.i(42093);
        ARouter.getInstance()
                .build("/order/orderDetail")
                .withString("orderId", order.unConfirmedOrder.orderId)
                .withBoolean("isGodOrder", true)
                .navigation();
        AppMethodBeat.o(42093);
    }

    private void onAcceptButtonClick(View view) {
        AppMethodBeat.i(42094);
        // "1" 表示接单
        submitAction("1");
        AppMethodBeat.o(42094);
    }

    /**
     * Tapping the button row reports the current order to stateListener with code 1 and logs a
     * click event that carries the order id and category.
     */
    private void onCardClick(View view) {
        AppMethodBeat.i(42095);
        notifyOrderTapped();
        AppMethodBeat.o(42095);
    }

    private void onRefuseButtonClick(View view) {
        AppMethodBeat.i(42096);
        handleRefuse();
        AppMethodBeat.o(42096);
    }

    /**
     * Runs when the user chooses to go on from the risk notice. It resends the same action with
     * retry set to false, then drops the reference to the notice.
     */
    private void onRiskConfirm(String actionType, RiskNoticeFloatView view) {
        AppMethodBeat.i(42091);
        sendOrderAction(actionType, false);
        riskNoticeView = null;
        AppMethodBeat.o(42091);
    }

    private void onRiskCancel(RiskNoticeFloatView view) {
        riskNoticeView = null;
    }

    /**
     * Slides the card up by its measured height, starting from wherever it is now, over 200 ms. A
     * hardware layer is used while it moves and released when the animation ends.
     */
    private void hideWithAnimation() {
        AppMethodBeat.i(42088);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getMeasuredHeight());
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(42026);
                super.onAnimationEnd(animation);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                AppMethodBeat.o(42026);
            }
        });
        animator.start();
        // removeView is posted with the same 200 ms delay as the animation rather than being
        // called from onAnimationEnd. displayOrder clears all handler callbacks, so a newer order
        // arriving within that window cancels the pending removal.
        handler.postDelayed(OrderNotifyFloatView.this::removeView, 200);
        AppMethodBeat.o(42088);
    }

    /**
     * Slides the card from translation 0 up out of view, then calls showOrder with the new bean in
     * onAnimationEnd. showOrder slides the card back in with the new content.
     */
    private void dismissThenShow(final UnconfirmedOrderBean bean) {
        AppMethodBeat.i(42089);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getMeasuredHeight());
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(42022);
                super.onAnimationEnd(animation);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                showOrder(bean);
                AppMethodBeat.o(42022);
            }
        });
        animator.start();
        AppMethodBeat.o(42089);
    }

    /**
     * Slides the card down from minus its measured height to 0 over 200 ms. It is made INVISIBLE
     * first, so nothing shows at the old position before the animation begins.
     */
    private void slideIn() {
        AppMethodBeat.i(42090);
        view.setVisibility(View.INVISIBLE);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getMeasuredHeight(), 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(42020);
                super.onAnimationStart(animation);
                // Visibility is restored at the start, while the card is still above the screen.
                // It is restored again at the end, so a keepShowing change made during the slide
                // is also applied.
                refreshVisibility();
                AppMethodBeat.o(42020);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(42019);
                super.onAnimationEnd(animation);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                refreshVisibility();
                AppMethodBeat.o(42019);
            }
        });
        animator.setDuration(200);
        animator.start();
        AppMethodBeat.o(42090);
    }

    @Override
    public void showOrder(UnconfirmedOrderBean bean) {
        AppMethodBeat.i(42084);
        order = bean;

        if (riskNoticeView != null) {
            riskNoticeView.removeView();
            riskNoticeView = null;
        }

        if (order == null) {
            AppMethodBeat.o(42084);
            return;
        }

        // Turns the buttons back on, since submitAction left them disabled while its request was
        // pending.
        updateButtonsEnabled(true);

        // A count above 1 shows the count strip and uses the half-rounded background with 20/12 dp
        // padding. For example, a count of 3 fills the count tip with 3. A count of 1 or 0 hides
        // the strip and uses the single-card background with 25/20 dp padding and a 10 dp top
        // margin on the buttons.
        if (order.unConfirmedOrderCount > 1) {
            multiOrderLayout.setVisibility(View.VISIBLE);
            cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_new_order_half_rect));
            cardLayout.setPadding(
                    LuxResourcesKt.dpToPx(20),
                    LuxScreenUtil.dpToPx(12),
                    LuxResourcesKt.dpToPx(20),
                    0);
            orderCountText.setText(LuxResourcesKt.getFormattedString(R.string.x_im_order_count_tip, bean.unConfirmedOrderCount));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            lp.setMargins(0, LuxScreenUtil.dpToPx(5), 0, LuxScreenUtil.dpToPx(25));
            buttonLayout.setLayoutParams(lp);
        } else {
            multiOrderLayout.setVisibility(View.GONE);
            cardLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_new_order_one_button));
            cardLayout.setPadding(
                    LuxResourcesKt.dpToPx(25),
                    LuxScreenUtil.dpToPx(20),
                    LuxResourcesKt.dpToPx(25),
                    0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            lp.setMargins(0, LuxScreenUtil.dpToPx(10), 0, 0);
            buttonLayout.setLayoutParams(lp);
        }

        // Without order details, only the layout above is updated. No countdown starts and the
        // card is not slid in.
        if (order.unConfirmedOrder == null) {
            AppMethodBeat.o(42084);
            return;
        }
        categoryText.setText(order.unConfirmedOrder.catName);
        // incomeUnit becomes part of the format pattern after the value. For example, revenue "30"
        // with unit "/h" renders as "30/h".
        revenueText.setText(String.format("%s" + order.unConfirmedOrder.incomeUnit, order.unConfirmedOrder.anticipatedRevenue));
        messageText.setText(order.unConfirmedOrder.msg);
        contentText.setText(order.unConfirmedOrder.content);
        String biggieReduceMoney = bean.unConfirmedOrder.biggieReduceMoney;
        // The reduction row shows only when the amount parses above zero. For example, "5" shows
        // "5" through the amount string, while "0" hides the row.
        if (ConvertUtils.toFloat(biggieReduceMoney) > 0) {
            reduceMoneyText.setVisibility(View.VISIBLE);
            reduceMoneyText.setText(String.format(context.getString(R.string.x_im_order_amount), biggieReduceMoney));
        } else {
            reduceMoneyText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(order.unConfirmedOrder.remark)) {
            remarkText.setVisibility(View.GONE);
        } else {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(String.format(context.getString(R.string.x_im_order_remark), order.unConfirmedOrder.remark));
        }
        // The tip row needs a non-empty title. Its content and icon URL are used as they are,
        // without checks.
        if (order.unConfirmedOrder != null
                && order.unConfirmedOrder.bizTip != null
                && !TextUtils.isEmpty(order.unConfirmedOrder.bizTip.title)) {
            bizTipLayout.setVisibility(View.VISIBLE);
            bizTipTitleText.setText(order.unConfirmedOrder.bizTip.title);
            bizTipContentText.setText(order.unConfirmedOrder.bizTip.content);
            bizTipIconView.loadUrl(order.unConfirmedOrder.bizTip.icon);
        } else {
            bizTipLayout.setVisibility(View.GONE);
        }

        // Because onTick writes millisUntilFinished back into remainingTime, showing the same bean
        // again resumes from the time that was left rather than from the original value.
        startCountdown(order.unConfirmedOrder.remainingTime);
        showWithAnimation();

        // Runs after the null return above, so reportPageExposure can read
        // order.unConfirmedOrder.catName.
        reportPageExposure();
        AppMethodBeat.o(42084);
    }

    @Override
    public void showOrderNow(final UnconfirmedOrderBean bean) {
        AppMethodBeat.i(42082);
        AliyunAnalyticUtils.ignoredPagePause("page_OrderNotification");
        // The swap animation is deferred with view.post, so it runs on the view's queue and reads
        // the measured height when it actually starts.
        view.post(() -> dismissThenShow(bean));
        AppMethodBeat.o(42082);
    }

    public void showWithAnimation() {
        AppMethodBeat.i(42080);
        AliyunAnalyticUtils.ignoredPageLeave("page_OrderNotification");
        view.post(this::slideIn);
        AppMethodBeat.o(42080);
    }

    @Override
    public void dismissOrder() {
        AppMethodBeat.i(42083);
        AliyunAnalyticUtils.ignoredPagePause("page_OrderNotification");
        // Pauses the page analytics first, then posts the slide-out, so the hide runs after any
        // work already queued on the view.
        view.post(this::hideWithAnimation);
        AppMethodBeat.o(42083);
    }

    public final void notifyOrderTapped() {
        AppMethodBeat.i(42054);
        // Only reports when both an order and a listener exist. The analytics event is sent either
        // way, with an empty map when there is no order.
        if (order != null && stateListener != null) {
            stateListener.onOrderUpdated(order, 1);
        }

        AliyunAnalyticUtils.trackEventWithProps("page_OrderNotificationNew", "ElementId-25772F5G",
                buildOrderMap());
        AppMethodBeat.o(42054);
    }

    @Override
    public void hide() {
        AppMethodBeat.i(42072);
        super.hide();
        AppMethodBeat.o(42072);
    }

    @Override
    public void onForeground() {
        AppMethodBeat.i(42074);
        super.onForeground();
        AliyunAnalyticUtils.ignoredPageLeave("page_OrderNotification");
        AppMethodBeat.o(42074);
    }

    @Override
    public void onBackground() {
        AppMethodBeat.i(42075);
        super.onBackground();
        AliyunAnalyticUtils.ignoredPagePause("page_OrderNotification");
        AppMethodBeat.o(42075);
    }

    @Override
    public void removeView() {
        AppMethodBeat.i(42073);
        cancelCountDown();
        super.removeView();
        AppMethodBeat.o(42073);
    }

    /**
     * On a failed action, the listener is told through onOrderDisplayed, the card is slid out, and
     * msg is shown as a toast.
     */
    public final void onActionFailed(String msg) {
        AppMethodBeat.i(42070);
        if (stateListener != null) {
            stateListener.onOrderDisplayed();
        }

        dismissOrder();
        LuxToast.showShortWithoutIcon(msg);
        AppMethodBeat.o(42070);
    }

    public final void submitAction(String actionType) {
        AppMethodBeat.i(42058);
        // Repeated taps within the fast-click window are dropped before any state changes.
        if (FastClickLimitUtil.isFastClick()) {
            AppMethodBeat.o(42058);
            return;
        }

        // The game-order flag is reset and the relation update is posted before the request goes
        // out. A GameOrderSource event that arrives between now and the reply is therefore seen by
        // the success handler.
        notifyPlayerRelationUpdate();
        show();
        // The buttons stay disabled until the reply. onSuccesses re-enables them, and the
        // countdown's onTick mirrors refuseButton, so accept stays off in the meantime.
        updateButtonsEnabled(false);
        sendOrderAction(actionType, true);
        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-5A5CFFC5",
                buildClickParams(acceptButton.getText().toString()));
        AppMethodBeat.o(42058);
    }

    public final void reportPageExposure() {
        AppMethodBeat.i(42079);
        HashMap<String, String> params = new HashMap<>();
        params.put("title", order.unConfirmedOrder.catName);
        params.put("scene_type", "2");
        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-5EGEH322",
                params);
        AppMethodBeat.o(42079);
    }

    /**
     * Does nothing when there are no order details. userId stays empty when the order has no user
     * model. retry is true from submitAction and false when the call is resent from the risk
     * notice.
     */
    public final void sendOrderAction(String actionType, boolean retry) {
        AppMethodBeat.i(42061);
        if (order == null || order.unConfirmedOrder == null) {
            AppMethodBeat.o(42061);
            return;
        }

        AliyunAnalyticUtils.trackEventWithProps("page_OrderNotificationNew", "ElementId-D3826F26",
                buildOrderMap());

        String userId = "";
        if (order.unConfirmedOrder.userModel != null) {
            userId = order.unConfirmedOrder.userModel.uid;
        }

        IMApi.auditOrder(actionType, order.unConfirmedOrder.orderId, userId, retry)
                .subscribeWith(new ResultSubscriber<UnconfirmedOrderBean>() {
                    @Override
                    public void onSuccesses(UnconfirmedOrderBean bean) {
                        AppMethodBeat.i(42005);
                        super.onSuccesses(bean);

                        updateButtonsEnabled(true);
                        // If a risk notice opens, the rest of the reply is skipped. The card keeps
                        // the current order, and confirming the notice resends the action with
                        // retry set to false.
                        if (tryShowRiskNotice(actionType, bean)) {
                            AppMethodBeat.o(42005);
                            return;
                        }

                        // The operate event and the post-accept navigation need userModel, because
                        // openChatPage reads avatar, nickname and token from it.
                        if (order != null && order.unConfirmedOrder != null
                                && order.unConfirmedOrder.userModel != null) {
                            EventBus.getDefault().post(new FloatOperateOrderEvent(order.unConfirmedOrder.orderId));

                            if (TextUtils.equals(actionType, "1")) {
                                // After an accept, navigation is skipped only when an allowed page
                                // is in the task and a GameOrderSource event has arrived since
                                // submitAction.
                                boolean dontGoChat =
                                        isViewOnAllowedPage()
                                                && gameOrderReceived;
                                if (!dontGoChat) {
                                    handleBizTipAction();
                                }
                            }
                        }

                        if (bean != null && bean.unConfirmedOrderCount >= 1) {
                            // The next order is shown after 200 ms. openChatPage posts its
                            // navigation at 190 ms, so that navigation runs before displayOrder
                            // clears the handler queue at 200 ms.
                            handler.postDelayed(() -> displayOrder(bean), 200);
                        } else {
                            dismissOrder();
                            if (stateListener != null) {
                                stateListener.onOrderDismissed();
                            }
                        }
                        AppMethodBeat.o(42005);
                    }

                    @Override
                    public void onFailure(@Nullable String code, @Nullable String message) {
                        AppMethodBeat.i(42007);
                        // An empty server message falls back to the generic failure string before
                        // reaching onActionFailed.
                        String msg = TextUtils.isEmpty(message) ?
                                LuxResourcesKt.getString(R.string.x_im_operation_failed) : message;
                        onActionFailed(msg);
                        AppMethodBeat.o(42007);
                    }

                    @Override
                    public void onError(@NotNull Throwable exception) {
                        AppMethodBeat.i(42009);
                        onActionFailed(context.getString(R.string.x_im_operation_failed));
                        AppMethodBeat.o(42009);
                    }
                });
        AppMethodBeat.o(42061);
    }

    public final void cancelCountDown() {
        AppMethodBeat.i(42086);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        AppMethodBeat.o(42086);
    }

    /**
     * Ticks every 1000 ms for mills milliseconds. For example, mills = 30000 gives about 30 ticks,
     * and each tick relabels the accept button with the formatted remaining time. Any timer that
     * is already running is cancelled first.
     */
    public final void startCountdown(long mills) {
        AppMethodBeat.i(42087);
        cancelCountDown();
        countDownTimer = new CountDownTimer(mills, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                AppMethodBeat.i(42030);
                if (acceptButton != null) {
                    // The accept button copies the refuse button's enabled state. A tick during a
                    // pending request therefore leaves accept disabled, and after the reply it
                    // follows the re-enabled refuse button.
                    acceptButton.setEnabled(refuseButton.isEnabled());
                    acceptButton.setText(String.format(context.getString(R.string.x_im_order_accept), TimeConvertUtil.formatDuration(millisUntilFinished)));
                }

                if (order != null && order.unConfirmedOrder != null) {
                    order.unConfirmedOrder.remainingTime = millisUntilFinished;
                }
                AppMethodBeat.o(42030);
            }

            @Override
            public void onFinish() {
                // When time runs out, accept is disabled and the card slides out. The listener
                // gets onOrderFinished(3000) only when more than one order is pending; with a
                // count of 1 it is not called.
                AppMethodBeat.i(42031);
                acceptButton.setEnabled(false);
                dismissOrder();

                if (stateListener != null && order != null && order.unConfirmedOrderCount > 1) {
                    stateListener.onOrderFinished(3000);
                }
                AppMethodBeat.o(42031);
            }
        }.start();
        AppMethodBeat.o(42087);
    }

    /**
     * 设置接单、拒单按钮是否可点击
     *
     */
    public final void updateButtonsEnabled(boolean enabled) {
        AppMethodBeat.i(42068);
        recorderButton.setEnabled(enabled);
        refuseButton.setEnabled(enabled);
        acceptButton.setEnabled(enabled);
        // Disabling the root view also turns off the card tap that opens the order detail.
        view.setEnabled(enabled);
        AppMethodBeat.o(42068);
    }

    /**
     * @return 是否正式打开风险弹窗
     */
    public final boolean tryShowRiskNotice(final String actionType, final UnconfirmedOrderBean bean) {
        AppMethodBeat.i(42066);
        // Returns false without showing anything unless the bean asks for a risk reminder and the
        // reminder has non-empty content.
        if (bean == null || !bean.isRemindRisk || bean.remindRiskText == null
                || TextUtils.isEmpty(bean.remindRiskText.content)) {
            AppMethodBeat.o(42066);
            return false;
        }

        final UnconfirmedOrderBean.RemindRiskText riskText = bean.remindRiskText;
        // The notice is built from the application context returned by EnvironmentService, not
        // from this view's context.
        RiskNoticeFloatView riskView = new RiskNoticeFloatView(EnvironmentService.getInstance().getContext());
        // continueText is passed to setCancelButton and leads to onRiskConfirm, which resends the
        // action. cancelText is passed to setConfirmButton and only clears the reference.
        riskView.setCancelButton(riskText.continueText, riskNotice -> onRiskConfirm(actionType, riskNotice));
        riskView.setConfirmButton(riskText.cancelText, this::onRiskCancel);
        riskView.setTitle(riskText.title);
        riskView.setMessage(riskText.content);

        riskNoticeView = riskView;
        riskView.show();

        AppMethodBeat.o(42066);
        return true;
    }

    public final void handleRefuse() {
        AppMethodBeat.i(42071);
        // The click event is logged before the activity check, so it is recorded even when the
        // card is only removed.
        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-5A5CFFC5",
                buildClickParams(refuseButton.getText().toString()));
        // The refuse page opens only when there is a current activity; otherwise the card is
        // removed. A null order inside the try throws an exception that is caught and printed.
        if (AppLifecycleManager.getInstance().getCurrentActivity() != null) {
            try {
                ARouter.getInstance()
                        .build("/order/godRefuseOrder")
                        .withString("orderId", order.unConfirmedOrder.orderId)
                        .navigation();
                AliyunAnalyticUtils.trackEventWithProps("page_OrderNotificationNew", "ElementId-DHCF2664",
                        buildOrderMap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            removeView();
        }
        AppMethodBeat.o(42071);
    }

    public final void refreshVisibility() {
        AppMethodBeat.i(42081);
        // keepShowing comes from the sticky visibility event, so the card stays invisible while
        // that event says hide or while an ignored activity is on screen.
        if (keepShowing) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(42081);
    }

    public final boolean isInVoiceChat() {
        AppMethodBeat.i(42064);
        // An enabled AV chat counts first. Otherwise, a running audio session counts only when its
        // type matches one of the three names, ignoring case.
        if (AVChatProfile.getInstance().isEnabled()) {
            AppMethodBeat.o(42064);
            return true;
        }

        IAudioSession audioSession = AudioSessionManager.getInstance().getRunningSession();
        if (audioSession == null) {
            AppMethodBeat.o(42064);
            return false;
        }

        String sessionType = audioSession.getSessionType();

        if ("chatroom".equalsIgnoreCase(sessionType)
                || "audioroomV2".equalsIgnoreCase(sessionType)
                || "live".equalsIgnoreCase(sessionType)) {
            AppMethodBeat.o(42064);
            return true;
        } else {
            AppMethodBeat.o(42064);
            return false;
        }
    }

    public final String getBizTipScheme() {
        AppMethodBeat.i(42063);
        // Each missing link in order, details or bizTip gives an empty scheme, which makes
        // handleBizTipAction open the chat page.
        if (order == null) {
            AppMethodBeat.o(42063);
            return "";
        }

        if (order.unConfirmedOrder == null) {
            AppMethodBeat.o(42063);
            return "";
        }

        if (order.unConfirmedOrder.bizTip == null) {
            AppMethodBeat.o(42063);
            return "";
        }

        // For tipType 1, the scheme is dropped during a voice chat, so the chat page opens
        // instead. Any other tipType returns the scheme as it is, which may be null; the blank
        // check in handleBizTipAction handles that case.
        if (order.unConfirmedOrder.bizTip.tipType == 1) {
            if (isInVoiceChat()) {
                AppMethodBeat.o(42063);
                return "";
            }

            AppMethodBeat.o(42063);
            return order.unConfirmedOrder.bizTip.scheme;
        } else {
            AppMethodBeat.o(42063);
            return order.unConfirmedOrder.bizTip.scheme;
        }
    }

    public void handleBizTipAction() {
        AppMethodBeat.i(42062);
        String scheme = getBizTipScheme();
        // A blank or null scheme falls back to the chat page; otherwise the scheme is navigated
        // to.
        if (Texts.isNullOrBlank(scheme)) {
            openChatPage();
        } else {
            Texts.navigateTo(scheme);
        }
        AppMethodBeat.o(42062);
    }

    public final void openChatPage() {
        AppMethodBeat.i(42065);
        // The user details are read now and captured by the lambda, so a later change of order
        // does not change who the delayed navigation targets. userModel must be non-null, which
        // the success handler checks before calling this.
        final String avatar = order.unConfirmedOrder.userModel.avatar;
        final String nickname = order.unConfirmedOrder.userModel.nickname;
        final String token = order.unConfirmedOrder.userModel.token;

        // The 190 ms delay keeps this navigation ahead of the 200 ms displayOrder post, whose
        // removeCallbacksAndMessages would otherwise drop it.
        handler.postDelayed(() -> {
                    AppMethodBeat.i(42092);
                    ARouter.getInstance()
                            .build("/message/messagePage")
                            .withString("userToken", token)
                            .withString("userName", nickname)
                            .withString("userAvatar", avatar)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                    AppMethodBeat.o(42092);
                },
                190);
        AppMethodBeat.o(42065);
    }

    @NotNull
    public final HashMap<String, String> buildClickParams(String buttonName) {
        // Returns an empty map when there is no order. scene_type is fixed at "2", the same value
        // reportPageExposure sends.
        AppMethodBeat.i(42057);
        HashMap<String, String> params = new HashMap<>();
        if (order != null && order.unConfirmedOrder != null) {
            params.put("title", order.unConfirmedOrder.catName);
            params.put("button_name", buttonName);
            params.put("scene_type", "2");
        }

        AppMethodBeat.o(42057);
        return params;
    }

    @NotNull
    public final HashMap<String, String> buildOrderMap() {
        // Returns an empty map when there is no order; otherwise it holds the order id and
        // category name.
        AppMethodBeat.i(42055);
        HashMap<String, String> params = new HashMap<>();
        if (order != null && order.unConfirmedOrder != null) {
            params.put("orderid", order.unConfirmedOrder.orderId);
            params.put("category_name", order.unConfirmedOrder.catName);
        }

        AppMethodBeat.o(42055);
        return params;
    }

    public final void notifyPlayerRelationUpdate() {
        AppMethodBeat.i(42059);
        // The flag is reset on every call, even when no event is posted.
        resetGameOrderFlag();

        if (!isViewOnAllowedPage()) {
            AppMethodBeat.o(42059);
            return;
        }

        EventBus.getDefault().post(new NeedUpdatePlayerRelationEvent());
        AppMethodBeat.o(42059);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameRelationEvent(GameOrderSource event) {
        // Any non-null event sets the flag. Only resetGameOrderFlag clears it again.
        if (event == null) {
            return;
        }

        gameOrderReceived = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVisibilityChangeEvent(FloatOrderVisibilityChangeEvent event) {
        AppMethodBeat.i(42077);
        keepShowing = event.show && !isInIgnoredActivity();

        boolean visible = isShowing();
        if (visible) {
            if (event.show) {
                show();
                AliyunAnalyticUtils.ignoredPageLeave("page_OrderNotification");
            } else {
                hide();
                AliyunAnalyticUtils.ignoredPagePause("page_OrderNotification");
            }
        }
        AppMethodBeat.o(42077);
    }

    public final boolean isViewOnAllowedPage() {
        AppMethodBeat.i(42060);
        // 是否处于H5页面或陪玩订单详情页面
        boolean allowed = IMCommUtil.isActivityInTasks(context, "com.bx.h5.BxH5Activity")
                || IMCommUtil.isActivityInTasks(context, "com.bx.order.detail.gameorder.GameOrderDetailActivity");
        AppMethodBeat.o(42060);
        return allowed;
    }

    public final void resetGameOrderFlag() {
        gameOrderReceived = false;
    }

    @Override
    public void displayOrder(UnconfirmedOrderBean bean) {
        AppMethodBeat.i(42085);
        // Clears everything tied to the previous order before the base class shows the new one.
        cancelCountDown();

        if (riskNoticeView != null) {
            riskNoticeView.removeView();
            riskNoticeView = null;
        }

        // Removes every pending post on the shared handler: a delayed removeView from
        // hideWithAnimation, a queued displayOrder, and a chat navigation that has not run yet.
        handler.removeCallbacksAndMessages(null);
        super.displayOrder(bean);
        AppMethodBeat.o(42085);
    }
}
