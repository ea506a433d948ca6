/*
 * Shows the recorded API requests in a RecyclerView, one row per RequestItem with its URL path,
 * response code and delay. Tapping a row opens the viewer route with that item. The adapter keeps
 * its own copy of the list and registers itself as RequestDataHelper's listener, so each change
 * the helper reports replaces the copy and redraws every row.
 */
package com.velvatra.debug.menu.request;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.debug.R;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * request 列表
 */

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.VH> {

    public Activity activity;
    public List<RequestItem> items;

    public RequestAdapter(Activity activity, List<RequestItem> items) {
        this.activity = activity;
        // The list is copied so that the helper's in-place edits do not alter rows until a change
        // arrives. Setting the listener replaces any earlier one, because the helper holds only
        // one.
        this.items = new ArrayList<>(items);
        RequestDataHelper.getInstance().setListener(new RequestListener() {
            @Override
            public void onChanged(List<RequestItem> requestItems) {
                onRequestsChanged(items, requestItems);
            }
        });
    }

    /**
     * 用共享列表的副本刷新数据
     */
    private void onRequestsChanged(List<RequestItem> items, List<RequestItem> requestItems) {
        // The snapshot is taken from the list given to the constructor. When that list is the
        // helper's own, as in RequestListActivity, the snapshot reflects the helper's latest
        // contents.
        setItems(new ArrayList<>(items));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final String toUrlPath(String url){
        // Reduces a URL to its path, dropping scheme, host and query. An empty url, or one whose
        // path is empty, is returned unchanged.
        if (!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if(!TextUtils.isEmpty(path)){
                return path;
            }
        }
        return url;
    }

    public void setItems(List<RequestItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RequestAdapter.VH holder, int position) {
       holder.urlView.setText(toUrlPath(items.get(position).url));
        int code = items.get(position).code;
        holder.codeView.setText(code + "");
        applyCodeColor(code,holder.codeView);
        holder.delayView.setText(items.get(position).delay + "");
        holder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    @NonNull
    public RequestAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f, parent, false);
        return new VH(view);
    }

    public final void applyCodeColor(int code, TextView codeView){
        if (code != 8000){
            codeView.setTextColor(activity.getResources().getColor(R.color.a));
        }else{
            codeView.setTextColor(activity.getResources().getColor(R.color.b));
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final TextView codeView;
        public final TextView delayView;
        public final TextView urlView;

        public VH(View itemView) {
            super(itemView);
            urlView = itemView.findViewById(R.id.w);
            codeView = itemView.findViewById(R.id.t);
            delayView = itemView.findViewById(R.id.u);
        }
    }

    public class ItemClickListener implements View.OnClickListener {
        public RequestItem item;
        public ItemClickListener(int position) {
            // The item is read when the listener is built at bind time, so a later setItems does
            // not change which item this row opens.
            this.item = items.get(position);
        }

        @Override
        @TrackerDataInstrumented
        public void onClick(View v) {
            // The route and the requestData key match RequestViewerActivity's @Route and its
            // @Autowired name. RequestItem is passed as a Serializable.
            ARouter.getInstance()
                    .build("/debug/request/viewer")
                    .withSerializable("requestData", item)
                    .navigation();
            AutoTrackerHelper.onViewClick(v);
        }
    }
}
