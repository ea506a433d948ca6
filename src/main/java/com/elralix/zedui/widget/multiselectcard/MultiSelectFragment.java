/*
 * Shows an arbitrary content View as a full-width dialog that cannot be cancelled by the user. A
 * constructor that takes a content view stores it in the static viewCache under an id taken from
 * nextCacheId. onCreateView looks the view up by cacheKey, and onDetach removes the entry. gravity
 * comes from the constructor's whichVertical or from a gravityKey argument and is applied to the
 * window in onStart.
 */
package com.elralix.zedui.widget.multiselectcard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elralix.zedui.R;
import com.velvatra.tracker.annotation.PageId;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于显示内容的DialogFragment，支持居中、居上和居底显示，支持外部灵活传入自定义view
 */
@PageId(name = "PageId-3A9F73HD")
public class MultiSelectFragment extends DialogFragment {

    /**
     * 传递View的集合(利用HashMap，可以多次显示，用完即时清理)
     */
    public static final Map<Integer, View> viewCache = new HashMap<>();
    /**
     * Bundle key read in onCreate; when it is present, its int value replaces any gravity set by a
     * constructor.
     */
    public static String gravityKey = "key_gravity";
    /**
     * 缓存Id的计数器
     */
    public static int nextCacheId = 1;
    /**
     * 显示位置，默认居底
     */
    public int gravity = Gravity.BOTTOM;
    /**
     * 对应每个弹窗自己的缓存Id
     */
    public int cacheKey = 0;

    /**
     * With this constructor cacheKey stays 0, which the constructors here never store under, so
     * onCreateView shows an empty View.
     */
    public MultiSelectFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(gravityKey)) {
                this.gravity = args.getInt(gravityKey);
            }
        }

        //设置无标题样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.b);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽高、动画、背景等
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // params.gravity is set to bottom here, but the setGravity call below runs later and
        // decides the final position.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);//确定显示的位置
        window.setWindowAnimations(R.style.a);
        //设置点击区域外不可消失
        getDialog().setCanceledOnTouchOutside(false);
        //设置按返回键不可消失
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lookup uses this fragment's cacheKey; a missing entry, for example after onDetach
        // removed it, yields a blank View instead of null.
        View view = viewCache.get(cacheKey);
        if (view == null) {
            return new View(getContext());
        }
        // A View can have only one parent, so a cached view still attached from an earlier showing
        // is detached first; otherwise adding it throws IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //在不需要用的时候，从viewCache中删除
        viewCache.remove(cacheKey);
    }

    /**
     * 视图创建器
     */
    public interface ViewCreator extends Parcelable {
        /**
         * 创建View
         *
         * @return 创建好的View
         */
        View getView();
    }

    /**
     * 建造者
     */
    public static class Builder {

        public View view;

        /**
         * @param contentView 传入的自定义view
         */
        public Builder(View contentView) {
            this.view = contentView;
        }
    }

    /**
     * @param contentView 传入自定义显示的view
     * @deprecated
     */
    public MultiSelectFragment(View contentView) {
        // Ids start at 1 and grow with each fragment, for example the first two fragments get 1
        // and 2, so each fragment keeps its own cache entry.
        this.cacheKey = nextCacheId++;
        viewCache.put(cacheKey, contentView);
    }

    /**
     * @param contentView 传入自定义显示的view
     * @param whichVertical 0居中，1居上，2居下
     * @deprecated
     */
    public MultiSelectFragment(View contentView, int whichVertical) {
        this.cacheKey = nextCacheId++;
        viewCache.put(cacheKey, contentView);
        // Values other than 0, 1 and 2 leave the default Gravity.BOTTOM.
        switch (whichVertical) {
            case 0:
                gravity = Gravity.CENTER;
                break;
            case 1:
                gravity = Gravity.TOP;
                break;
            case 2:
                gravity = Gravity.BOTTOM;
                break;
        }
    }

}
