/*
 * Static helpers that start Glide loads into an ImageView, each going through loadImage or
 * loadImageWithListener after GlideOptionsBuilder turns placeholder, error and corner settings
 * into RequestOptions. A load is skipped for a null view or when isContextValid returns true for
 * the view's context. loadDrawableFlowable instead loads a model with the application-wide context
 * and exposes the single result as a Flowable.
 */
package com.velvatra.util.image.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * 用 glide 加载图片
 */
@Deprecated
public class GlideImageLoader {


    /**
     * Returns true for a null context or for an Activity that is destroyed or finishing, and false
     * for any other context, including a non-Activity one and a running Activity; callers load
     * only on false.
     */
    public static boolean isContextValid(Context context) {
        AppMethodBeat.i(20583);
        if (context != null) {
            if (!(context instanceof Activity)) {
                AppMethodBeat.o(20583);
                return false;
            }
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                AppMethodBeat.o(20583);
                return false;
            }
        }
        AppMethodBeat.o(20583);
        return true;
    }

    public static void loadImage(ImageView imageView, Object model, RequestOptions options) {
        AppMethodBeat.i(20577);
        if (imageView != null && !isContextValid(imageView.getContext())) {
            GlideApp.with(imageView.getContext())
                    .load(model)
                    .apply(options)
                    .into(imageView);
        }
        AppMethodBeat.o(20577);
    }

    public static void loadImageWithListenerOnly(ImageView imageView, Object model,
                                                 GlideRequestListener listener) {
        AppMethodBeat.i(20579);
        // Uses default options, so no transformation, placeholder or error drawable is applied.
        loadImageWithListener(imageView, model,
                GlideOptionsBuilder.newBuilder().build(), listener);
        AppMethodBeat.o(20579);
    }
    public static void loadImageWithListener(ImageView imageView, Object model,
                                             RequestOptions options, GlideRequestListener listener) {
        AppMethodBeat.i(20581);
        if (imageView != null && !isContextValid(imageView.getContext())) {
            // asBitmap makes Glide pass a Bitmap to the listener, which GlideRequestListener
            // relies on when it casts the resource.
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(model)
                    .apply(options)
                    .listener(listener)
                    .into(imageView);
        }
        AppMethodBeat.o(20581);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, Object model, Object placeholder) {
        AppMethodBeat.i(20565);
        // -1 fails the placeholderId > 0 test in GlideOptionsBuilder, so no error drawable is set.
        loadImageWithPlaceholderAndError(imageView, model, placeholder, -1);
        AppMethodBeat.o(20565);
    }

    public static void loadImageWithPlaceholderAndError(ImageView imageView, Object model, Object placeholder, int errorId) {
        AppMethodBeat.i(20566);
        GlideOptionsBuilder.Builder builder = GlideOptionsBuilder.newBuilder();
        builder.setPlaceholder(placeholder);
        // errorId goes into placeholderId, which GlideOptionsBuilder applies as the error
        // drawable; placeholder may be a Drawable or an Integer resource id, and any other type is
        // ignored.
        builder.setPlaceholderId(errorId);
        loadImage(imageView, model, builder.build());
        AppMethodBeat.o(20566);
    }

    public static void loadImageWithOptions(ImageView imageView, Object model, int cornerPixel, Object placeholder, int errorId) {
        AppMethodBeat.i(20572);
        GlideOptionsBuilder.Builder builder = GlideOptionsBuilder.newBuilder();
        builder.setPlaceholder(placeholder);
        builder.setPlaceholderId(errorId);
        // With only a corner radius set, GlideOptionsBuilder applies RoundedCorners without center
        // cropping.
        builder.setCornerRadius(cornerPixel);
        loadImage(imageView, model, builder.build());
        AppMethodBeat.o(20572);
    }

    public static Flowable<Drawable> loadDrawableFlowable(String model) {
        AppMethodBeat.i(20563);
        // Each subscription starts its own Glide load inside the subscribe callback; BUFFER holds
        // the single drawable until the subscriber requests it.
        Flowable<Drawable> flowable = Flowable.create(emitter -> {
            AppMethodBeat.i(20585);
            GlideApp.with(EnvironmentService.getInstance().getContext())
                    .load(model)
                    .into(new SimpleTarget<Drawable>() {

                        public void emitDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                            AppMethodBeat.i(20555);
                            // One drawable is emitted and then the stream completes; Glide's
                            // transition is not used.
                            emitter.onNext(drawable);
                            emitter.onComplete();
                            AppMethodBeat.o(20555);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failure that arrives after the subscriber has cancelled is dropped
                            // rather than signalled.
                            if (!emitter.isCancelled()) {
                                emitter.onError(new RuntimeException("Image load failed"));
                            }
                        }

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            AppMethodBeat.i(20556);
                            emitDrawable(drawable, transition);
                            AppMethodBeat.o(20556);
                        }
                    });
            AppMethodBeat.o(20585);
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(20563);
        return flowable;
    }
}
