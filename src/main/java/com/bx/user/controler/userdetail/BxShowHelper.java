/*
 * Drives a two-state character display inside the container view given to the constructor: state 2
 * shows the static layout and state 1 the animated one. A click runs playTransition, which shakes
 * the static layout and slides it out, then slides the animated layout in; at the end, resumeIdle
 * sets state 1 and shows the greeting once. Scroll events from the view passed to
 * attachScrollListener call onScrolledAway, which switches back to state 2. bind sets the greeting
 * and the two stand APNGs, then fetches the side and front images with Glide through merged
 * Flowables; the container is shown when all loads complete and hidden on error. stateListener
 * hears each state change.
 */
package com.bx.user.controler.userdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.imageloader.glide.GlideApp;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.net.model.BxShowBean;
import com.bx.user.net.model.BxShowItemBean;
import com.google.android.material.appbar.AppBarLayout;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.base.rx.SimpleSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.HashMap;
import java.util.Map;

public class BxShowHelper {
    public Context context;
    public ImageView maleStandImage;
    public ImageView maleSideImage;
    public ImageView maleFrontImage;
    public ImageView femaleStandImage;
    public ImageView femaleSideImage;
    public ImageView femaleFrontImage;
    public TextView greetingText;
    public View greetingContainer;
    public View clickableView;
    /**
     * The root view passed to the constructor; setContainerHidden, showStatic and the image loads
     * in bind show or hide it.
     */
    public View userId;

    public FrameLayout staticLayout;
    public FrameLayout animatedLayout;
    /**
     * Cleared by the first resumeIdle, so the greeting pops up only after the first completed
     * transition of this helper.
     */
    public boolean greetingPending = true;
    public BxShowStateChanged stateListener;
    /**
     * True from the start of playTransition until its whole animation ends; clicks in that window
     * are ignored.
     */
    public boolean animating = false;
    /**
     * 2 means the static layout is shown, 1 that a transition finished and the animated layout is
     * idle; starts at 2.
     */
    public int state = 2;
    public String userIdText;
    /**
     * Absolute AppBarLayout offset from the previous callback, compared with the next one to
     * filter small moves.
     */
    public int lastOffset = 0;

    public BxShowHelper(Context context, View view) {
        this(context, view, false);
    }

    public BxShowHelper(Context context, View view, boolean leftNameView) {
        AppMethodBeat.i(8493);
        // With a null context or view the constructor returns before binding, so every view field
        // stays null.
        if (context == null || view == null) {
            AppMethodBeat.o(8493);
            return;
        }
        this.context = context;
        this.userId = view;

        bindViews(view);
        clickableView.setOnClickListener(this::onClickable);
        // state is still 2 here, so the static layout starts visible and the animated one hidden.
        staticLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        animatedLayout.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(8493);
    }

    /**
     * Looks up the eleven views by resource id in the given root; every later method reads these
     * fields directly, so the ids must exist in that layout.
     */
    public final void bindViews(@NonNull View view) {
        AppMethodBeat.i(8495);
        maleStandImage = view.findViewById(R.id.z);
        maleSideImage = view.findViewById(R.id.B);
        maleFrontImage = view.findViewById(R.id.A);

        femaleStandImage = view.findViewById(R.id.D);
        femaleSideImage = view.findViewById(R.id.F);
        femaleFrontImage = view.findViewById(R.id.E);

        staticLayout = view.findViewById(R.id.T3);
        animatedLayout = view.findViewById(R.id.l4);

        greetingText = view.findViewById(R.id.G);
        greetingContainer = view.findViewById(R.id.k4);
        clickableView = view.findViewById(R.id.S3);
        AppMethodBeat.o(8495);
    }

    public void setContainerHidden(boolean hidden) {
        AppMethodBeat.i(8513);
        // GONE rather than INVISIBLE, so the hidden container gives up its layout space.
        userId.setVisibility(hidden ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(8513);
    }

    /**
     * 设置滚动监听
     *
     * @param listenerView 可以为AppBarLayout、RecyclerView、NestedScrollView等
     */
    public void attachScrollListener(View listenerView) {
        // Only AppBarLayout, NestedScrollView and RecyclerView are hooked; any other view, or
        // null, is ignored.
        AppMethodBeat.i(8517);
        if (listenerView instanceof AppBarLayout) {
            ((AppBarLayout) listenerView).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    AppMethodBeat.i(8473);
                    // Acts only when the offset moved more than 5 pixels since the last callback;
                    // e.g. lastOffset 0 and offset -3 give 3, no action, then -10 gives |10 - 3| =
                    // 7 and returns to static.
                    if (Math.abs(Math.abs(verticalOffset) - lastOffset) > 5) {
                        onScrolledAway();
                    }
                    // Updated on every callback, even without action, so the threshold compares
                    // consecutive callbacks rather than total travel.
                    lastOffset = Math.abs(verticalOffset);
                    AppMethodBeat.o(8473);
                }
            });
        } else if (listenerView instanceof NestedScrollView) {
            ((NestedScrollView) listenerView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    AppMethodBeat.i(8477);
                    // Horizontal-only scrolling is ignored; any vertical change, however small,
                    // returns to static.
                    if (scrollY == oldScrollY) {
                        AppMethodBeat.o(8477);
                        return;
                    }
                    onScrolledAway();
                    AppMethodBeat.o(8477);
                }
            });
        } else if (listenerView instanceof RecyclerView) {
            ((RecyclerView) listenerView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    AppMethodBeat.i(8480);
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reacts when a drag starts or a fling settles, not to each scrolled pixel.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        onScrolledAway();
                    }
                    AppMethodBeat.o(8480);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    AppMethodBeat.i(8481);
                    super.onScrolled(recyclerView, dx, dy);
                    AppMethodBeat.o(8481);
                }
            });
        }
        AppMethodBeat.o(8517);
    }

    private void onClickable(View view) {
        AppMethodBeat.i(8524);
        // The click event is logged with userIdText on every click, even when playTransition
        // declines because a transition is running or state is already 1.
        playTransition();
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", userIdText);
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-G5B87G9C", map);
        AppMethodBeat.o(8524);
    }

    /**
     * 滚动时恢复静态布局
     */
    public void onScrolledAway() {
        AppMethodBeat.i(8512);
        // Acts only after a completed transition: static layout hidden and state 1. During
        // playTransition state is still 2, so scrolling then does nothing.
        if (staticLayout.getVisibility() != View.GONE || state != 1) {
            AppMethodBeat.o(8512);
            return;
        }

        animatedLayout.setVisibility(View.GONE);
        staticLayout.setVisibility(View.VISIBLE);
        // The female stand drawable plays one loop only (see playApng), so it is reset and started
        // again each time the static layout returns.
        if (femaleStandImage.getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) femaleStandImage.getDrawable()).reset();
            ((APNGDrawable) femaleStandImage.getDrawable()).start();
        }
        this.state = 2;

        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        AppMethodBeat.o(8512);
    }

    /**
     * 切换动画结束后进入待机状态
     */
    public final void resumeIdle() {
        AppMethodBeat.i(8510);
        // The greeting shows for 2000 ms on the UI thread and only on the first pass, since
        // greetingPending is cleared right after.
        if (greetingPending) {
            greetingText.setVisibility(View.VISIBLE);
            greetingText.postDelayed(this::hideGreeting, 2000L);
            greetingPending = false;
        }
        if (maleStandImage.getDrawable() != null && femaleStandImage.getDrawable() instanceof APNGDrawable) {
            ((APNGDrawable) maleStandImage.getDrawable()).stop();
        }
        // Set only here, at the very end of the transition; onScrolledAway requires it before
        // switching back.
        this.state = 1;
        AppMethodBeat.o(8510);
    }

    private void hideGreeting() {
        AppMethodBeat.i(8518);
        greetingText.setVisibility(View.GONE);
        AppMethodBeat.o(8518);
    }

    /**
     * 播放切换动画
     */
    public void playTransition() {
        AppMethodBeat.i(8509);
        // A click during a running transition, or while the animated layout is already idle, is
        // dropped.
        if (animating || state != 2) {
            AppMethodBeat.o(8509);
            return;
        }

        animating = true;
        // Static exit in pixels: Y 0→8 (100 ms), then X 0→7 together with Y 8→-9 (100 ms), then X
        // 0→314 (200 ms), 400 ms in all.
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(staticLayout, "translationY", 0, 8).setDuration(100);
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(staticLayout, "translationY", 8, -9).setDuration(100);

        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(staticLayout, "translationX", 0, 7).setDuration(100);
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(staticLayout, "translationX", 0, 314).setDuration(200);

        AnimatorSet staticAnimator = new AnimatorSet();
        staticAnimator.play(translationY1).before(translationX1);
        staticAnimator.play(translationX1).with(translationY2);
        staticAnimator.play(translationX2).after(translationX1);

        // When the exit ends, the animated layout is made visible before the static one is hidden,
        // and the male stand drawable is started if the drawable checks pass.
        staticAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(8463);
                super.onAnimationEnd(animation);
                // 通知新的布局显示出来，然后播放动画
                animatedLayout.setVisibility(View.VISIBLE);
                if (maleStandImage.getDrawable() != null && femaleStandImage.getDrawable() instanceof APNGDrawable) {
                    ((APNGDrawable) maleStandImage.getDrawable()).start();
                }
                staticLayout.setVisibility(View.GONE);
                AppMethodBeat.o(8463);
            }
        });

        // Entry of the animated layout: X 450→-2 while fading alpha 0→1 (300 ms), then settling
        // -2→0 (100 ms).
        ObjectAnimator translationX3 = ObjectAnimator.ofFloat(animatedLayout, "translationX", 450, -2).setDuration(300);
        ObjectAnimator alpha4 = ObjectAnimator.ofFloat(animatedLayout, "alpha", 0, 1).setDuration(300);
        ObjectAnimator translationX4 = ObjectAnimator.ofFloat(animatedLayout, "translationX", -2, 0).setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationX3).with(alpha4).before(translationX4);

        AnimatorSet root = new AnimatorSet();
        // The entry runs only after the exit ends, so the whole transition takes 800 ms before
        // resumeIdle.
        root.play(staticAnimator).before(animatorSet);

        root.start();
        root.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(8466);
                super.onAnimationEnd(animation);
                resumeIdle();
                // translationX and translationY are reset so the static layout sits in place when
                // onScrolledAway shows it again. animating is cleared only after resumeIdle has set state 1.
                staticLayout.setTranslationX(0);
                staticLayout.setTranslationY(0);
                animating = false;
                AppMethodBeat.o(8466);
            }
        });

        // Listeners hear 1 as soon as the transition starts, while the state field stays 2 until
        // the animation ends.
        if (stateListener != null) {
            stateListener.onStateChanged(1);
        }
        AppMethodBeat.o(8509);
    }

    /** The show last bound, bound again by {@link #reload()}. */
    private BxShowBean lastBean;

    /** Binds the last bound show again, after the user changed what it shows. */
    public void reload() {
        // Before any successful bind, lastBean is null and bind returns at once.
        bind(lastBean);
    }

    public void bind(BxShowBean bean) {
        AppMethodBeat.i(8501);
        // A null bean or list leaves every view and lastBean unchanged.
        if (bean == null || bean.bixinShowList == null) {
            AppMethodBeat.o(8501);
            return;
        }
        lastBean = bean;

        // 这里显示真实数据
        if (!TextUtils.isEmpty(bean.schema)) {
            // Greeting taps navigate only when a schema is present; otherwise an earlier listener
            // is removed, since the same helper can be bound again.
            greetingContainer.setOnClickListener(v -> openSchema(bean, v));
        } else {
            greetingContainer.setOnClickListener(null);
        }
        greetingText.setText(TextUtils.isEmpty(bean.greeting) ? "戳我一下" : bean.greeting);
        // femaleStandImage gets the type "2" asset and maleStandImage the type "1" asset; playApng
        // picks the file by gender.
        playApng("2", bean.gender, femaleStandImage);
        playApng("1", bean.gender, maleStandImage);

        Flowable<DrawableWithImageView> maleRearFlowable = null;
        Flowable<DrawableWithImageView> maleFrontFlowable = null;
        Flowable<DrawableWithImageView> femaleRearFlowable = null;
        Flowable<DrawableWithImageView> femaleFrontFlowable = null;

        // Fewer than two items stop here: greeting and stand animations are set, but side and
        // front images and container visibility stay as they were.
        if (bean.bixinShowList.size() < 2) {
            AppMethodBeat.o(8501);
            return;
        }

        // Type "2" fills the female views and "1" the male ones. Other types are skipped, a later
        // duplicate replaces the earlier Flowables, and an empty frontUrl aborts the whole image
        // load.
        for (BxShowItemBean item : bean.bixinShowList) {
            if ("2".equals(item.type)) {
                if (TextUtils.isEmpty(item.frontUrl)) {
                    AppMethodBeat.o(8501);
                    return;
                }

                femaleRearFlowable = loadFlowable(item.rearUrl, femaleSideImage, item.type);
                femaleFrontFlowable = loadFlowable(item.frontUrl, femaleFrontImage, item.type);
            } else if ("1".equals(item.type)) {
                if (TextUtils.isEmpty(item.frontUrl)) {
                    AppMethodBeat.o(8501);
                    return;
                }

                maleRearFlowable = loadFlowable(item.rearUrl, maleSideImage, item.type);
                maleFrontFlowable = loadFlowable(item.frontUrl, maleFrontImage, item.type);
            }
        }

        // Both front images are required; a type missing from the list leaves its front Flowable
        // null and stops here.
        if (femaleFrontFlowable == null || maleFrontFlowable == null) {
            AppMethodBeat.o(8501);
            return;
        }

        Flowable<DrawableWithImageView> request;
        // Side images are optional, and an absent rear URL clears that side view so no drawable
        // from an earlier bind remains. E.g. a male item with rear and front plus a female item
        // with only front takes the third branch and merges three loads.
        if (femaleRearFlowable != null && maleRearFlowable != null) {
            request = Flowable.merge(femaleRearFlowable, femaleFrontFlowable, maleRearFlowable, maleFrontFlowable);
        } else if (femaleRearFlowable != null) {
            maleSideImage.setImageDrawable(null);
            request = Flowable.merge(femaleRearFlowable, femaleFrontFlowable, maleFrontFlowable);
        } else if (maleRearFlowable != null) {
            femaleSideImage.setImageDrawable(null);
            request = Flowable.merge(femaleFrontFlowable, maleRearFlowable, maleFrontFlowable);
        } else {
            // 那就是只有前坐两种类型，那这时，就不需要侧坐两个位置了
            maleSideImage.setImageDrawable(null);
            femaleSideImage.setImageDrawable(null);
            request = Flowable.merge(femaleFrontFlowable, maleFrontFlowable);
        }

        // merge runs the loads together; each emits one DrawableWithImageView, in any order, which
        // is set into its own view.
        request.subscribe(new SimpleSubscriber<DrawableWithImageView>() {
            public boolean success = true;

            @Override
            public void onNext(DrawableWithImageView drawableWithImageView) {
                AppMethodBeat.i(8453);
                showDrawable(drawableWithImageView);
                AppMethodBeat.o(8453);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(8445);
                super.onComplete();
                // After every merged load completes, the container is shown and an event is logged
                // with userIdText.
                userId.setVisibility(success ? View.VISIBLE : View.GONE);
                if (success) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", userIdText);
                    AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-48HFF788", map);
                }
                AppMethodBeat.o(8445);
            }

            @Override
            public void onError(Throwable e) {
                // Any failed load, including an exception thrown by Glide inside loadDrawable,
                // ends the merged stream here and hides the container.
                AppMethodBeat.i(8450);
                super.onError(e);
                success = false;
                userId.setVisibility(View.GONE);
                AppMethodBeat.o(8450);
            }

            public void showDrawable(DrawableWithImageView drawableWithImageView) {
                AppMethodBeat.i(8448);
                super.onNext(drawableWithImageView);
                drawableWithImageView.imageView.setImageDrawable(drawableWithImageView.drawable);
                AppMethodBeat.o(8448);
            }
        });
        AppMethodBeat.o(8501);
    }

    public final void playApng(String type, int gender, ImageView view) {
        AppMethodBeat.i(8506);
        // Type "2" selects the side asset and any other type the stand asset; gender 1 selects the
        // boy files, any other gender the girl files.
        String path = "2".equals(type) ? "apng/boy_side.png" : "apng/boy_stand.png";
        String femalePath = "2".equals(type) ? "apng/girl_side.png" : "apng/girl_stand.png";
        FrameAnimationDrawable animationDrawable = APNGDrawable.fromAsset(context, gender == 1 ? path : femalePath);
        // Limited to one loop, which is why onScrolledAway resets and starts the female stand
        // drawable again.
        animationDrawable.setLoopLimit(1);
        view.setImageDrawable(animationDrawable);
        animationDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                AppMethodBeat.i(8460);
                super.onAnimationEnd(drawable);
                AppMethodBeat.o(8460);
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                AppMethodBeat.i(8458);
                super.onAnimationStart(drawable);
                AppMethodBeat.o(8458);
            }
        });
        AppMethodBeat.o(8506);
    }


    /**
     * Pairs a loaded drawable with its target view, so each merged emission knows where it belongs
     * whatever its arrival order.
     */
    public static class DrawableWithImageView {
        public Drawable drawable;
        public ImageView imageView;

        public DrawableWithImageView(Drawable drawable, ImageView imageView) {
            this.drawable = drawable;
            this.imageView = imageView;
        }
    }

    public final Flowable<DrawableWithImageView> loadFlowable(String url, ImageView imageView, String itemType) {
        AppMethodBeat.i(8503);
        // An empty URL gives null, which bind treats as an absent image.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(8503);
            return null;
        }
        // Nothing loads until bind subscribes; each source emits a single item, and the
        // RxSchedulers transformer is applied to each one.
        Flowable<DrawableWithImageView> rearFlowable = Flowable.<DrawableWithImageView>create(e -> loadDrawable(imageView, itemType, url, e), BackpressureStrategy.BUFFER).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(8503);
        return rearFlowable;
    }

    private void loadDrawable(ImageView imageView, String itemType, String url, FlowableEmitter<DrawableWithImageView> e)
            throws Exception {
        AppMethodBeat.i(8520);
        // A null target view fails this source and with it the whole merged load.
        if (imageView == null) {
            e.onError(new Throwable());
            AppMethodBeat.o(8520);
            return;
        }
        // Requested size, in dp converted to pixels: 68×198 for type "2" and any other type,
        // 130×248 for type "1".
        int width = LuxScreenUtil.dp2px(68.0F);
        int height = LuxScreenUtil.dp2px(198.0F);
        if ("1".equals(itemType)) {
            width = LuxScreenUtil.dp2px(130.0F);
            height = LuxScreenUtil.dp2px(248.0F);
        }
        // get() blocks until Glide finishes; a failed load throws, and Flowable.create turns that
        // exception into onError.
        Drawable drawable = GlideApp.with(context).load(url).submit(width, height).get();
        if (drawable != null) {
            e.onNext(new DrawableWithImageView(drawable, imageView));
            e.onComplete();
        } else {
            e.onError(new Throwable());
        }
        AppMethodBeat.o(8520);
    }


    /**
     * Forces state 2 and hides the container without animation; the ternaries below always pick
     * the static layout, since state was just set.
     */
    public void showStatic() {
        AppMethodBeat.i(8515);
        this.state = 2;
        userId.setVisibility(View.GONE);
        staticLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        animatedLayout.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        AppMethodBeat.o(8515);
    }

    public void setStateListener(BxShowStateChanged stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * userIdText is sent with every analytics event here, so it should be set before clicks and
     * binds.
     */
    public void setUserId(String uid) {
        this.userIdText = uid;
    }

    /**
     * Routes to the bean's schema through ARouter, then logs the tap with userIdText; bind
     * installs this only when the schema is not empty.
     */
    private void openSchema(BxShowBean bx, View v) {
        AppMethodBeat.i(8522);
        ARouter.getInstance().build(bx.schema).navigation();

        Map<String, String> map = new HashMap<>(1);
        map.put("uid", userIdText);
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", "ElementId-B2DCG5E5", map);
        AppMethodBeat.o(8522);
    }

    /**
     * Receives 1 when a transition starts, and 2 when onScrolledAway or showStatic returns to the
     * static layout.
     */
    public interface BxShowStateChanged {
        void onStateChanged(int state);
    }
}
