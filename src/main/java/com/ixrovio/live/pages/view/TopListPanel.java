/*
 * Renders one ranking-board card: a background, a title and a TopHeadThreeView podium. The
 * constructor inflates the layout and caches these three views. The three show methods run the
 * same steps for different boards. Each chooses the background, hands the list to the matching
 * TopHeadThreeView setter, then sets the title. Where no background or title is given, it falls
 * back to a built-in one for that board.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.bean.res.TopListSimpleInfo;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class TopListPanel extends RelativeLayout {
    View backgroundView;
    AppCompatTextView titleView;
    TopHeadThreeView headsView;

    public TopListPanel(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, and there is no defStyleAttr variant. inflate
     * with a non-null root returns that root, so rootView is this panel.
     */
    public TopListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(7086);
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_bixin_layout_head_recommend, this);

        backgroundView = rootView.findViewById(R.id.vBackground);
        titleView = rootView.findViewById(R.id.vtTopListName);
        headsView = rootView.findViewById(R.id.charmList);
        AppMethodBeat.o(7086);
    }

    public void showWeekBoard(List<TopListSimpleInfo> anchors, String name, int bgRes) {
        if (PatchDispatcher.dispatch(new Object[]{anchors, name, new Integer(bgRes)}, this, false, 2624, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7088);
        // Only a positive resource id replaces the default. Zero or a negative value selects the
        // built-in week-star board drawable.
        if (bgRes > 0) {
            backgroundView.setBackgroundResource(bgRes);
        } else {
            backgroundView.setBackgroundResource(R.drawable.live_bixin_week_star_board_list_bg);
        }
        // The list is passed on unchanged. TopHeadThreeView ignores a null list and shows at most
        // three entries.
        headsView.setWeekViewData(anchors);
        // TextUtils.isEmpty treats both a null name and an empty name as missing, so either one
        // shows the built-in title.
        titleView.setText(TextUtils.isEmpty(name) ? "周星榜" : name);
        AppMethodBeat.o(7088);
    }

    public void showAnchorBoard(List<TopListSimpleInfo> anchors, String name, int bgRes) {
        if (PatchDispatcher.dispatch(new Object[]{anchors, name, new Integer(bgRes)}, this, false, 2624, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7090);
        if (bgRes > 0) {
            backgroundView.setBackgroundResource(bgRes);
        } else {
            backgroundView.setBackgroundResource(R.drawable.live_bixin_anchor_board_list_bg);
        }
        // Anchor boards fill the podium through setAnchorViewData, which draws avatars with
        // setAvatarImage.
        headsView.setAnchorViewData(anchors);
        titleView.setText(TextUtils.isEmpty(name) ? "主播榜" : name);
        AppMethodBeat.o(7090);
    }

    public void showRichBoard(List<TopListSimpleInfo> anchors, String name, int bgRes) {
        if (PatchDispatcher.dispatch(new Object[]{anchors, name, new Integer(bgRes)}, this, false, 2624, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(7092);
        if (bgRes > 0) {
            backgroundView.setBackgroundResource(bgRes);
        } else {
            backgroundView.setBackgroundResource(R.drawable.live_bixin_contribution_board_list_bg);
        }
        // Rich boards use setRichViewData, which draws each avatar with setRingAvatar.
        headsView.setRichViewData(anchors);
        titleView.setText(TextUtils.isEmpty(name) ? "富豪榜" : name);
        AppMethodBeat.o(7092);
    }

}
