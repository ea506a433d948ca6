package com.velvatra.briralio.common;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.shader.ViewNode;

/**
 * The pages of the "ScaleSlider" node. The script renders them: a page not rendered yet is asked
 * of the script's renderPage function with the batch that starts at it, whose answer is one model
 * ({id, type, props}) a page; the models are kept as the node's sub models, and each page shows the
 * view node of its model's type.
 */
public class BriralioScaleSlideAdapter extends RecyclerView.Adapter<BriralioScaleSlideAdapter.SlideBannerViewHolder> {
    private final BriralioScaleSlideNode slideNode;
    public int itemCount;
    public int batchCount = 15;
    public String renderPageFuncId;
    /** The id of each rendered page's model, by position. */
    public final SparseArray<String> itemValues = new SparseArray<>();

    public BriralioScaleSlideAdapter(BriralioScaleSlideNode slideNode) {
        this.slideNode = slideNode;
    }

    public static class SlideBannerViewHolder extends RecyclerView.ViewHolder {
        public ViewNode slideItemNode;
        private String type;

        SlideBannerViewHolder(FrameLayout page) {
            super(page);
        }
    }

    @NonNull
    @Override
    public SlideBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new SlideBannerViewHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull SlideBannerViewHolder holder, int position) {
        JSObject model = pageModel(position);
        if (model == null) {
            return;
        }
        String type = model.getProperty("type").asString().value();
        if (holder.slideItemNode == null || !type.equals(holder.type)) {
            holder.slideItemNode = ViewNode.create(slideNode.getBriralioContext(), type);
            holder.slideItemNode.init(slideNode);
            holder.type = type;
            FrameLayout page = (FrameLayout) holder.itemView;
            page.removeAllViews();
            holder.slideItemNode.blend(model.getProperty("props").asObject());
            page.addView(holder.slideItemNode.getNodeView());
        } else {
            holder.slideItemNode.reset();
            holder.slideItemNode.blend(model.getProperty("props").asObject());
        }
        holder.slideItemNode.setId(model.getProperty("id").asString().value());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /** A page's model, rendered by the script with its batch when it has none yet. */
    private JSObject pageModel(int position) {
        String id = itemValues.get(position);
        if (id == null && renderPageFuncId != null) {
            int count = Math.max(1, Math.min(batchCount, itemCount - position));
            JSValue answer = (JSValue) slideNode.callJSResponse(renderPageFuncId, position, count).getResult();
            if (answer instanceof JSArray) {
                JSValue[] models = ((JSArray) answer).toArray();
                for (int i = 0; i < models.length; i++) {
                    JSObject model = models[i].asObject();
                    String modelId = model.getProperty("id").asString().value();
                    itemValues.put(position + i, modelId);
                    slideNode.setSubModel(modelId, model);
                }
            }
            id = itemValues.get(position);
        }
        return id == null ? null : slideNode.getSubModel(id);
    }

    /** A page's new model from the script: the page that shows it is bound again. */
    public void blendSubNode(JSObject subNode) {
        String id = subNode.getProperty("id").asString().value();
        for (int i = 0; i < itemValues.size(); i++) {
            if (id.equals(itemValues.valueAt(i))) {
                notifyItemChanged(itemValues.keyAt(i));
            }
        }
    }
}
