/*
 * Turns each camera texture into a beautified frame by running it through an EffectManager, then
 * an animoji blend plugin, then an optional video overlay. Subclasses supply intensity scaling,
 * beauty-state refresh, the log tag and the settings store. After construction builds the plugins,
 * init must run before any effect call: it starts the plugins, creates the EffectManager and, once
 * that reports ready, replays the saved beauty, makeup or filter choice. Makeup, filter and beauty
 * edits go to the EffectManager at once and are saved on the RxJava io scheduler; most methods
 * first return early when PatchDispatcher.dispatch reports isSupported.
 */
package com.ixrovio.beauty.render;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.bytedance.labcv.core.effect.EffectLicenseHelper;
import com.bytedance.labcv.core.effect.EffectManager;
import com.bytedance.labcv.core.util.ImageUtil;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.ixrovio.beauty.BeautyManager;
import com.ixrovio.beauty.bean.BeautySaveInfo;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.bean.VideoFrameData;
import com.ixrovio.beauty.effect.EffectResourceHelperFactory;
import com.ixrovio.beauty.plugin.AnimojiBlendPlugin;
import com.ixrovio.beauty.plugin.IRenderPlugin;
import com.ixrovio.beauty.plugin.MixVideoPlugin;
import com.ixrovio.beauty.setting.IBeautySetting;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BDRender {
    /**
     * Holds the animoji plugin and then the mix-video plugin, so init and releasePlugins visit
     * them in that order.
     */
    private final List<IRenderPlugin> plugins = new ArrayList<>();
    private final AnimojiBlendPlugin animojiPlugin;
    private final MixVideoPlugin mixVideoPlugin;
    /**
     * Passed to both plugins as their orientation inside init, so setMode only affects them when
     * it is called before init.
     */
    private int mode = 1;
    private int renderType;
    private EffectManager effectManager;
    /**
     * Names of makeup nodes appended to the composer, used to skip appending a node twice; the
     * filter calls, clearComposer and disableBeauty empty it.
     */
    private final ArrayList<String> addedNodes = new ArrayList<>();
    private final ImageUtil imageUtil;

    public BDRender(Context context, int type) {
        LogUtil.info(getTag(), "init start，type：" + type);
        animojiPlugin = new AnimojiBlendPlugin(context);
        mixVideoPlugin = new MixVideoPlugin(context);
        plugins.add(animojiPlugin);
        plugins.add(mixVideoPlugin);
        imageUtil = new ImageUtil();
    }

    /**
     * Restores the saved state after the EffectManager is ready; it starts by emptying addedNodes
     * so the restored makeup node is appended afresh.
     */
    private void initBeautyValues() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6304, 0).isSupported) {
            return;
        }
        try {
            addedNodes.clear();
            // 初始化美颜配置信息
            BeautySaveInfo info = getBeautySetting().getSaveInfo();
            // With no saved info nothing is restored, not even the default beauty nodes.
            if (info == null) {
                return;
            }
            // Beauty is applied first, so restored makeup is appended on top of the default node
            // set.
            if (info.getOpenBeauty()) {
                effectManager.setComposeNodes(getDefaultEffectTypes());
                updateBeautyState();
            }
            // 初始化美妆、滤镜信息
            if (info.getMakeup() != null && !info.getMakeup().isNone()) {
                Node node = info.getMakeup();
                if (!addedNodes.contains(node.getNode())) {
                    addedNodes.add(node.getNode());
                    effectManager.appendComposeNodes(new String[]{node.getNode()});
                }
                // Makeup nodes carry two keys, with intensities read from indices 0 and 1, each
                // scaled through scaleIntensity.
                effectManager.updateComposerNodeIntensity(node.getNode(), node.getKey(0), scaleIntensity(node, node.getIntensity()[0], node.getZoom()));
                effectManager.updateComposerNodeIntensity(node.getNode(), node.getKey(1), scaleIntensity(node, node.getIntensity()[1], node.getZoom()));
            } else if (info.getFilter() != null && !info.getFilter().isNone()) {
                Node node = info.getFilter();
                effectManager.setFilter(node.getNode());
                effectManager.updateFilterIntensity(scaleIntensity(node, node.getIntensity()[0], node.getZoom()));
            }
        } catch (Exception ignore) {
            LogUtil.error(getTag(), "initBeautySettingValue", ignore);
        }
    }

    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 6304, 2).isSupported) {
            return;
        }
        // Orientation is set before plugin init so the plugins start with the current mode.
        animojiPlugin.setOrientation(mode);
        mixVideoPlugin.setOrientation(mode);
        for (IRenderPlugin plugin : plugins) {
            plugin.init(context);
        }
        effectManager = new EffectManager(context, EffectResourceHelperFactory.create(context), new EffectLicenseHelper(context));
        // The callback triggers onEffectInitialized, which replays the saved settings once the
        // effect engine is usable.
        effectManager.setInitializedCallback(() -> onEffectInitialized());
        // The returned status is only logged; a non-success value does not stop later calls.
        int status = effectManager.init();
        LogUtil.info(getTag(), "init: " + status);
    }

    private void onEffectInitialized() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6304, 32).isSupported) {
            return;
        }
        LogUtil.info(getTag(), "onEffectInitialized");
        initBeautyValues();
    }

    public void onSurfaceChanged(Context context, int width, int height) {
        if (PatchDispatcher.dispatch(new Object[]{context, new Integer(width), new Integer(height)}, this, false, 6304, 3).isSupported) {
            return;
        }
        LogUtil.info(getTag(), "onSurfaceChanged,  width: " + width + ", height: " + height + ", context: " + (context == null));
    }

    public void releasePlugins() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6304, 4).isSupported) {
            return;
        }
        for (IRenderPlugin plugin : plugins) {
            plugin.release();
        }
    }

    /**
     * Runs the three stages in order and wraps the final texture in a VideoFrameData sized width
     * by height, with the front flag passed through.
     */
    public VideoFrameData processFrame(int textureId, int width, int height, boolean flip, boolean front) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(textureId), new Integer(width), new Integer(height), new Boolean(flip), new Boolean(front)}, this, false, 6304, 5);
        if (patchResult.isSupported) {
            return (VideoFrameData) patchResult.result;
        }
        // 客户端美颜渲染
        int outputTexture = imageUtil.prepareTexture(width, height);
        // Skipped until init has created the EffectManager.
        if (effectManager != null) {
            effectManager.process(textureId,
                    outputTexture, width, height,
                    BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0, System.currentTimeMillis());
        }
        // The animoji stage reads the effect output and its returned texture feeds the overlay
        // stage.
        textureId = animojiPlugin.processFrame(outputTexture, width, height, flip, front);
        // The overlay stage only runs after setMixVideoParams has given the plugin an overlay.
        if (mixVideoPlugin.hasOverlay()) {
            VideoFrameData result = mixVideoPlugin.blendVideo(textureId, width, height, flip, front);
            return new VideoFrameData(result.timestamp, result.timestamp, result.width, result.height, front);
        } else {
            return new VideoFrameData(textureId, textureId, width, height, front);
        }
    }

    /**
     * Plugins are released first, then the EffectManager is destroyed if init ever created it.
     */
    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6304, 8).isSupported) {
            return;
        }
        releasePlugins();
        if (effectManager != null) {
            effectManager.destroy();
        }
    }


    /**
     * Needs init to have run, since effectManager is used without a null check; type is only
     * logged.
     */
    public void setShowSticker(String sticker, int type) {
        if (PatchDispatcher.dispatch(new Object[]{sticker, new Integer(type)}, this, false, 6304, 10).isSupported) {
            return;
        }
        boolean result = effectManager.setSticker(sticker);
        LogUtil.info(getTag(), "setShowSticker,  result" + result + ", type:" + type);
    }

    public void enableSticker(boolean switch2d) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(switch2d)}, this, false, 6304, 11).isSupported) {
            return;
        }
        LogUtil.info(getTag(), "enableSticker, needSticker:" + switch2d);

    }

    /**
     * Once set, the overlay makes processFrame take its blending branch.
     */
    public void setMixVideoParams(int resId, int maxLoop, int radius) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(resId), new Integer(maxLoop), new Integer(radius)}, this, false, 6304, 14).isSupported) {
            return;
        }
        mixVideoPlugin.setOverlay(resId, maxLoop, radius);
    }

    /**
     * 删除美妆
     */
    public void removeComposeNodeByMakeup(final BeautyManager manager, Node item) {
        if (PatchDispatcher.dispatch(new Object[]{manager, item}, this, false, 6304, 15).isSupported) {
            return;
        }
        // Uses queueEvent so the removal runs on the GLSurfaceView's render thread; with no
        // manager or a different view type the request is dropped and only logged.
        if (manager != null && manager.getTextureView() instanceof GLSurfaceView) {
            ((GLSurfaceView) manager.getTextureView()).queueEvent(() -> removeMakeupNode(item));
        } else {
            LogUtil.e(getTag(), "appendComposeNodeByMakeup, manager is null or manager.getTextureView() is error");
        }
    }

    private void removeMakeupNode(Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 31).isSupported) {
            return;
        }
        // The node is removed from the composer and from addedNodes so a later append is not
        // skipped as a duplicate.
        effectManager.removeComposeNodes(new String[]{item.getNode()});
        addedNodes.remove(item.getNode());
        // Hands null to the settings' saveMakeup on the io scheduler.
        saveNodeAsync(null);
    }

    /**
     * 追加美妆
     */
    public void appendComposeNodeByMakeup(final BeautyManager manager, Node item) {
        if (PatchDispatcher.dispatch(new Object[]{manager, item}, this, false, 6304, 16).isSupported) {
            return;
        }
        if (manager != null && manager.getTextureView() instanceof GLSurfaceView) {
            ((GLSurfaceView) manager.getTextureView()).queueEvent(() -> addMakeupNode(item));
        } else {
            LogUtil.e(getTag(), "appendComposeNodeByMakeup, manager is null or manager.getTextureView() is error");
        }
    }

    /**
     * Runs on the render thread via appendComposeNodeByMakeup; a null item or a node already in
     * addedNodes is ignored, so repeated taps append once.
     */
    private void addMakeupNode(Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 30).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        if (addedNodes.contains(item.getNode())) {
            return;
        }
        addedNodes.add(item.getNode());
        effectManager.appendComposeNodes(new String[]{item.getNode()});
        saveNodeAsync(item);
    }

    /**
     * 更新美妆
     */
    public void updateComposerNodeByMakeup(Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 17).isSupported) {
            return;
        }
        // Makeup updates need exactly two intensities, one per key, and an initialized
        // EffectManager; otherwise nothing is applied or saved.
        if (item == null || effectManager == null || item.getIntensity().length != 2) {
            return;
        }
        LogUtil.info(getTag(), "updateComposerNodeByMakeup, node:" + item.toString());
        effectManager.updateComposerNodeIntensity(item.getNode(), item.getKey(0), scaleIntensity(item, item.getIntensity()[0], item.getZoom()));
        effectManager.updateComposerNodeIntensity(item.getNode(), item.getKey(1), scaleIntensity(item, item.getIntensity()[1], item.getZoom()));
        saveNodeAsync(item);
    }

    private void saveNodeAsync(Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 18).isSupported) {
            return;
        }
        // The save runs on an io thread, off the caller's thread.
        Schedulers.io().scheduleDirect(() -> saveNode(item));
    }

    private void saveNode(final Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 29).isSupported) {
            return;
        }
        getBeautySetting().saveMakeup(item);
    }

    /**
     * Clears the filter, forgets tracked makeup nodes and saves a null filter asynchronously;
     * needs init to have run.
     */
    public void clearComposer() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6304, 19).isSupported) {
            return;
        }
        effectManager.setFilter("");
        addedNodes.clear();
        saveFilterAsync(null);
    }

    public void appendComposerNodeByFilter(Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 20).isSupported) {
            return;
        }
        // addedNodes is emptied even when item is null, so the next makeup append re-adds its
        // node.
        addedNodes.clear();
        if (item == null) {
            return;
        }
        LogUtil.info(getTag(), "appendComposerNodeByFilter, node:" + item.toString());
        effectManager.setFilter(item.getNode());
        // Filters use only the first intensity value.
        effectManager.updateFilterIntensity(scaleIntensity(item, item.getIntensity()[0], item.getZoom()));
        saveFilterAsync(item);
    }

    public void updateComposerNodeByFilter(Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 21).isSupported) {
            return;
        }
        addedNodes.clear();
        if (item == null) {
            return;
        }
        LogUtil.info(getTag(), "updateComposerNodeByFilter, node:" + item.toString());
        effectManager.updateFilterIntensity(scaleIntensity(item, item.getIntensity()[0], item.getZoom()));
        saveFilterAsync(item);
    }

    private void saveFilterAsync(final Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 22).isSupported) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> saveFilter(item));
    }

    private void saveFilter(Node item) {
        if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 6304, 28).isSupported) {
            return;
        }
        getBeautySetting().saveFilter(item);
    }

    /**
     * Resets the composer to the default node set, marks beauty as open in the saved info when
     * that exists, then lets the subclass refresh the beauty values.
     */
    public void enableBeauty() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6304, 23).isSupported) {
            return;
        }
        effectManager.setComposeNodes(getDefaultEffectTypes());
        if (getBeautySetting().getSaveInfo() != null) {
            getBeautySetting().getSaveInfo().setOpenBeauty(true);
            getBeautySetting().save();
        }
        updateBeautyState();
    }

    public void disableBeauty() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 6304, 24).isSupported) {
            return;
        }
        // Removes the default nodes, then sets an empty node list so no composer node stays
        // applied.
        effectManager.removeComposeNodes(getDefaultEffectTypes());
        effectManager.setComposeNodes(new String[0]);
        addedNodes.clear();
        if (getBeautySetting().getSaveInfo() != null) {
            getBeautySetting().getSaveInfo().setOpenBeauty(false);
            getBeautySetting().save();
        }
    }

    /**
     * 更新基本美颜
     */
    public void updateComposerNodeByBeauty(Node oldNode, Node node) {
        if (PatchDispatcher.dispatch(new Object[]{oldNode, node}, this, false, 6304, 25).isSupported) {
            return;
        }
        if (node == null) {
            return;
        }
        LogUtil.info(getTag(), "updateComposerNodeByBeauty, itemNode:" + node.toString());
        // Beauty nodes apply only their first key and intensity; the save then runs on the io
        // scheduler with both old and new node.
        effectManager.updateComposerNodeIntensity(node.getNode(), node.getKey(0), scaleIntensity(node, node.getIntensity()[0], node.getZoom()));
        synchronized (node) {
            Schedulers.io().scheduleDirect(() -> applyBeautyNodes(oldNode, node));
        }
    }

    /**
     * 保存基础美颜设置
     */
    private void applyBeautyNodes(Node oldNode, Node node) {
        if (PatchDispatcher.dispatch(new Object[]{oldNode, node}, this, false, 6304, 27).isSupported) {
            return;
        }
        if (getBeautySetting().getSaveInfo() != null) {
            getBeautySetting().getSaveInfo().setOpenBeauty(true);
            getBeautySetting().saveBeauty(oldNode, node);
        }
    }

    /**
     * Divides intensity by zoom (zoom 0 counts as 1); a result above 1 is divided by 100, then the
     * subclass adjusts it. Example: intensity 50, zoom 1 gives 50, then 0.5; intensity 80, zoom
     * 100 gives 0.8 unchanged.
     */
    public float scaleIntensity(Node node, float intensity, float zoom) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{node, new Float(intensity), new Float(zoom)}, this, false, 6304, 26);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        float scale = intensity / (zoom == 0 ? 1.f : zoom);
        LogUtil.info(getTag(), "scale, scale:" + scale + ",intensity:" + intensity + ",zoom:" + zoom);
        if (scale > 1) {
            // 特殊处理
            scale = scale / 100;
            LogUtil.info(getTag(), "scale, scale > 1, scale:" + scale + ",intensity:" + intensity);
        }
        scale = computeProxyScale(node, scale);
        LogUtil.info(getTag(), "scale, proxyScale after scale:" + scale + ",intensity:" + intensity);
        return scale;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /**
     * Returns a new array on each call; initBeautyValues, enableBeauty and disableBeauty all use
     * this same node list.
     */
    public String[] getDefaultEffectTypes() {
        return new String[]{"beauty_Android_live", "beauty_4Items", "reshape_live",  "double_eye_lid/newmoon", "reshape_standard", "wocan/ziran"};
    }

    /**
     * Final step of scaleIntensity; receives the already divided value.
     */
    public abstract float computeProxyScale(Node node, float scale);

    /**
     * Called after the default nodes are set, by initBeautyValues and enableBeauty.
     */
    public abstract void updateBeautyState();

    public abstract String getTag();

    /**
     * Store read by initBeautyValues and written by the save helpers, partly from io threads.
     */
    public abstract IBeautySetting getBeautySetting();

    public EffectManager getEffectManager() {
        return effectManager;
    }
}
