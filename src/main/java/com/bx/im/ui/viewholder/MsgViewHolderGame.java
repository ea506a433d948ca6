/*
 * Binds a game message to its icon, title, game type and navigation label, and opens the game's
 * web page on tap. Both methods read the same GameAttachment from IMMessageGame. The constructor
 * sets the base class's constrainWidth flag to true for this holder.
 */
package com.bx.im.ui.viewholder;

import android.os.Build;
import android.widget.TextView;

import com.bx.baseim.extension.session.GameAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageGame;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.H5CompatNavigator;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.ResourceUtils;

public class MsgViewHolderGame extends MsgViewHolderBase {
    public MsgViewHolderGame(MessageAdapter adapter) {
        super(adapter);
        constrainWidth = true;
    }

    public static MsgViewHolderGame createGameViewHolder(MessageAdapter adapter) {
        AppMethodBeat.i(44891);
        MsgViewHolderGame msgViewHolderGame = new MsgViewHolderGame(adapter);
        AppMethodBeat.o(44891);
        return msgViewHolderGame;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44893);
        GameAttachment gameAttachment = ((IMMessageGame) message).getGameAttachment();
        // Only a non-empty gameUrl is opened, through H5CompatNavigator with a null second
        // argument. The analytics event below fires on every tap, even when no page opens.
        if (BussinessUtil.isNonEmptyString(gameAttachment.gameUrl)) {
            H5CompatNavigator.open(context, null, gameAttachment.gameUrl);
        }
        AliyunAnalyticUtils.trackEventLegacy("page_MessageChat", "event_checkGameChat", "ElementId-325C4FH4");
        AppMethodBeat.o(44893);
    }

    @Override
    public void bindContent(final BaseViewHolder helper, IMMessageBase message, int position) {
        AppMethodBeat.i(44892);
        GameAttachment gameAttachment = ((IMMessageGame) message).getGameAttachment();
        YppImageView imageView = (YppImageView) findView(helper, R.id.x0);
        // G0 serves as both the placeholder and the error image for the icon.
        imageView.setPlaceholderResource(R.drawable.G0);
        imageView.setErrorResource(R.drawable.G0);
        imageView.loadUrl(gameAttachment.gameIcon);
        JRichTextView textView = (JRichTextView) findView(helper, R.id.Z0);
        // The extra line spacing is 2dp on API 28 and above and 4dp below, converted to pixels,
        // while the view's current multiplier is kept.
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setLineSpacing(LuxScreenUtil.dpToPx(2.0F), textView.getLineSpacingMultiplier());
        } else {
            textView.setLineSpacing(LuxScreenUtil.dpToPx(4.0F), textView.getLineSpacingMultiplier());
        }
        textView.setText(gameAttachment.gameTitle);
        TextView textView2 = (TextView) findView(helper, R.id.i9);
        TextView textView3 = (TextView) findView(helper, R.id.z8);
        // An empty or missing gameNavi falls back to the R.string.E2 text, and gameType is shown
        // as it is.
        if (!BussinessUtil.isNonEmptyString(gameAttachment.gameNavi)) {
            textView3.setText(ResourceUtils.getString(R.string.E2));
        } else {
            textView3.setText(gameAttachment.gameNavi);
        }
        textView2.setText(gameAttachment.gameType);
        AppMethodBeat.o(44892);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.l2;
    }
}
