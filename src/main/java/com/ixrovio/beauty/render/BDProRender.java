/*
 * updateBeautyState walks the saved nodes from the BeautyProSetting singleton. A node with
 * children sends only its children's values, never its own keys, and a node without children sends
 * its own. Each value passes through scaleIntensity before it reaches the effect manager.
 */
package com.ixrovio.beauty.render;

import android.content.Context;

import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.setting.BeautyProSetting;
import com.ixrovio.beauty.setting.IBeautySetting;

/**
 * The pro material's renderer: the detailed reshape groups, whose items carry their own values; a
 * two-way item's slider (0 to 1) is handed on as -1 to 1.
 */
public class BDProRender extends BDRender {

    public BDProRender(Context context, int type) {
        super(context, type);
    }

    @Override
    public float computeProxyScale(Node node, float scale) {
        // A two-way slider maps 0 to -1, 0.5 to 0, 0.25 to -0.5 and 1 to 1; a one-way slider
        // passes through unchanged.
        return node.getNegativeable() ? (scale - 0.5f) * 2 : scale;
    }

    @Override
    public void updateBeautyState() {
        for (Node node : getBeautySetting().getSaveInfo().getBeauties()) {
            // Only one level of nesting is walked; a child's own children are not sent.
            if (node.getNodes().isEmpty()) {
                applyNode(node);
            } else {
                for (Node item : node.getNodes()) {
                    applyNode(item);
                }
            }
        }
    }

    private void applyNode(Node node) {
        // The loop is bounded by the shorter of the keys and the intensities, so any extra key
        // gets no call.
        for (int i = 0; i < node.getKeyArray().length && i < node.getIntensity().length; i++) {
            getEffectManager().updateComposerNodeIntensity(node.getNode(), node.getKey(i),
                    scaleIntensity(node, node.getIntensity()[i], node.getZoom()));
        }
    }

    @Override
    public String getTag() {
        return "BDProRender";
    }

    @Override
    public IBeautySetting getBeautySetting() {
        return BeautyProSetting.getInstance();
    }
}
