/*
 * Renders a service-card message with a title and message text, followed by either confirm and
 * reject buttons or a status line, depending on the order status stored on the message. Confirm
 * and reject taps, throttled to one per 400 ms, call IMApi.reportOrderType with the play order id
 * and action "2" or "1". On success that action becomes the message's order status and the holder
 * refreshes, so the status line then replaces the buttons. Click and request subscriptions are
 * handed to the base class through addDisposable.
 */
package com.bx.im.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.baseim.extension.session.ServiceCardAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageOrderService;
import com.bx.core.event.CheckStartEvent;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.repository.IMApi;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.jakewharton.rxbinding2.view.RxView;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderOrderService extends MsgViewHolderBase {

    public MsgViewHolderOrderService(MessageAdapter adapter) {
        super(adapter);
        hideAvatar = true;
        fullWidth = true;
    }

    public static MsgViewHolderOrderService create(MessageAdapter adapter) {
        AppMethodBeat.i(44929);
        MsgViewHolderOrderService msgViewHolderOrderService = new MsgViewHolderOrderService(adapter);
        AppMethodBeat.o(44929);
        return msgViewHolderOrderService;
    }

    /**
     * Tapping the card body does nothing; only the two buttons act.
     */
    @Override
    public void onContentClick(IMMessageBase imMessage) {

    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase imMessage, int position) {
        AppMethodBeat.i(44930);
        IMMessageOrderService orderService = (IMMessageOrderService) imMessage;
        ServiceCardAttachment attachment = orderService.getServiceCardAttachment();

        TextView tvTitle = findView(holder, R.id.ra);
        TextView tvMessage = findView(holder, R.id.X9);
        TextView btnReject = findView(holder, R.id.d);
        TextView btnConfirm = findView(holder, R.id.Z5);
        TextView tvStatus = findView(holder, R.id.a6);
        LinearLayout llBtnClick = findView(holder, R.id.b1);

        // The buttons are made visible first, and bindContentView hides them again when a status
        // is set.
        llBtnClick.setVisibility(View.VISIBLE);

        // throttleFirst passes the first click and drops further clicks for 400 ms, so a double
        // tap sends a single request. A new subscription is made and registered with addDisposable
        // on each bind.
        addDisposable(RxView.clicks(btnConfirm).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe((o) -> this.onConfirmClick(orderService, attachment, o)));
        addDisposable(RxView.clicks(btnReject).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe((o) -> this.onRejectClick(orderService, attachment, o)));

        bindContentView(orderService, attachment, tvTitle, tvMessage, tvStatus, llBtnClick);

        AppMethodBeat.o(44930);
    }

    public void bindContentView(IMMessageOrderService imMessage, ServiceCardAttachment attachment, TextView tvTitle, TextView tvMessage, TextView tvStatus, LinearLayout llBtnClick) {
        AppMethodBeat.i(44937);
        String status = imMessage.getOrderStatus();
        LogUtil.log("立即服务自定义卡片消息 bindContentView status = " + status);
        tvTitle.setText(attachment.getTitle());
        tvMessage.setText(attachment.getMsg());
        // An empty or null status is normalised to "-1", the only value that shows the buttons.
        if (TextUtils.isEmpty(status)) {
            bindStatus("-1", tvStatus, llBtnClick);
        } else {
            bindStatus(status, tvStatus, llBtnClick);
        }

        AppMethodBeat.o(44937);
    }

    @Override
    public int getContentLayout(IMMessageBase imMessage) {
        return R.layout.z2;
    }

    private void onConfirmClick(IMMessageOrderService msg, ServiceCardAttachment attachment, Object o) throws Exception {
        AppMethodBeat.i(44939);
        // Confirm sends "2", and on success "2" becomes the stored status that statusText,
        // statusDrawable and statusColor single out.
        requestOrderAction("2", msg, attachment);
        AppMethodBeat.o(44939);
    }

    private void onRejectClick(IMMessageOrderService msg, ServiceCardAttachment attachment, Object o) throws Exception {
        AppMethodBeat.i(44938);
        // Reject sends "1", which the status helpers treat like every other non-"2" value.
        requestOrderAction("1", msg, attachment);
        AppMethodBeat.o(44938);
    }

    /**
     * Only "2" gets colour s; every other status, including "1" after a reject, gets colour o.
     * statusDrawable and statusText split on the same value, so all three must change together.
     */
    public final int statusColor(String status) {
        AppMethodBeat.i(44933);
        int color;
        if ("2".equals(status)) {
            color = ResourceUtils.getColor(R.color.s);
        } else {
            color = ResourceUtils.getColor(R.color.o);
        }
        AppMethodBeat.o(44933);
        return color;
    }

    public final Drawable statusDrawable(String status) {
        AppMethodBeat.i(44934);
        Drawable drawable;
        if ("2".equals(status)) {
            drawable = ResourceUtils.getDrawable(R.drawable.q0);
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.p0);
        }
        AppMethodBeat.o(44934);
        return drawable;
    }

    public final String statusText(String status) {
        AppMethodBeat.i(44932);
        String text;
        if ("2".equals(status)) {
            text = ResourceUtils.getString(R.string.G1);
        } else {
            text = ResourceUtils.getString(R.string.F1);
        }
        AppMethodBeat.o(44932);
        return text;
    }

    public final void requestOrderAction(final String action, final IMMessageOrderService msg, ServiceCardAttachment attachment) {
        AppMethodBeat.i(44931);
        // The request names the order by the attachment's play order id, not by the chat message.
        String playOrderId = attachment.getPlayOrderId();

        Flowable<ResponseResult<Void>> flowable = IMApi.reportOrderType(playOrderId, action);

        ResultSubscriber subscriber = new ResultSubscriber() {

            // Runs the base success handling first, then stores the action as the new status. For
            // a reject ("1") it also posts a CheckStartEvent on the default EventBus.
            public void handleSuccess(Void aVoid) {
                AppMethodBeat.i(44927);
                super.onSuccesses(aVoid);
                applyOrderStatus(msg, action);
                if ("1".equals(action)) {
                    EventBus.getDefault().post(new CheckStartEvent());
                }
                AppMethodBeat.o(44927);
            }

            @Override
            public void onSuccesses(Object o) {
                AppMethodBeat.i(44928);
                handleSuccess((Void) o);
                AppMethodBeat.o(44928);
            }
        };
        flowable.subscribe(subscriber);
        // The cast relies on ResultSubscriber being a Disposable. This registers the request with
        // the same addDisposable bookkeeping as the click subscriptions.
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(44931);
    }

    /**
     * "-1" shows the buttons and hides the status line. Any other value hides the buttons and
     * shows the status text, left icon and colour chosen for that value.
     */
    public final void bindStatus(String status, TextView tvStatus, LinearLayout llBtnClick) {
        AppMethodBeat.i(44935);
        if ("-1".equals(status)) {
            llBtnClick.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
        } else {
            llBtnClick.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(statusText(status));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(statusDrawable(status), null, null, null);
            tvStatus.setTextColor(statusColor(status));
        }
        AppMethodBeat.o(44935);
    }

    public final void applyOrderStatus(IMMessageOrderService msg, String action) {
        AppMethodBeat.i(44936);
        // The status is stored on the message before refresh(), so anything reading it during the
        // refresh sees the new value.
        msg.updateOrderStatus(action);
        refresh();
        AppMethodBeat.o(44936);
    }

}
