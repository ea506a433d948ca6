/*
 * Drives a horizontal or vertical ViewPager2 from script properties. build() installs one
 * composite transformer that holds the scale transformer, forwards page selections to a script
 * callback and attaches the adapter. The keyed blend sets adapter counts and the render function,
 * changes the scale and gravity, appends margin and alpha transformers, and sets padding. After
 * every full blend, a posted task jumps to the default page without animation and refreshes the
 * adapter. Sub-node updates go straight to a matching page node that is on screen; otherwise they
 * are merged into the stored model and passed to the adapter.
 */
package com.velvatra.briralio.common;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

/**
 * Pager node registered as "ScaleSlider". Pages come from BriralioScaleSlideAdapter, and every page
 * runs through one composite transformer.
 */
@DoricPlugin(name = "ScaleSlider")
public class BriralioScaleSlideNode extends SuperNode<ViewPager2> {

    /**
     * Stored only here and applied by the task that blend posts, so a new value takes effect after
     * the current blend finishes.
     */
    private int defaultPosition = 0;
    /**
     * Script function id called with the selected page index; while it is null or empty, page
     * selections are not reported.
     */
    private String onPageSlidedFuncId;

    private ScaleTransformer scaleTransformer;
    private BriralioScaleSlideAdapter slideBannerAdapter;
    /**
     * Built in the constructor so that blend keys can change it before build() runs; build() adds
     * the scale transformer first, and later keys append margin and alpha transformers after it.
     */
    private CompositePageTransformer pageTransformer;

    /**
     * Shrinks side pages toward mMinScale and scales the centred page to 1. The private
     * constructor means only the enclosing node creates it.
     */
    public static class ScaleTransformer implements ViewPager2.PageTransformer {

        private static final float DEFAULT_MIN_SCALE = 0.85f;
        public static final float DEFAULT_CENTER = 0.5f;
        private float mMinScale = DEFAULT_MIN_SCALE;
        private static final int DEFAULT_GRAVITY = Gravity.CENTER;
        /**
         * TOP pins the vertical pivot to the top edge and BOTTOM pins it to the bottom edge; any
         * other value pivots at mid-height.
         */
        private int gravity = DEFAULT_GRAVITY;

        private ScaleTransformer() {
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setScale(float mMinScale) {
            this.mMinScale = mMinScale;
        }

        /**
         * position is the page's offset from the current page in page sizes: 0 is centred and -1
         * or 1 is one full page away.
         */
        @Override
        public void transformPage(@NonNull View view, float position) {

            float scaleFactor;
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            switch (gravity) {
                case Gravity.TOP:
                    view.setPivotY(0);
                    break;
                case Gravity.BOTTOM:
                    view.setPivotY(pageHeight);
                    break;
                default:
                    view.setPivotY(pageHeight / 2f);
                    break;
            }
            // Centre pivot by default; every branch below overrides it to keep the scaled page
            // hugging its neighbour.
            view.setPivotX(pageWidth / 2f);

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
                // Pivoting on the right edge keeps a far-left page pressed against the page to its
                // right.
                view.setPivotX(pageWidth);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to
                // shrink the page as well

                if (position < 0) {
                    // Linear scale from mMinScale at -1 to 1 at 0; with 0.85 and position -0.5 the
                    // factor is 0.5*0.15+0.85 = 0.925.
                    scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    // The pivot slides from the centre at 0 to the right edge at -1; at -0.5 it
                    // sits at 0.75 of the width, which matches the far-left branch at the
                    // boundary.
                    view.setPivotX(pageWidth * (DEFAULT_CENTER + DEFAULT_CENTER * -position));
                } else {
                    scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    // Mirror image of the left case: at 0.5 the pivot is at 0.25 of the width, and
                    // it reaches 0 at position 1 to match the far-right branch.
                    view.setPivotX(pageWidth * (DEFAULT_CENTER * (1 - position)));
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setPivotX(0);
                view.setScaleX(mMinScale);
                view.setScaleY(mMinScale);
            }
        }
    }

    /**
     * Fades pages linearly from full opacity at the centre to minAlpha one page away and beyond.
     */
    public static class AlphaPageTransformer implements ViewPager2.PageTransformer {
        private float minAlpha;

        public AlphaPageTransformer(float minAlpha) {
            this.minAlpha = minAlpha;
        }

        @Override
        public void transformPage(@NonNull View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(minAlpha);
            } else if (position <= 1) { // [-1,1]
                // Fade the page as it moves away from the center
                if (position < 0) {
                    // With minAlpha 0.4 and position -0.5, alpha is 0.4+0.6*0.5 = 0.7.
                    view.setAlpha(minAlpha + (1 - minAlpha) * (1 + position));
                } else {
                    view.setAlpha(minAlpha + (1 - minAlpha) * (1 - position));
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(minAlpha);
            }
        }
    }

    public BriralioScaleSlideNode(DoricContext context) {
        super(context);
        scaleTransformer = new ScaleTransformer();
        slideBannerAdapter = new BriralioScaleSlideAdapter(this);
        pageTransformer = new CompositePageTransformer();
    }

    /**
     * ViewPager2 hosts its pages in an inner RecyclerView at child 0; padding along the scroll
     * axis narrows the centre page, and turning off clip-to-padding lets the neighbouring pages
     * show in the padded area. Nothing happens if that child is not a RecyclerView.
     */
    private void setRecyclerViewPadding(int padding) {
        if (mView.getChildAt(0) instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) mView.getChildAt(0);
            if (mView.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
                rv.setPadding(0, padding, 0, padding);
            } else {
                rv.setPadding(padding, 0, padding, 0);
            }
            // 不裁剪内边距区域，使两侧页面可见
            rv.setClipToPadding(false);
        }
    }

    @DoricMethod
    public int getSlidedPage() {
        return mView.getCurrentItem();
    }

    @DoricMethod
    public void slidePage(JSObject params, DoricPromise promise) {
        // Resolves the promise right after requesting the move, without waiting for any animation
        // to finish.
        int position = params.getProperty("page").asNumber().toInt();
        boolean isAnimation = params.getProperty("smooth").asBoolean().value();
        mView.setCurrentItem(position, isAnimation);
        promise.resolve();
    }

    /**
     * Searches only the page views currently laid out, so an id whose page is off screen yields
     * null. Each holder is cast to the adapter's holder type.
     */
    @Override
    public ViewNode getSubNodeById(String id) {
        ViewNode viewNode = null;
        RecyclerView recyclerView;
        RecyclerView.LayoutManager layoutManager;
        if (mView.getChildAt(0) instanceof RecyclerView) {
            recyclerView = (RecyclerView) mView.getChildAt(0);
            layoutManager = recyclerView.getLayoutManager();
        } else {
            return null;
        }

        if (null != layoutManager) {
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                if (view != null) {
                    BriralioScaleSlideAdapter.SlideBannerViewHolder resultViewHolder =
                            (BriralioScaleSlideAdapter.SlideBannerViewHolder) recyclerView.getChildViewHolder(view);
                    if (id.equals(resultViewHolder.slideItemNode.getId())) {
                        viewNode = resultViewHolder.slideItemNode;
                        break;
                    }
                }
            }
        }

        return viewNode;
    }

    @Override
    public void blendSubNode(JSObject subNode) {
        String id = subNode.getProperty("id").asString().value();
        ViewNode viewNode = getSubNodeById(id);
        // A visible node receives the props directly; otherwise the update is merged into the
        // stored sub-model and handed to the adapter for when that page binds.
        if (null != viewNode) {
            viewNode.blend(subNode.getProperty("props").asObject());
        } else {
            // 记录与ViewNode存在映射关系的Node
            JSObject rs = getSubModel(id);
            if (null != rs) {
                recursiveMixin(subNode, rs);
            }
            slideBannerAdapter.blendSubNode(subNode);
        }
    }

    @Override
    public void blend(JSObject props) {
        super.blend(props);
        if (null != mView) {
            // Posting waits until the current message has finished. Because this runs after every
            // blend, any later blend also resets the pager to defaultPosition.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mView.setCurrentItem(defaultPosition, false);
                    slideBannerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public ViewPager2 build() {
        ViewPager2 viewPager = new ViewPager2(getContext());
        pageTransformer.addTransformer(scaleTransformer);

        viewPager.setPageTransformer(pageTransformer);

        // Reports each newly selected index to the script callback if one is set.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (!TextUtils.isEmpty(onPageSlidedFuncId)) {
                    callJSResponse(onPageSlidedFuncId, position);
                }
            }
        });
        viewPager.setAdapter(slideBannerAdapter);
        return viewPager;
    }

    /**
     * Dispatches a single property by key; unknown keys fall through to the parent node.
     */
    public void blend(ViewPager2 viewPager2, String key, JSValue value) {
        switch (key) {
            case "batchCount":
                if (value.getJSType() == JSValue.JSType.Number) {
                    // Read by the adapter; this takes effect when the posted refresh from blend
                    // calls notifyDataSetChanged.
                    slideBannerAdapter.batchCount = (int) value.asNumber().toInt();
                }
                break;
            case "itemCount":
                if (value.getJSType() == JSValue.JSType.Number) {
                    slideBannerAdapter.itemCount = (int) value.asNumber().toInt();
                }
                break;
            case "viewScale":
                if (value.getJSType() == JSValue.JSType.Number) {
                    float scale = (float) value.asNumber().toFloat();
                    // Values of zero or less are ignored. requestTransform reruns the transformers
                    // on the pages now shown, so the new scale applies at once.
                    if (scale > 0) {
                        scaleTransformer.setScale(scale);
                        mView.requestTransform();
                    }
                }
                break;
            case "onPageSlided": {
                if (value.getJSType() == JSValue.JSType.String) {
                    onPageSlidedFuncId = value.asString().value();
                }
                break;
            }
            case "renderPage":
                if (value.getJSType() == JSValue.JSType.String) {
                    String righteousRenderPageFuncId = value.asString().value();
                    // A different render function makes the cached item values and sub-models
                    // stale, so both are cleared before the id is swapped; resending the same id
                    // keeps them.
                    if (!TextUtils.equals(righteousRenderPageFuncId, slideBannerAdapter.renderPageFuncId)) {
                        // clear data
                        slideBannerAdapter.itemValues.clear();
                        clearSubModel();
                        slideBannerAdapter.renderPageFuncId = righteousRenderPageFuncId;
                    }
                }
                break;
            case "sideViewGravity":
                if (value.getJSType() == JSValue.JSType.Number) {
                    int gravity = (int) value.asNumber().toInt();
                    scaleTransformer.setGravity(gravity);
                    mView.requestTransform();
                }
                break;
            case "space":
                // No type check is made here. Each time this key is blended, another margin
                // transformer, converted from dp to pixels, is appended to the composite.
                int space = (int) value.asNumber().toInt();
                pageTransformer.addTransformer(new MarginPageTransformer(DoricUtils.dp2px(space)));
                mView.requestTransform();
                break;
            case "defaultPosition":
                if (value.getJSType() == JSValue.JSType.Number) {
                    defaultPosition = (int) value.asNumber().toInt();
                }
                break;
            case "minAlpha":
                if (value.getJSType() == JSValue.JSType.Number) {
                    float minAlpha = (float) value.asNumber().toFloat();
                    // Only positive values take effect, and each accepted value appends another
                    // alpha transformer to the composite.
                    if (minAlpha > 0) {
                        pageTransformer.addTransformer(new AlphaPageTransformer(minAlpha));
                        mView.requestTransform();
                    }
                }
                break;
            case "centerViewMargin":
                if (value.getJSType() == JSValue.JSType.Number) {
                    // The dp value is converted to pixels and applied as equal padding on both
                    // sides of the scroll axis.
                    int padding = DoricUtils.dp2px((int) value.asNumber().toInt());
                    setRecyclerViewPadding(padding);
                }
                break;
            default:
                super.blend(viewPager2, key, value);
        }
    }


}
