/*
 * updateBeautyState reads the saved info from the BeautyBasicSetting singleton. It pushes each
 * top-level node's intensities to the effect manager, one call per key. computeProxyScale passes
 * slider values through unchanged. Child nodes are not visited.
 */
package com.ixrovio.beauty.render;

import android.content.Context;

import com.ixrovio.beauty.bean.BeautySaveInfo;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.setting.BeautyBasicSetting;
import com.ixrovio.beauty.setting.IBeautySetting;

/** The basic material's renderer: the flat beauty menu, each node's first key. */
public class BDBasicRender extends BDRender {

    public BDBasicRender(Context context, int type) {
        super(context, type);
    }

    @Override
    public float computeProxyScale(Node node, float scale) {
        return scale;
    }

    /** Hands every saved beauty node's values to the effects. */
    @Override
    public void updateBeautyState() {
        BeautySaveInfo info = getBeautySetting().getSaveInfo();
        for (Node node : info.getBeauties()) {
            applyNode(node);
        }
    }

    private void applyNode(Node node) {
        // The loop stops at the shorter of the keys and the intensities. With 3 keys and 2
        // intensities, only the first 2 keys get a value.
        for (int i = 0; i < node.getKeyArray().length && i < node.getIntensity().length; i++) {
            getEffectManager().updateComposerNodeIntensity(node.getNode(), node.getKey(i),
                    scaleIntensity(node, node.getIntensity()[i], node.getZoom()));
        }
    }

    @Override
    public String getTag() {
        return "BDBasicRender";
    }

    @Override
    public IBeautySetting getBeautySetting() {
        return BeautyBasicSetting.getInstance();
    }
}
