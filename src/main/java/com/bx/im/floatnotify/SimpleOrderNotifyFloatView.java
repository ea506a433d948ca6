/*
 * Shows a compact floating reminder for unconfirmed orders. Binding an order does four things: it
 * fills in the count text, loads the category icon, starts a countdown that writes the remaining
 * time back into the order bean, and queues a widening of the bubble. Replacing or dismissing the
 * order first queues a 400 ms collapse of iconLayout, then waits 410 ms before showing the next
 * order or removing the view. When the countdown finishes it dismisses the reminder and, if more
 * orders are pending, calls the state listener. A sticky EventBus subscription on the main thread
 * updates keepShowing and toggles a reminder that is already showing.
 */
package com.bx.im.floatnotify;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.R;
import com.bx.repository.model.order.FloatOrderVisibilityChangeEvent;
import com.bx.repository.model.order.UnconfirmedOrderBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * desc  : 简版订单提醒悬浮窗
 */
public class SimpleOrderNotifyFloatView extends BaseOrderNotifyView {
    public final LinearLayout contentLayout;
    public final RelativeLayout bubbleLayout;
    public final LinearLayout iconLayout;
    public final YppImageView catImage;
    public final TextView orderText;
    public CountDownTimer countDownTimer;

    public SimpleOrderNotifyFloatView(Context context) {
        super(context);
        AppMethodBeat.i(42207);
        displayMode2 = 1;
        displayMode = 3;
        // Places the reminder in the top end corner, pushed down by 156 dp.
        gravity = Gravity.END | Gravity.TOP;
        offsetY = LuxScreenUtil.dp2px(156.0F);
        inflateView(R.layout.L1);
        contentLayout = findView(R.id.p4);
        bubbleLayout = findView(R.id.r6);
        iconLayout = findView(R.id.o4);
        catImage = findView(R.id.eb);
        orderText = findView(R.id.S9);
        // 点击跳转
        setContentEnabled(true);
        // Clicks go to onContentClick, which disables the content so extra taps are ignored until
        // bindOrder enables it again.
        contentLayout.setOnClickListener(this::onContentClick);
        AppMethodBeat.o(42207);
    }

    /**
     * Disables the content, then hands the bound order to the state listener with 0 as the second
     * argument. The analytics event is sent even when no order is bound, in which case its params
     * map is empty.
     */
    private void onContentClick(View view) {
        AppMethodBeat.i(42252);
        setContentEnabled(false);
        if (null != stateListener && null != order) {
            stateListener.onOrderUpdated(order, 0);
        }
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChatSet", "ElementId-GGDDAH3H", buildTrackParams());
        AppMethodBeat.o(42252);
    }

    /**
     * Sets iconLayout's width to each animated int value. It is the update step for both the
     * expand and the collapse animations.
     */
    private void onExpandUpdate(ValueAnimator animation) {
        AppMethodBeat.i(42251);
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = iconLayout.getLayoutParams();
        lp.width = value;
        iconLayout.setLayoutParams(lp);
        AppMethodBeat.o(42251);
    }

    /**
     * Grows iconLayout from 59 dp, the same width the collapse animation ends at, to finalWidth
     * over 400 ms with an accelerate-decelerate curve.
     */
    private void animateBubbleWidth(int finalWidth) {
        AppMethodBeat.i(42250);
        ValueAnimator animator = ValueAnimator.ofInt(LuxScreenUtil.dp2px(59.0F), finalWidth);
        animator.addUpdateListener(this::onExpandUpdate);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400);
        animator.start();
        AppMethodBeat.o(42250);
    }

    private void expandBubble() {
        AppMethodBeat.i(42249);
        // The width is the measured text width plus 80 dp of padding. For example, 120 px of text
        // at 3x density gives 120 + 240 = 360 px.
        float textWidth = orderText.getPaint().measureText(formatOrderText(order));
        int width = (int) (textWidth + LuxScreenUtil.dp2px(80.0F));
        ViewGroup.LayoutParams lp = bubbleLayout.getLayoutParams();
        lp.width = width;
        // The bubble jumps to its full width at once. Only iconLayout is animated up to the same
        // width, 10 ms later.
        bubbleLayout.setLayoutParams(lp);
        bubbleLayout.postDelayed(() -> animateBubbleWidth(width), 10L);
        AppMethodBeat.o(42249);
    }

    private void onCollapseUpdate(ValueAnimator animation) {
        AppMethodBeat.i(42247);
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = iconLayout.getLayoutParams();
        lp.width = value;
        iconLayout.setLayoutParams(lp);
        AppMethodBeat.o(42247);
    }

    /**
     * Wraps showOrder so the delayed lambda in showOrderNow can call it.
     */
    private void showDelayedOrder(UnconfirmedOrderBean order) {
        AppMethodBeat.i(42245);
        showOrder(order);
        AppMethodBeat.o(42245);
    }

    /**
     * 仅做缩回动画
     */
    private void collapseAnimation() {
        AppMethodBeat.i(42246);
        // Starts from iconLayout's current measured width. If iconLayout has never been measured,
        // that width is 0, and the animation grows it to 59 dp instead of shrinking it.
        ValueAnimator animator = ValueAnimator.ofInt(iconLayout.getMeasuredWidth(), LuxScreenUtil.dp2px(59.0F));
        animator.addUpdateListener(this::onCollapseUpdate);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400);
        animator.start();
        AppMethodBeat.o(42246);
    }

    private void expandWhenLaidOut() {
        AppMethodBeat.i(42248);
        // Posting to contentLayout's queue makes the text measuring run after any pending layout
        // pass.
        contentLayout.post(this::expandBubble);
        AppMethodBeat.o(42248);
    }

    public final void startCountDown(long millisInFuture) {
        AppMethodBeat.i(42233);
        // Cancelling first keeps a single timer writing into the bound order.
        cancelCountDown();
        countDownTimer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Writing the remaining milliseconds back means a later bind of the same bean
                // restarts the countdown from where it stopped.
                if (null != order && null != order.unConfirmedOrder) {
                    order.unConfirmedOrder.remainingTime = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(42206);
                dismissOrder();
                // The listener is called only when more than one unconfirmed order is pending. It
                // gets 3000 ms, and this call happens after dismissOrder has been queued.
                if (null != stateListener && null != order && order.unConfirmedOrderCount > 1) {
                    stateListener.onOrderFinished(3000L);
                }
                AppMethodBeat.o(42206);
            }
        };
        countDownTimer.start();
        AppMethodBeat.o(42233);
    }

    public final void setContentEnabled(boolean enabled) {
        AppMethodBeat.i(42231);
        contentLayout.setEnabled(enabled);
        AppMethodBeat.o(42231);
    }

    /**
     * order must be non-null, because formatOrderText and the checks below dereference it.
     * bindOrder also enables clicks again.
     */
    public final void bindOrder(UnconfirmedOrderBean order) {
        AppMethodBeat.i(42217);
        this.order = order;
        setContentEnabled(true);
        orderText.setText(formatOrderText(order));
        // The icon is loaded only when unConfirmedOrder exists and catIcon is non-empty. Otherwise
        // the case is logged and the image view keeps whatever it showed before.
        if (null == order.unConfirmedOrder || TextUtils.isEmpty(order.unConfirmedOrder.catIcon)) {
            if (null == order.unConfirmedOrder) {
                LogUtil.d("订单消息为null");
            } else if (TextUtils.isEmpty(order.unConfirmedOrder.catIcon)) {
                LogUtil.d("图片url为null");
            }
        } else {
            catImage.loadUrl(order.unConfirmedOrder.catIcon);
        }
        // Without unConfirmedOrder no new countdown starts, so a timer started by an earlier bind
        // is not cancelled here.
        if (null != this.order && null != this.order.unConfirmedOrder) {
            startCountDown(this.order.unConfirmedOrder.remainingTime);
        }
        AppMethodBeat.o(42217);
    }

    public void refreshAfterBind() {
        AppMethodBeat.i(42221);
        scheduleExpand();
        AppMethodBeat.o(42221);
    }

    @Override
    public void showOrder(UnconfirmedOrderBean unconfirmedOrderBean) {
        AppMethodBeat.i(42215);
        bindOrder(unconfirmedOrderBean);
        refreshAfterBind();
        AppMethodBeat.o(42215);
    }

    @Override
    public void showOrderNow(UnconfirmedOrderBean order) {
        AppMethodBeat.i(42229);
        scheduleCollapse();
        handler.postDelayed(() -> showDelayedOrder(order), 410L);
        AppMethodBeat.o(42229);
    }

    @Override
    public void dismissOrder() {
        AppMethodBeat.i(42225);
        scheduleCollapse();
        handler.postDelayed(this::removeView, 410L);
        AppMethodBeat.o(42225);
    }

    @Override
    public void onForeground() {
        AppMethodBeat.i(42210);
        super.onForeground();
        AppMethodBeat.o(42210);
    }

    @Override
    public void onBackground() {
        AppMethodBeat.i(42213);
        super.onBackground();
        AppMethodBeat.o(42213);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVisibilityChangeEvent(FloatOrderVisibilityChangeEvent event) {
        AppMethodBeat.i(42209);
        // keepShowing is true only when the event asks to show and the current activity is not an
        // ignored one. Because the subscription is sticky, the last posted event is delivered
        // again on registration.
        keepShowing = event.show && !isInIgnoredActivity();
        // A view that is not showing ignores the event apart from the keepShowing update.
        if (isShowing()) {
            if (event.show) {
                show();
            } else {
                hide();
            }
        }
        AppMethodBeat.o(42209);
    }

    /**
     * 在 iconLayout 的下一次布局后执行收缩动画
     */
    public final void scheduleCollapse() {
        AppMethodBeat.i(42227);
        iconLayout.post(this::collapseAnimation);
        AppMethodBeat.o(42227);
    }

    /**
     * The full expand sequence is: wait 15 ms, post to contentLayout, measure and set the bubble
     * width, wait 10 ms, then animate for 400 ms.
     */
    public final void scheduleExpand() {
        AppMethodBeat.i(42223);
        // 延迟15ms后再执行展开动画
        view.postDelayed(this::expandWhenLaidOut, 15);
        AppMethodBeat.o(42223);
    }

    public final void cancelCountDown() {
        AppMethodBeat.i(42232);
        // Does nothing when no timer has been started. The field keeps the cancelled timer.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        AppMethodBeat.o(42232);
    }

    /**
     * Returns an empty map when no order is bound. The values can be null, which HashMap accepts.
     */
    public final HashMap<String, String> buildTrackParams() {
        AppMethodBeat.i(42208);
        HashMap<String, String> params = new HashMap<>();
        if (null != order && null != order.unConfirmedOrder) {
            params.put("orderid", order.unConfirmedOrder.orderId);
            params.put("category_name", order.unConfirmedOrder.catName);
        }
        AppMethodBeat.o(42208);
        return params;
    }

    @NotNull
    public final String formatOrderText(UnconfirmedOrderBean order) {
        AppMethodBeat.i(42219);
        // Puts unConfirmedOrderCount into the format string resource.
        String format = context.getString(R.string.X1);
        String text = String.format(format, order.unConfirmedOrderCount);
        AppMethodBeat.o(42219);
        return text;
    }
}
