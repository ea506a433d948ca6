/*
 * Builds a vertical view with a tab bar over a ViewPager and keeps both in step with an "items"
 * array sent from script. Each blend parses items into ItemBean objects. Only when that list
 * differs from the previous one does it refill titles for the tab adapter and call
 * refreshSubNodes, which reuses or creates one ViewNode per page id. TabPagerAdapter then reads
 * items and subNodes to place each page's view. Tab clicks, the selectedPage property and
 * selectPage move the pager, and each page change calls back into script when pageSelectedEvent is
 * set. createLayout, reached through build, must run before blend, since blend and the property
 * setters use tabLayout and viewPager.
 */
package com.velvatra.briralio_lux;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.component.tab.CommonNavigatorAdapter;
import com.velvatra.lux.component.tab.LuxNavigatorAdapter;
import com.velvatra.lux.component.tab.LuxTabLayout;
import com.velvatra.lux.component.tab.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.SuperNode;
import pub.doric.shader.ViewNode;
import pub.doric.utils.DoricUtils;

/**
 * Briralio node named "LuxTabLayout": a vertical layout with a tab bar above a ViewPager. Each entry
 * of the "items" array gives one tab title and one page, and each page is a sub node keyed by its
 * page id.
 */
@DoricPlugin(name = "LuxTabLayout")
public class BriralioLuxTabLayoutNode extends SuperNode implements ViewPager.OnPageChangeListener {
    public LuxTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Name of the script callback fired from onPageSelected; when null or empty, page changes are
     * not reported.
     */
    public String pageSelectedEvent;
    /**
     * Parsed form of the last differing "items" array; TabPagerAdapter takes its size as the page
     * count and its order as the page order.
     */
    public List<ItemBean> items = new ArrayList<>();
    /**
     * Tab titles in item order, refilled in place so the list object handed to the tab adapter in
     * createLayout stays the same one.
     */
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * Page id to ViewNode for each current item, rebuilt by refreshSubNodes and read by
     * getSubNodeById and the pager adapter.
     */
    public Map<String, ViewNode> subNodes = new HashMap<>();


    public BriralioLuxTabLayoutNode(DoricContext briralioContext) {
        super(briralioContext);
    }

    @Override
    public void blend(JSObject node) {
        super.blend(node);
        JSValue itemsV = node.getProperty("items");
        // A missing or non-array items property leaves the current tabs and pages untouched.
        if (itemsV.isArray()) {
            List<ItemBean> temp = new ArrayList<>();
            for (int i = 0; i < itemsV.asArray().size(); i++) {
                temp.add(new ItemBean(itemsV.asArray().get(i)));
            }
            // List.equals compares element by element with ItemBean.equals, so the rebuild runs
            // only when a title, a page id, the order or the count changes.
            if (!items.equals(temp)) {
                items = temp;
                titles.clear();
                for (ItemBean bean : items) {
                    titles.add(bean.title);
                }
                // Relies on the tab adapter set in createLayout, so build must have run first.
                tabLayout.getAdapter().notifyDataSetChanged();
                refreshSubNodes();
            }
        }
    }

    /**
     * Builds a fresh page-id map in items order, reusing the ViewNode already held for a page id
     * and creating the others from the sub model's type and props. For example, going from pages
     * [p1, p2] to [p1, p3] keeps the p1 node, creates a node for p3 and drops p2. The old map is
     * then replaced by the new entries and the pager is told to reload.
     */
    public final void refreshSubNodes() {
        Map<String, ViewNode> temp = new HashMap<>();
        for (ItemBean bean : items) {
            ViewNode viewNode = subNodes.get(bean.page);
            if (viewNode == null) {
                JSObject subModel = getSubModel(bean.page);
                String type = subModel.getProperty("type").asString().value();
                viewNode = ViewNode.create(getBriralioContext(), type);
                // The page id becomes the node id, which is how blendSubNode later finds the node
                // through getSubNodeById.
                viewNode.setId(bean.page);
                viewNode.init(this);
                viewNode.blend(subModel.getProperty("props").asObject());
            }
            temp.put(bean.page, viewNode);
        }
        subNodes.clear();
        subNodes.putAll(temp);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void blendSubNode(JSObject body) {
        // Sub updates name their target by page id; an id with no current page is ignored.
        ViewNode subNode = getSubNodeById(body.getProperty("id").asString().value());
        if (subNode != null) {
            subNode.blend(body.getProperty("props").asObject());
        }
    }

    @Override
    public void blend(View target, String key, JSValue val) {
        applyProperty((LinearLayout) target, key, val);
    }

    @Override
    public View build() {
        return createLayout();
    }

    /**
     * Sizes arrive in dp and are converted with dp2px, while colors are taken as raw int values.
     * Each tab bar style change goes through editParams and takes effect with apply. Values of the
     * wrong type are ignored, and unknown keys fall through to the base blend.
     */
    public void applyProperty(LinearLayout target, String key, JSValue val) {
        switch (key) {
            case "indicatorBottomSpace":
                if (val.isNumber()) {
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    params.setIndicatorBottomSpace(DoricUtils.dp2px(val.asNumber().toInt()));
                    params.apply();
                }
                break;
            case "indicatorColor":
                if (val.isNumber()) {
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    params.setIndicatorColor(val.asNumber().toInt());
                    params.apply();
                }
                break;
            case "titleColorNormal":
                if (val.isNumber()) {
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    params.setTitleColorNormal(val.asNumber().toInt());
                    params.apply();
                }
                break;
            case "titleColorSelected":
                if (val.isNumber()) {
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    params.setTitleColorSelected(val.asNumber().toInt());
                    params.apply();
                }
                break;
            case "titleSize":
                if (val.isNumber()) {
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    params.setTitleSize(DoricUtils.dp2px(val.asNumber().toInt()));
                    params.apply();
                }
                break;
            case "selectedTitleSize":
                if (val.isNumber()) {
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    params.setSelectedTitleSize(DoricUtils.dp2px(val.asNumber().toInt()));
                    params.apply();
                }
                break;
            case "tabSpace":
                if (val.isNumber()) {
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    // tabSpace is the only size read with toFloat rather than toInt before
                    // conversion.
                    params.setTabSpace(DoricUtils.dp2px(val.asNumber().toFloat()));
                    params.apply();
                }
                break;
            case "selectedTitleFontStyle":
                if (val.isString()) {
                    // Only the exact string "bold" turns bold on; any other string, such as
                    // "normal", turns it off.
                    boolean bold = "bold".equals(val.asString().value());
                    CommonNavigatorAdapter.Params params = tabLayout.editParams();
                    params.setSelectedTitleBold(bold);
                    params.apply();
                }
                break;
            case "tabMode":
                if (val.isNumber()) {
                    tabLayout.setTabMode(val.asNumber().toInt());
                }
                break;
            case "selectedPage":
                if (val.isNumber()) {
                    viewPager.setCurrentItem(val.asNumber().toInt());
                }
                break;
            case "onPageSelected":
                // The name is only stored here and is used when the next page change happens.
                pageSelectedEvent = val.asString().toString();
                break;
            default:
                super.blend(target, key, val);
        }
    }

    /**
     * Script-callable; reads a numeric "page" and a boolean "smooth", the latter choosing whether
     * the pager animates to that page.
     */
    @DoricMethod
    public void selectPage(JSObject node) {
        int page = node.getProperty("page").asNumber().toInt();
        boolean smooth = node.getProperty("smooth").asBoolean().value();
        viewPager.setCurrentItem(page, smooth);
    }

    @DoricMethod
    public int getSelectedPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Tab click target wired in createLayout, so tapping a tab moves the pager to that tab's
     * index.
     */
    private void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public ViewNode getSubNodeById(String id) {
        return subNodes.get(id);
    }

    public LinearLayout createLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new LuxTabLayout(getContext());
        // Tab mode starts at 0 until a "tabMode" property changes it.
        tabLayout.setTabMode(0);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DoricUtils.dp2px(44));
        linearLayout.addView(tabLayout, tabParams);
        viewPager = new ViewPager(getContext());
        // the pager takes the remaining height below the tab bar
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f);
        linearLayout.addView(viewPager, pagerParams);
        // The tab adapter is given the titles list object itself; blend later refills that same
        // list before notifying the adapter.
        CommonNavigatorAdapter adapter = new LuxNavigatorAdapter(titles);
        adapter.setOnTabClickListener(this::setCurrentPage);
        tabLayout.setAdapter(adapter);
        viewPager.setAdapter(new TabPagerAdapter());
        // This node listens for page changes so that onPageSelected can report them to script.
        viewPager.addOnPageChangeListener(this);
        ViewPagerHelper.bind(tabLayout, viewPager);
        return linearLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Script hears the new zero-based position only when an event name is set; selecting the
        // third page, for example, sends 2.
        if (!TextUtils.isEmpty(pageSelectedEvent)) {
            callJSResponse(pageSelectedEvent, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pager adapter with no state of its own; it reads items and subNodes from the enclosing node.
     */
    public class TabPagerAdapter extends PagerAdapter {
        private TabPagerAdapter() {
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ItemBean bean = items.get(position);
            ViewNode viewNode = subNodes.get(bean.page);
            // When no node exists for the page id, an empty placeholder view is returned without
            // being added to the container.
            if (viewNode != null) {
                container.addView(viewNode.getNodeView());
                return viewNode.getNodeView();
            }
            return new View(getContext());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages match by identity, because instantiateItem returns the page view itself as the
            // key object.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every page be destroyed and instantiated again on each
            // notifyDataSetChanged, so a reordered or replaced items list shows the current sub
            // node views.
            return POSITION_NONE;
        }
    }

    /**
     * One tab entry: its title and the page id that keys its sub node.
     */
    public static class ItemBean {
        public String title;
        public String page;

        public ItemBean(JSValue val) {
            // A non-object entry leaves both fields null, and two such entries compare equal.
            if (val.isObject()) {
                title = val.asObject().getProperty("title").asString().value();
                page = val.asObject().getProperty("page").asString().value();
            }
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (other instanceof ItemBean) {
                ItemBean that = (ItemBean) other;
                return TextUtils.equals(that.page, page) && TextUtils.equals(that.title, title);
            }
            // For anything that is not an ItemBean this falls back to identity, so the result is
            // false.
            return super.equals(other);
        }
    }
}
