/*
 * An AppCompatImageView that loads images through Glide and draws an optional circle, square or
 * rounded-corner shape with a border ring. Builder-style setters store placeholder, error,
 * thumbnail, size, cross-fade and listener settings in fields or in one shared RequestOptions.
 * Each load method skips the load when the context is null or its Activity is finishing or
 * destroyed; otherwise it creates a GlideRequest for its model and hands it to applyRequest, which
 * applies all stored state and calls into(this). Settings persist across loads, so one setup
 * serves every later load until changed. Shape setters go through updateOutline, whose outline
 * provider clips the view and fills cropViewRadii, which dispatchDraw reads to cut the border to
 * the same shape.
 */
package com.elralix.ui.widget.yppmageview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.app.imagemonitor.ImageMonitor;
import com.app.imagemonitor.MonitorRequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.animation.webp.WebPDrawable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Shape and corner setters take effect at once through updateOutline, which invalidates the view.
 * Border setters only change fields that dispatchDraw reads at the next redraw. Request setters
 * take effect at the next load call.
 */
public class YppImageView extends AppCompatImageView {
    /**
     * Values for cropViewShape. ROUND (0) is the XML default and means neither circle nor square,
     * so clipping then depends only on roundRadius.
     */
    public static final int CIRCLE = 1;
    public static final int SQUARE = 2;
    public static final int ROUND = 0;
    /**
     * Compared against CIRCLE and SQUARE; any other value behaves like ROUND.
     */
    public int cropViewShape;
    /**
     * Corner selection code read by the outline provider: 0 rounds all corners, 1 to 8 pick sides
     * or single corners. Values outside 0 to 8 match no branch, so the outline still rounds all
     * corners and cropViewRadii keeps its previous value.
     */
    public int cropViewRoundMode;
    /**
     * Eight radii in Path.addRoundRect order: x,y pairs for top-left, top-right, bottom-right,
     * bottom-left. Set by the outline provider and nulled when no clipping is needed; while null,
     * drawShape falls back to roundRadius.
     */
    public float[] cropViewRadii;
    /**
     * Radius in pixels, read from the XML dimension. Any positive value turns on outline clipping.
     */
    public float roundRadius;
    public boolean crossFade;
    /**
     * Cross-fade length in milliseconds passed to withCrossFade; 500 when XML gives none.
     */
    public int transitionDuration;
    public Drawable placeholder;
    public Drawable errorDrawable;
    /**
     * Border thickness in pixels. Zero or less draws no border.
     */
    public float borderWidth;
    public int borderColor;
    /**
     * Size forced on the Glide request only when both are nonzero. onMeasure overwrites both with
     * the measured side for square and circle shapes.
     */
    public int overrideWidth;
    public int overrideHeight;
    public boolean preferArgb8888;
    /**
     * When non-empty, applyRequest loads this URL as a thumbnail and skips the error drawable.
     * Both error setters reset it to empty so their drawable is used.
     */
    public String thumbnailUrl;

    /**
     * Attached to every request in list order. Entries persist across loads, so each listener is
     * attached to every later load as well.
     */
    public List<RequestListener<Drawable>> requestListeners;
    /**
     * One mutable options object shared by all loads. Setters change it in place and drop the
     * returned value, which is why they suppress CheckResult.
     */
    public RequestOptions requestOptions;
    public DrawablePlayListener playListener;
    /**
     * Listener built for the current loopCount. It is kept so setLoopCount can find and remove it
     * from requestListeners when the count changes.
     */
    public RequestListener<Drawable> animationListener;
    public int loopCount;

    /**
     * Drawing helpers reused by dispatchDraw and drawShape, so no objects are allocated on each
     * frame.
     */
    public PorterDuffXfermode clearXfermode;
    public RectF rect;
    public Paint paint;
    public Path clipPath;

    public YppImageView(Context context) {
        this(context, null);
    }

    public YppImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The drawing objects and the listener list are created before readAttributes, because
     * readAttributes ends in updateOutline, which clears cropViewRadii and invalidates the view.
     */
    public YppImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // AppMethodBeat.i and AppMethodBeat.o bracket method bodies with matching ids. In methods
        // that open with i, every early return calls o first so the pairs stay balanced.
        AppMethodBeat.i(18689);
        requestListeners = new ArrayList<>();
        clipPath = new Path();
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        readAttributes(attrs, context);
        initRequestOptions(context);
        AppMethodBeat.o(18689);
    }

    /**
     * Relays start and end events from an Animatable2Compat drawable to playListener. It checks
     * for null on each event, so clearing playListener silences it without unregistering.
     */
    public Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            AppMethodBeat.i(18675);
            super.onAnimationEnd(drawable);
            if (playListener != null) {
                playListener.onPlayEnd(drawable);
            }
            AppMethodBeat.o(18675);
        }

        @Override
        public void onAnimationStart(Drawable drawable) {
            AppMethodBeat.i(18673);
            super.onAnimationStart(drawable);
            if (playListener != null) {
                playListener.onPlayStart(drawable);
            }
            AppMethodBeat.o(18673);
        }
    };

    /**
     * Starts from empty options; every option setter then builds on this one instance.
     */
    public final void initRequestOptions(Context context) {
        AppMethodBeat.i(18695);
        requestOptions = new RequestOptions();
        AppMethodBeat.o(18695);
    }

    /**
     * Source-only annotation, discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoundType {
    }

    public final boolean isCircle() {
        return CIRCLE == cropViewShape;
    }

    public final boolean isSquare() {
        return SQUARE == cropViewShape;
    }

    public final boolean hasBorder() {
        return borderWidth > 0;
    }


    /**
     * Clipping is needed for a circle or for any positive radius. A square or ROUND shape with
     * zero radius is not clipped.
     */
    public final boolean needsClip() {
        AppMethodBeat.i(18790);
        boolean clip = roundRadius > 0 || isCircle();
        AppMethodBeat.o(18790);
        return clip;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView addListener(RequestListener<Drawable> listener) {
        AppMethodBeat.i(18721);
        ensureRequestOptions();
        if (requestListeners == null) {
            requestListeners = new ArrayList<>();
        }
        requestListeners.add(listener);
        AppMethodBeat.o(18721);
        return this;
    }

    @CheckResult
    public YppImageView setLoopCount(int loopCount) {
        AppMethodBeat.i(18723);
        ensureRequestOptions();
        if (requestListeners == null) {
            requestListeners = new ArrayList<>();
        }
        if (this.loopCount == loopCount && animationListener != null) {
            if (requestListeners.contains(animationListener)) {
                AppMethodBeat.o(18723);
                return this;
            }
        }
        this.loopCount = loopCount;
        if (animationListener != null) {
            requestListeners.remove(animationListener);
        }
        setupAnimationListener(loopCount);
        AppMethodBeat.o(18723);
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView replaceListeners(RequestListener<Drawable> listener) {
        AppMethodBeat.i(18719);
        ensureRequestOptions();
        if (requestListeners != null) {
            requestListeners.clear();
        }
        requestListeners = null;
        if (loopCount > 0) {
            setLoopCount(loopCount);
        }
        addListener(listener);
        AppMethodBeat.o(18719);
        return this;
    }

    /** Stops the shown drawable's animation, where it is animated. */
    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) drawable).stop();
        }
    }

    /** Whether the shown drawable is animating now. */
    public boolean isAnimating() {
        Drawable drawable = getDrawable();
        return drawable instanceof android.graphics.drawable.Animatable
                && ((android.graphics.drawable.Animatable) drawable).isRunning();
    }

    /** Whether an animation loaded with a loop count starts by itself (the default); if not, it stays on its first frame. */
    public YppImageView autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * Read when each animated resource arrives, not when the listener is built. Changing it
     * therefore affects the next load without calling setLoopCount again.
     */
    private boolean autoPlay = true;
    /**
     * Stored state for setImageUrl. Both must be set, with a positive value, before the size is
     * forced.
     */
    private boolean optionEnabled;
    private int optionValue;

    /** Stops the animation and lets the drawable go. */
    public void releaseAnimation() {
        // Playback is halted before the view drops its reference to the drawable.
        stopAnimation();
        setImageDrawable(null);
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView noAnimation() {
        AppMethodBeat.i(18745);
        ensureRequestOptions();
        // Stays on requestOptions for every later load until resetRequestOptions replaces the
        // options.
        requestOptions.dontAnimate();
        AppMethodBeat.o(18745);
        return this;
    }

    /**
     * Builds the listener that takes over setting the resource on the view, then appends it.
     * Callers remove any previous animation listener first, as setLoopCount does, so only one is
     * attached.
     */
    public final void setupAnimationListener(int loopCount) {
        AppMethodBeat.i(18725);
        animationListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(18667);
                boolean applyDrawable = this.applyDrawable(resource, model, target, dataSource, isFirstResource);
                AppMethodBeat.o(18667);
                return applyDrawable;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure as usual, showing the error
                // drawable or thumbnail.
                return false;
            }

            // Sets the drawable itself and starts it with the loop count; returning true keeps Glide from setting it
            private boolean applyDrawable(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                AppMethodBeat.i(18664);
                YppImageView.this.setImageDrawable(resource);
                // The callback is registered before any start, so end events reach playListener
                // once the loop count runs out.
                if (resource instanceof Animatable2Compat) {
                    ((Animatable2Compat) resource).registerAnimationCallback(animationCallback);
                }
                // With autoPlay off, the drawable is shown and Glide is still told the resource
                // was handled, so nothing starts it.
                if (!autoPlay) {
                    AppMethodBeat.o(18664);
                    return true;
                }
                if (resource instanceof GifDrawable) {
                    GifDrawable fd = (GifDrawable) resource;
                    fd.setLoopCount(loopCount);
                    // For Glide's own GifDrawable, the start event is sent to the callback
                    // directly, just before start().
                    animationCallback.onAnimationStart(fd);
                    fd.start();
                } else if (resource instanceof com.velvatra.animation.gif.GifDrawable) {
                    FrameAnimationDrawable fd = (com.velvatra.animation.gif.GifDrawable) resource;
                    // The three frame-animation types share one sequence: reset, set the loop
                    // count, start.
                    fd.reset();
                    fd.setLoopCount(loopCount);
                    fd.start();
                } else if (resource instanceof APNGDrawable) {
                    APNGDrawable fd = (APNGDrawable) resource;
                    fd.reset();
                    fd.setLoopCount(loopCount);
                    fd.start();
                } else if (resource instanceof WebPDrawable) {
                    WebPDrawable fd = (WebPDrawable) resource;
                    fd.reset();
                    fd.setLoopCount(loopCount);
                    fd.start();
                }
                AppMethodBeat.o(18664);
                // Returns true even for static images. With a loop count set, Glide never sets the
                // resource itself for these loads, so its cross-fade transition does not run.
                return true;
            }
        };
        requestListeners.add(animationListener);
        AppMethodBeat.o(18725);
    }

    @CheckResult
    public YppImageView setCircle() {
        AppMethodBeat.i(18758);
        if (CIRCLE == cropViewShape) {
            AppMethodBeat.o(18758);
            return this;
        }
        cropViewShape = CIRCLE;
        updateOutline();
        AppMethodBeat.o(18758);
        return this;
    }

    @CheckResult
    public YppImageView setShapeMode(int mode) {
        AppMethodBeat.i(18760);
        if (mode == cropViewShape) {
            AppMethodBeat.o(18760);
            return this;
        }
        cropViewShape = mode;
        updateOutline();
        AppMethodBeat.o(18760);
        return this;
    }

    @CheckResult
    public YppImageView setSquare() {
        if (SQUARE == cropViewShape) {
            return this;
        }
        cropViewShape = SQUARE;
        updateOutline();
        return this;
    }

    @CheckResult
    public YppImageView setCornerRadius(int roundRadius) {
        AppMethodBeat.i(18762);
        if (roundRadius == this.roundRadius) {
            AppMethodBeat.o(18762);
            return this;
        }
        this.roundRadius = roundRadius;
        updateOutline();
        AppMethodBeat.o(18762);
        return this;
    }

    @CheckResult
    public YppImageView setCorner(float roundRadius, int cornerType) {
        AppMethodBeat.i(18763);
        if (roundRadius == this.roundRadius && cornerType == this.cropViewRoundMode) {
            AppMethodBeat.o(18763);
            return this;
        }
        this.roundRadius = roundRadius;
        this.cropViewRoundMode = cornerType;
        updateOutline();
        AppMethodBeat.o(18763);
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView setPlaceholder(@Nullable Drawable drawable) {
        // Only stored here; applyRequest applies it on the next load. Null means no placeholder.
        placeholder = drawable;
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    /** With {@code useDefault}, the default avatar shows until an image loads, and when none does. */
    public YppImageView setDefaultImageRes(boolean useDefault) {
        // Passing false leaves any existing placeholder in place rather than clearing it.
        return useDefault ? setPlaceholderResource(R.drawable.avatar_default) : this;
    }

    public YppImageView setPlaceholderResource(@DrawableRes int res) {
        AppMethodBeat.i(18753);
        // AppCompatResources also resolves vector drawables on older platform versions.
        placeholder = AppCompatResources.getDrawable(getContext(), res);
        AppMethodBeat.o(18753);
        return this;
    }

    @CheckResult
    public YppImageView setErrorDrawable(@Nullable Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        // Clearing the thumbnail URL makes applyRequest take the error branch on the next load.
        this.thumbnailUrl = "";
        return this;
    }

    @CheckResult
    public YppImageView setErrorResource(@DrawableRes int res) {
        AppMethodBeat.i(18749);
        errorDrawable = AppCompatResources.getDrawable(getContext(), res);
        thumbnailUrl = "";
        AppMethodBeat.o(18749);
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView setResourceClass(@NonNull Class<?> aClass) {
        AppMethodBeat.i(18740);
        ensureRequestOptions();
        // Sets the resource class Glide decodes into for every later load.
        requestOptions.decode(aClass);
        AppMethodBeat.o(18740);
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    @NonNull
    public YppImageView setDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        AppMethodBeat.i(18731);
        ensureRequestOptions();
        requestOptions.diskCacheStrategy(strategy);
        AppMethodBeat.o(18731);
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView setSkipMemoryCache(boolean skip) {
        AppMethodBeat.i(18738);
        ensureRequestOptions();
        requestOptions.skipMemoryCache(skip);
        AppMethodBeat.o(18738);
        return this;
    }

    /**
     * Only detaches playListener and the drawable's callbacks; playback continues, unlike
     * stopAnimation.
     */
    public YppImageView stop() {
        AppMethodBeat.i(18796);
        playListener = null;
        if (getDrawable() instanceof Animatable2Compat) {
            ((Animatable2Compat) getDrawable()).clearAnimationCallbacks();
        }
        AppMethodBeat.o(18796);
        return this;
    }

    @CheckResult
    public YppImageView setCrossFade(boolean enable) {
        // Takes effect only for loads whose resource Glide sets itself, so it has no effect while
        // a loop count listener is attached.
        crossFade = enable;
        return this;
    }

    @CheckResult
    public YppImageView setTransitionDuration(int duration) {
        transitionDuration = duration;
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView setOverrideSize(int overrideWidth, int overrideHeight) {
        // If either size is zero, the previous override is kept; e.g. (0, 300) is ignored.
        if (0 != overrideWidth && 0 != overrideHeight) {
            this.overrideWidth = overrideWidth;
            this.overrideHeight = overrideHeight;
        }
        return this;
    }

    /**
     * With the option on, {@link #setImageUrl} loads the image scaled to at most the option
     * value in pixels on each side, as a thumbnail.
     */
    public YppImageView setOptionEnabled(boolean enabled) {
        this.optionEnabled = enabled;
        return this;
    }

    public YppImageView setOptionValue(int value) {
        this.optionValue = value;
        return this;
    }

    public void setImageUrl(@Nullable String url) {
        // Example: with the option on and value 200, each load requests 200×200. The size stays in
        // overrideWidth/overrideHeight after the option is turned off, until it is set again or
        // onMeasure overwrites it.
        if (optionEnabled && optionValue > 0) {
            setOverrideSize(optionValue, optionValue);
        }
        loadUrl(url);
    }

    @CheckResult
    public YppImageView setBorder(int width, @ColorRes int colorRes) {
        AppMethodBeat.i(18770);
        borderWidth = width;
        // Resolves the colour resource with this view's resources. None of the border setters
        // invalidate, so a change shows at the next redraw.
        borderColor = getResources().getColor(colorRes);
        AppMethodBeat.o(18770);
        return this;
    }

    @CheckResult
    public YppImageView setBorderColor(@ColorInt int color) {
        borderColor = color;
        return this;
    }

    @CheckResult
    public YppImageView setBorderWidth(int width) {
        borderWidth = width;
        return this;
    }

    public YppImageView setPlayListener(DrawablePlayListener playListener) {
        this.playListener = playListener;
        return this;
    }

    public void resetRequestOptions() {
        AppMethodBeat.i(18698);
        // Drops every option set through the setters, including a size override already written
        // in. The override fields survive, and applyRequest writes them back on the next load.
        requestOptions = new RequestOptions();
        AppMethodBeat.o(18698);
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public <T> YppImageView setOption(@NonNull Option<T> option, @NonNull T value) {
        AppMethodBeat.i(18729);
        ensureRequestOptions();
        // Stored on the shared options, so the value stays set for every later load.
        requestOptions.set(option, value);
        AppMethodBeat.o(18729);
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView setTransformation(@NonNull Transformation<Bitmap> transformation) {
        AppMethodBeat.i(18736);
        ensureRequestOptions();
        // Replaces any earlier transformation set through this method, and stays for later loads.
        requestOptions.transform(transformation);
        AppMethodBeat.o(18736);
        return this;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    public YppImageView noTransformation() {
        AppMethodBeat.i(18743);
        ensureRequestOptions();
        requestOptions.dontTransform();
        AppMethodBeat.o(18743);
        return this;
    }

    public final void ensureRequestOptions() {
        AppMethodBeat.i(18754);
        // Recreates the options if they were nulled, so setters never act on null.
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        AppMethodBeat.o(18754);
    }

    @CheckResult
    public YppImageView setPreferArgb8888() {
        preferArgb8888 = true;
        return this;
    }

    @SuppressLint("CheckResult")
    public final void applyRequest(com.app.imageloader.glide.GlideRequest<Drawable> request, Object model) {
        AppMethodBeat.i(18701);
        ensureRequestOptions();
        // The override is written into the shared options. It stays there for later loads even if
        // the fields later become zero.
        if (0 != overrideWidth && 0 != overrideHeight) {
            requestOptions.override(overrideWidth, overrideHeight);
        }
        // Shared options go on first. Placeholder, thumbnail or error, transition, listeners and
        // format are then set on this request only.
        request.apply(requestOptions);
        if (null != placeholder)
            request.placeholder(placeholder);
        // A thumbnail and the error drawable never apply together. A non-empty thumbnailUrl wins,
        // and errorDrawable is ignored for that load.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            request.thumbnail(com.app.imageloader.glide.GlideApp.with(this).load(thumbnailUrl));
        } else {
            if (null != errorDrawable) {
                request.error(errorDrawable);
            }
        }
        if (crossFade) {
            request.transition(DrawableTransitionOptions.withCrossFade(transitionDuration));
        }
        if (!requestListeners.isEmpty()) {
            // Listeners are added in list order, so the animation listener runs wherever it sits
            // among custom listeners.
            for (RequestListener<Drawable> l : requestListeners) {
                request.addListener(l);
            }
        }
        if (ImageMonitor.isEnabled()) {
            // A new monitor listener is created for each load while monitoring is enabled.
            request.addListener(new MonitorRequestListener(this));
        }
        if (preferArgb8888) {
            request.format(DecodeFormat.PREFER_ARGB_8888);
        }
        // Starts the load into this view. Glide clears any earlier request on the same target
        // first.
        request.into(this);
        AppMethodBeat.o(18701);
    }

    /** Loads a URL, a drawable resource id, a Drawable, a File or a Uri, by the model's type. */
    public void load(@Nullable Object model) {
        // An Integer is taken as a resource id. Any other type is converted to a string: e.g. a
        // StringBuilder holding a URL loads that URL, and null loads null.
        if (model instanceof Integer) {
            loadResource((Integer) model);
        } else if (model instanceof Drawable) {
            loadDrawable((Drawable) model);
        } else if (model instanceof File) {
            loadFile((File) model);
        } else if (model instanceof Uri) {
            loadUri((Uri) model);
        } else {
            loadUrl(model == null ? null : model.toString());
        }
    }

    @Nullable
    public void loadUrl(@Nullable String model) {
        AppMethodBeat.i(18703);
        // Glide refuses loads for a destroyed Activity, so the load is skipped instead.
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(18703);
            return;
        }
        com.app.imageloader.glide.GlideRequest<Drawable> request = com.app.imageloader.glide.GlideApp.with(getContext()).load(model);
        applyRequest(request, model);
        AppMethodBeat.o(18703);
    }

    @Nullable
    public void loadDrawable(@Nullable Drawable model) {
        AppMethodBeat.i(18706);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(18706);
            return;
        }
        com.app.imageloader.glide.GlideRequest<Drawable> request = com.app.imageloader.glide.GlideApp.with(getContext()).load(model);
        applyRequest(request, model);
        AppMethodBeat.o(18706);
    }

    @Nullable
    public void loadResource(@DrawableRes @Nullable @RawRes Integer model) {
        AppMethodBeat.i(18709);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(18709);
            return;
        }
        // The resource type name goes to applyRequest instead of the raw id. If lookup fails, the
        // id itself is passed.
        Object logInfo = model;
        try {
            if (null != model) {
                logInfo = getResources().getResourceTypeName(model);
            }
        } catch (Exception e) {
            // An unknown id makes getResourceTypeName throw; it is logged here and the load still
            // goes ahead.
            Log.i("YppImageView", "can not get resourceName from id");
        }
        com.app.imageloader.glide.GlideRequest<Drawable> request = com.app.imageloader.glide.GlideApp.with(getContext()).load(model);
        applyRequest(request, logInfo);
        AppMethodBeat.o(18709);
    }

    @Nullable
    public void loadFile(@Nullable File model) {
        AppMethodBeat.i(18710);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(18710);
            return;
        }
        com.app.imageloader.glide.GlideRequest<Drawable> request = com.app.imageloader.glide.GlideApp.with(getContext()).load(model);
        applyRequest(request, model);
        AppMethodBeat.o(18710);
    }

    @Nullable
    public void loadUri(@Nullable Uri model) {
        AppMethodBeat.i(18712);
        if (isContextDestroyed(getContext())) {
            AppMethodBeat.o(18712);
            return;
        }
        com.app.imageloader.glide.GlideRequest<Drawable> request = com.app.imageloader.glide.GlideApp.with(getContext()).load(model);
        applyRequest(request, model);
        AppMethodBeat.o(18712);
    }

    public final boolean isContextDestroyed(Context context) {
        AppMethodBeat.i(18717);
        if (context == null) {
            AppMethodBeat.o(18717);
            return true;
        }
        // Unwraps ContextWrapper layers until it finds an Activity. Example: a ContextThemeWrapper
        // around an Activity is unwrapped one step to that Activity. A chain that ends without
        // one, as with an application context, returns false.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                boolean flag = activity.isDestroyed() || activity.isFinishing();
                AppMethodBeat.o(18717);
                return flag;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        AppMethodBeat.o(18717);
        return false;
    }

    public final void readAttributes(AttributeSet attrs, Context context) {
        AppMethodBeat.i(18692);
        // Defaults: radius 0, shape and corner mode ROUND (0), no placeholder or error, cross-fade
        // off for 500 ms, no border, and the library's default border colour.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YppImageView);
        roundRadius = a.getDimension(R.styleable.YppImageView_radius, 0);
        cropViewRoundMode = a.getInt(R.styleable.YppImageView_roundType, ROUND);
        cropViewShape = a.getInt(R.styleable.YppImageView_shape, ROUND);
        placeholder = a.getDrawable(R.styleable.YppImageView_placeholder);
        errorDrawable = a.getDrawable(R.styleable.YppImageView_error);
        crossFade = a.getBoolean(R.styleable.YppImageView_crossFade, false);
        transitionDuration = a.getInt(R.styleable.YppImageView_transitionDuration, 500);
        borderWidth = a.getDimension(R.styleable.YppImageView_borderWidth, 0);
        borderColor = a.getColor(R.styleable.YppImageView_borderColor, getResources().getColor(R.color.ypp_image_view_default_border));
        // Recycled before updateOutline runs, since the shape and radius are already copied into
        // fields.
        a.recycle();
        updateOutline();
        AppMethodBeat.o(18692);
    }

    public final void updateOutline() {
        AppMethodBeat.i(18787);
        // Without clipping, the stale radii are cleared so drawShape draws a plain or radius-based
        // rectangle. The outline provider is kept but no longer clips.
        if (!needsClip()) {
            cropViewRadii = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setClipToOutline(false);
            }
            invalidate();
            AppMethodBeat.o(18787);
            return;
        }
        // Below Lollipop nothing clips and cropViewRadii is never filled, so the border alone uses
        // roundRadius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    AppMethodBeat.i(18678);
                    int w = view.getWidth(), h = view.getHeight();
                    int left = 0, top = 0;
                    // Before layout the view has no size, so the outline is left empty; it is
                    // queried again after layout.
                    if (0 == w || 0 == h) {
                        AppMethodBeat.o(18678);
                        return;
                    }
                    // The oval uses the shorter side anchored at the top-left, matching the circle
                    // drawShape draws.
                    if (isCircle()) {
                        w = Math.min(w, h);
                        h = w;
                        outline.setOval(0, 0, w, h);
                    } else {
                        // Sides whose corners stay square are pushed out past the view so their rounding is clipped away
                        if (cropViewRoundMode == 0) {
                            // all corners
                            cropViewRadii = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius};
                        } else if (cropViewRoundMode == 1) {
                            // bottom corners
                            top += -roundRadius;
                            // Example: a 100×80 view with radius 20 gets the rect (0, -20, 100,
                            // 80). The top corners sit above the view and are clipped away,
                            // leaving only the bottom corners rounded.
                            cropViewRadii = new float[]{0, 0, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius};
                        } else if (cropViewRoundMode == 2) {
                            // left corners
                            w += roundRadius;
                            // Example: width 100 becomes 120, so the right corners fall outside
                            // the view and only the left ones show rounded.
                            cropViewRadii = new float[]{roundRadius, roundRadius, 0, 0, 0, 0, roundRadius, roundRadius};
                        } else if (cropViewRoundMode == 3) {
                            // top corners
                            h += roundRadius;
                            cropViewRadii = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0};
                        } else if (cropViewRoundMode == 4) {
                            // right corners
                            left += -roundRadius;
                            cropViewRadii = new float[]{0, 0, roundRadius, roundRadius, roundRadius, roundRadius, 0, 0};
                        } else if (cropViewRoundMode == 5) {
                            // top-left corner
                            w += roundRadius;
                            h += roundRadius;
                            // Two sides move out for single-corner modes; here right and bottom,
                            // leaving only the top-left corner inside the view.
                            cropViewRadii = new float[]{roundRadius, roundRadius, 0, 0, 0, 0, 0, 0};
                        } else if (cropViewRoundMode == 6) {
                            // top-right corner
                            left += -roundRadius;
                            h += roundRadius;
                            cropViewRadii = new float[]{0, 0, roundRadius, roundRadius, 0, 0, 0, 0};
                        } else if (cropViewRoundMode == 7) {
                            // bottom-right corner
                            left += -roundRadius;
                            top += -roundRadius;
                            cropViewRadii = new float[]{0, 0, 0, 0, roundRadius, roundRadius, 0, 0};
                        } else if (cropViewRoundMode == 8) {
                            // bottom-left corner
                            w += roundRadius;
                            top += -roundRadius;
                            cropViewRadii = new float[]{0, 0, 0, 0, 0, 0, roundRadius, roundRadius};
                        }
                        // The offsets are ints, so a fractional radius is truncated when added;
                        // e.g. 12.5 shifts an edge by 12.
                        outline.setRoundRect(left, top, w, h, roundRadius);
                    }
                    AppMethodBeat.o(18678);
                }
            });
            // Clipping follows the outline provider set above, which is re-queried as the view's
            // size changes.
            setClipToOutline(true);
            invalidate();
        }
        AppMethodBeat.o(18787);
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppMethodBeat.i(18780);
        super.onDraw(canvas);
        AppMethodBeat.o(18780);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(18778);
        super.dispatchDraw(canvas);
        // The border is drawn after the image so it covers the image's edge.
        if (hasBorder()) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // The inner rect is inset by the border width, e.g. a 100×100 canvas with border 4
            // gives (4, 4, 96, 96).
            rect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
            // The offscreen layer keeps the clear below from erasing the image already drawn under
            // it.
            int saved = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(borderColor);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.FILL);

            // CLEAR punches the inner shape out of the fill, leaving a ring of borderColor that
            // restoreToCount composites over the image.
            paint.setXfermode(clearXfermode);
            drawShape(canvas, width, height, borderWidth);
            // Reset so the shared paint does not keep clearing in later draws.
            paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }
        AppMethodBeat.o(18778);
    }

    public final void drawRoundRectPath(Canvas canvas, RectF rect, float[] radius, Paint paint) {
        AppMethodBeat.i(18784);
        // The reused path is reset so earlier shapes do not build up in it.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, Path.Direction.CW);
        canvas.drawPath(clipPath, paint);
        AppMethodBeat.o(18784);
    }

    public final void drawShape(Canvas canvas, int w, int h, float inset) {
        AppMethodBeat.i(18782);
        if (this.isCircle()) {
            // Example: a 100×80 canvas gives centre (40, 40) and radius 40 minus the inset,
            // matching the oval outline.
            float cx = Math.min(w, h) / 2f;
            float cy = cx;
            canvas.drawCircle(cx, cy, cx - inset, paint);
        } else {
            // Per-corner radii from the outline provider win over roundRadius, so the border
            // follows the same corners as the clip.
            if (cropViewRadii != null) {
                drawRoundRectPath(canvas, rect, cropViewRadii, paint);
            } else if (roundRadius <= 0) {
                canvas.drawRect(rect, paint);
            } else {
                canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
            }
        }
        AppMethodBeat.o(18782);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(18757);
        // Square and circle take the smaller side when both specs are nonzero, otherwise the
        // larger. Example: width 0 and height 120 give 120×120.
        if (isSquare() || isCircle()) {
            int size;
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            if (0 != w && 0 != h) {
                size = Math.min(w, h);
            } else {
                size = Math.max(w, h);
            }
            setMeasuredDimension(size, size);
            // Writing the measured side into the override fields makes later loads request an
            // image of exactly that size.
            overrideHeight = size;
            overrideWidth = size;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        AppMethodBeat.o(18757);
    }

}
