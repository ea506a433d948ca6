/*
 * Adapter for one page of the plus panel. Each cell shows an action's icon, title and optional
 * badge. Each cell also carries its action as the view tag, so the cell can later be found from
 * the action.
 */
package com.bx.im.actions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lib.reddot.view.BadgeView;

import java.util.List;

/**
 * 加号面板内容适配器
 */
public class ActionsGridviewAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    public Context context;

    /**
     * 列表项
     */
    public List<BaseAction> actions;

    public ActionsGridviewAdapter(Context context, List<BaseAction> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(40503);
        int size = actions.size();
        AppMethodBeat.o(40503);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(40504);
        Object item = actions.get(position);
        AppMethodBeat.o(40504);
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within this page's sublist, not within the full action list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(40505);
        if (convertView == null) {
            // Recycled views are reused. A new view is inflated without a parent, which is why the
            // lint warning is suppressed.
            convertView = LayoutInflater.from(context).inflate(R.layout.f2, null);
        }
        BaseAction action = actions.get(position);
        // The tag lets ActionsPanel.findViewByAction locate this cell through findViewWithTag.
        convertView.setTag(action);
        YppImageView icon = convertView.findViewById(R.id.H2);
        int iconResId = action.getIconResId();
        // A positive resource id wins; 0 or less falls back to the delivered image URL.
        if (iconResId > 0) {
            icon.loadResource(iconResId);
        } else {
            icon.loadUrl(action.getImageIcon());
        }
        TextView textView = convertView.findViewById(R.id.h7);
        textView.setText(action.getTitle());
        // The badge view is only given an id when the action has one; otherwise it is left as it
        // is.
        if (!TextUtils.isEmpty(action.getBadgeId())) {
            BadgeView badgeView = convertView.findViewById(R.id.X5);
            badgeView.setBadgeId(action.getBadgeId());
        }
        AppMethodBeat.o(40505);
        return convertView;
    }
}
