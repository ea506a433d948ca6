/*
 * Lists media buckets as rows showing the bucket name, a formatted item count and a cover from the
 * bucket's first item. Each row's ViewHolder is bound once by Butter Knife and reused through the
 * view tag. Buckets with no usable first item show a fixed drawable instead of a loaded cover.
 */
package com.bx.album.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bx.album.R;
import com.bx.core.common.MediaBucket;
import com.bx.core.common.MediaItem;
import com.bx.core.common.YppImageLoader;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.StringUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference, so changes to the caller's list show on the next refresh; null counts as
     * empty.
     */
    public List<MediaBucket> buckets;

    public FolderAdapter(Context context, List<MediaBucket> buckets) {
        this.buckets = buckets;
        this.context = context;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(8275);
        int size = buckets != null ? buckets.size() : 0;
        AppMethodBeat.o(8275);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(8277);
        Integer valueOf = position;
        AppMethodBeat.o(8277);
        return valueOf;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(8279);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.p, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag();
        }
        // This default stands whenever the bucket has no items or a null first item, which routes
        // the row to the fixed drawable below.
        String coverPath = "android_hybrid_camera_default";
        // Positions past the end leave a recycled row showing its previous content.
        if (buckets != null && buckets.size() > position) {
            MediaBucket bucket = buckets.get(position);
            if (bucket != null) {
                holder.tvBucketName.setText(bucket.name);
                holder.tvBucketCount.setText(StringUtil.getFormattedString(context,
                        R.string.e, String.valueOf(bucket.count)));
                if (BussinessUtil.isNonEmptyList(bucket.items) && bucket.items.get(0) != null) {
                    coverPath = bucket.items.get(0).filePath;
                }

                if (coverPath.contains("android_hybrid_camera_default")) {
                    holder.ivPotrait.setImageResource(R.drawable.k);
                } else {
                    // Reached only when the first item exists, since otherwise coverPath keeps the
                    // default, so this is the same item the cover path came from.
                    MediaItem item = bucket.items.get(0);

                    if (item != null) {
                        YppImageLoader.getInstance().displayMedia(item.filePath, holder.ivPotrait);
                    }

                }
            }
        }


        AppMethodBeat.o(8279);
        return convertView;
    }

    public static class ViewHolder {
        @BindView(5392)
        public ImageView ivPotrait;
        @BindView(5976)
        public TextView tvBucketName;
        @BindView(5975)
        public TextView tvBucketCount;

        public ViewHolder(View view) {
            AppMethodBeat.i(8268);
            // ButterKnife.bind locates FolderAdapter$ViewHolder_ViewBinding, which fills the three
            // annotated fields.
            ButterKnife.bind(this, view);
            AppMethodBeat.o(8268);
        }
    }
}
