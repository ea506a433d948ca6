/*
 * Bridge plugin that lets JS show and dismiss a LuxDialog. show reads the arguments and fills a
 * LuxDialog.Builder. It can also create a Doric view node from a description, register it as a
 * head node under "luxDialog" and embed it in the dialog. The buttons, image and close icon fire
 * JS callbacks named by strings, and each closing action runs its own callback first and then
 * onDismissed. onDismissed clears the head nodes and fires the dismissed callback. dismiss closes
 * the most recently shown dialog through a weak reference and fires the same close path.
 */
package com.velvatra.briralio_lux;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.lux.widget.dialog.LuxDialog;

import java.lang.ref.WeakReference;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

@DoricPlugin(name = "luxDialog")
public class BriralioLuxDialogPlugin extends DoricJavaPlugin {
    public BriralioLuxDialogPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    /**
     * Holds only the dialog opened by the latest show, without keeping it alive; dismiss reads it.
     */
    public WeakReference<LuxDialog> dialogRef;

    /**
     * Turns a missing or non-string callback into "", which invokeCallback treats as no callback.
     */
    public final String stringOrEmpty(JSValue jsValue) {
        if (jsValue.isString()) {
            return jsValue.asString().value();
        } else {
            return "";
        }
    }

    public final void invokeCallback(String callback) {
        if (callback.length() == 0) {
            return;
        }
        // Resolving a promise built from the callback id runs the JS function registered under
        // that id, with an empty value.
        new DoricPromise(getBriralioContext(), callback).resolve(new JavaValue());
    }

    public void onDismissed(String callback) {
        // The custom view node is cleared before the dismissed callback runs.
        getBriralioContext().clearHeadNodes("luxDialog");
        invokeCallback(callback);
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void show(JSObject args, DoricPromise promise) {
        try {
            // These fields are read without type checks, unlike hideBottomButton and the
            // callbacks, which have defaults. Any exception in this block ends in the catch below
            // and rejects the promise with its message.
            String title = args.getProperty("title").asString().value();
            String message = args.getProperty("message").asString().value();
            String positiveButton = args.getProperty("confirmText").asString().value();
            String negativeButton = args.getProperty("cancelText").asString().value();
            String image = args.getProperty("imageUrl").asString().value();
            String resImg = args.getProperty("imageName").asString().value();
            args.getProperty("customHeight").asNumber().value().intValue();
            boolean showCloseBtn = args.getProperty("showCloseButton").asBoolean().value();
            boolean hideBottomButton = false;
            if (args.getProperty("hideBottomButton").isBoolean()) {
                hideBottomButton = args.getProperty("hideBottomButton").asBoolean().value();
            }
            String onConfirm = stringOrEmpty(args.getProperty("confirm"));
            String onCancel = stringOrEmpty(args.getProperty("cancel"));
            String onClose = stringOrEmpty(args.getProperty("close"));
            String onImageClick = stringOrEmpty(args.getProperty("imageClick"));
            String onDismiss = stringOrEmpty(args.getProperty("dismissed"));

            LuxDialog.Builder builder = new LuxDialog.Builder();
            builder.setTitle(title);
            builder.setMessage(message);
            JSValue rawNode = args.getProperty("customView");
            if (rawNode.isObject()) {
                JSObject nodeObj = rawNode.asObject();
                // The node is created by type name, given its id, initialized with zero-size
                // layout params and filled with its props before it is registered, so onDismissed
                // can clear it later.
                String id = nodeObj.getProperty("id").asString().value();
                String type = nodeObj.getProperty("type").asString().value();
                JSObject props = nodeObj.getProperty("props").asObject();
                ViewNode node = ViewNode.create(getBriralioContext(), type);
                node.setId(id);
                node.init(
                        new FrameLayout.LayoutParams(
                                0,
                                0
                        )
                );
                node.blend(props);
                getBriralioContext().addHeadNode("luxDialog",node);
                FrameLayout container = new FrameLayout(getBriralioContext().getContext());
                container.addView(node.getView());
                // hideBottomButton only reaches the builder together with a custom view.
                builder.setCustomView(
                        container,
                        hideBottomButton
                );
            }

            // The image name is lowercased and looked up as a drawable in the app package;
            // Android's getIdentifier returns 0 when no such drawable exists. The image URL and
            // the resource id are both passed to the builder.
            builder.setImage(image, getBriralioContext().getContext().getResources().getIdentifier(resImg.toLowerCase(), "drawable", getBriralioContext().getContext().getPackageName()),new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    invokeCallback(onImageClick);
                }
            });
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The action callback fires first, then the shared dismiss path; the cancel
                    // and close handlers follow the same order.
                    invokeCallback(onConfirm);
                    onDismissed(onDismiss);
                }
            });
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    invokeCallback(onCancel);
                    onDismissed(onDismiss);
                }
            });
            if (showCloseBtn) {
                builder.setCloseIcon(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        invokeCallback(onClose);
                        onDismissed(onDismiss);
                    }
                });
            }
            // The host context must resolve to a FragmentActivity through BriralioLuxUtil to
            // supply the fragment manager that shows the dialog.
            LuxDialog dialog = builder.show(BriralioLuxUtil.getFragmentActivity(getBriralioContext().getContext()).getSupportFragmentManager());
            dialogRef = new WeakReference<>(dialog);
            promise.resolve(new JavaValue());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new JavaValue(e.getLocalizedMessage()));
        }
    }

    @DoricMethod(thread = ThreadMode.UI)
    public void dismiss(JSObject args, DoricPromise promise) {
        // This is null if show never succeeded, or if the dialog has already been
        // garbage-collected.
        LuxDialog shown = dialogRef == null ? null : dialogRef.get();
        if (shown != null) {
            shown.dismiss();
        }

        // The close and dismissed callbacks fire even when no dialog was showing.
        String onClose = args.getProperty("close").asString().value();
        String onDismiss = args.getProperty("dismissed").asString().value();
        invokeCallback(onClose);

        onDismissed(onDismiss);
        promise.resolve(new JavaValue());
    }
}
