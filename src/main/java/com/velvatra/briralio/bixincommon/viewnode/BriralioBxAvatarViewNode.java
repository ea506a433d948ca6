/*
 * Exposes an avatar widget to Doric as "BxAvatarView" and maps JS props onto BxAvatarView calls
 * for size, avatar image, frame ring, small status badge and online state. build fills sizeCache
 * before creating the view, so findSize resolves the listed sizes once build has run. blendAvatar
 * handles all props in one switch. The DoricMethods loadAvatar, loadAvatarFrame and
 * setOnlineStatus let JS change the image, ring and status later, and each resolves its promise
 * even when param is null or lacks the key.
 */
package com.velvatra.briralio.bixincommon.viewnode;

import android.util.SparseArray;

import com.bx.bxui.widget.BxAvatarView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import java.io.Serializable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "BxAvatarView")
public class BriralioBxAvatarViewNode extends ViewNode<BxAvatarView> {

    /**
     * Maps a requested size to a Size holder. initSizes fills it during build, and findSize turns
     * any key that is not listed into a Size of 44.
     */
    public SparseArray<Size> sizeCache;

    public BriralioBxAvatarViewNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(36211);
        sizeCache = new SparseArray<>();
        AppMethodBeat.o(36211);
    }

    @Override
    public void blend(BxAvatarView view, String prop, JSValue value) {
        AppMethodBeat.i(36222);
        // Every prop goes through blendAvatar, which decides which props also reach the base
        // class.
        blendAvatar(view, prop, value);
        AppMethodBeat.o(36222);
    }

    @Override
    public BxAvatarView build() {
        AppMethodBeat.i(36223);
        BxAvatarView bxAvatarView = buildAvatarView();
        AppMethodBeat.o(36223);
        return bxAvatarView;
    }

    public void blendAvatar(BxAvatarView object, String prop, JSValue jsValue) {
        AppMethodBeat.i(36213);
        switch (prop) {
            case "size":
                if (jsValue.isNumber()) {
                    // Sizes that are not listed snap to 44. For example, 36 gives 44 while 40
                    // gives 40.
                    object.setSize(findSize(jsValue.asNumber().toInt()).size);
                }
                break;
            // size, avatar and avatarFrame end with break, so they never reach super.blend.
            case "avatar":
                if (jsValue.isString()) {
                    object.loadAvatar(jsValue.asString().value());
                }
                break;
            case "avatarFrame":
                if (jsValue.isString()) {
                    object.loadRing(jsValue.asString().value());
                }
                break;
            // This case falls into iconAndStatus, whose string and number checks both fail for a
            // boolean, and then into default, so the prop also reaches super.blend.
            case "statusSmallSize":
                if (jsValue.isBoolean()) {
                    object.setSmallSize(jsValue.asBoolean().value());
                }
                // falls through
            case "iconAndStatus":
                if (jsValue.isString()) {
                    object.loadStatusIcon(jsValue.asString().value());
                } else if (jsValue.isNumber()) {
                    // 1 and 0 are passed on as the state; any other number, such as 5 or -1,
                    // becomes state 2. The call goes through getView() rather than the object
                    // parameter.
                    int s = jsValue.asNumber().toInt();
                    if (s == 1) {
                        getView().setOnlineState(true, 1);
                    } else if (s == 0) {
                        getView().setOnlineState(true, 0);
                    } else {
                        getView().setOnlineState(true, 2);
                    }
                }
                // falls through
            default:
                // Reached by statusSmallSize and iconAndStatus through fall-through, and by every
                // prop that is not named in the switch.
                super.blend(object, prop, jsValue);
                break;
        }
        AppMethodBeat.o(36213);
    }

    public BxAvatarView buildAvatarView() {
        AppMethodBeat.i(36212);
        // The cache has to be filled before any size prop is blended. Running it again simply
        // overwrites the same keys.
        initSizes();
        BxAvatarView result = new BxAvatarView(getContext());
        result.setTransitionEnabled(true);
        result.setSmallSize(true);
        result.setOnlinePointOffset(true);
        AppMethodBeat.o(36212);
        return result;
    }


    public final void initSizes() {
        AppMethodBeat.i(36216);
        sizeCache.put(88, new Size(88));
        sizeCache.put(72, new Size(72));
        sizeCache.put(70, new Size(70));
        sizeCache.put(60, new Size(60));
        sizeCache.put(54, new Size(54));
        sizeCache.put(50, new Size(50));
        sizeCache.put(48, new Size(48));
        sizeCache.put(44, new Size(44));
        sizeCache.put(40, new Size(40));
        sizeCache.put(32, new Size(32));
        sizeCache.put(30, new Size(30));
        sizeCache.put(24, new Size(24));
        sizeCache.put(20, new Size(20));
        AppMethodBeat.o(36216);
    }

    @DoricMethod
    public void loadAvatar(JSObject param, DoricPromise promise) {
        AppMethodBeat.i(36219);
        if (param != null) {
            JSValue jsResponse = param.getProperty("avatar");
            if (jsResponse != null && jsResponse.isString()) {
                getView().loadAvatar(jsResponse.asString().value());
            }
        }
        // The promise is resolved whether or not an avatar was applied, so the JS caller is not
        // left waiting on a bad param.
        promise.resolve();
        AppMethodBeat.o(36219);
    }

    @DoricMethod
    public void loadAvatarFrame(JSObject param, DoricPromise promise) {
        AppMethodBeat.i(36220);
        if (param != null) {
            JSValue jsResponse = param.getProperty("avatarFrame");
            if (jsResponse != null && jsResponse.isString()) {
                getView().loadRing(jsResponse.asString().value());
            }
        }
        promise.resolve();
        AppMethodBeat.o(36220);
    }

    public final Size findSize(int size) {
        AppMethodBeat.i(36215);
        // SparseArray.get with a default returns the fallback Size(44) for a missing key. A new
        // fallback object is built on every call, even when the key is found.
        Size result = sizeCache.get(size, new Size(44));
        AppMethodBeat.o(36215);
        return result;
    }


    @DoricMethod
    public void setOnlineStatus(JSObject param, DoricPromise promise) {
        AppMethodBeat.i(36217);
        if (param != null) {
            // Uses the same mapping as the iconAndStatus prop in blendAvatar: a string loads an
            // icon, and a number sets state 1, 0 or otherwise 2.
            JSValue jsResponse = param.getProperty("iconAndStatus");
            if (jsResponse != null) {
                if (jsResponse.isString()) {
                    getView().loadStatusIcon(jsResponse.asString().value());
                } else if (jsResponse.isNumber()) {
                    int s = jsResponse.asNumber().toInt();
                    if (s == 1) {
                        getView().setOnlineState(true, 1);
                    } else if (s == 0) {
                        getView().setOnlineState(true, 0);
                    } else {
                        getView().setOnlineState(true, 2);
                    }
                }
            }
        }
        promise.resolve();
        AppMethodBeat.o(36217);
    }

    /**
     * Holds one avatar size value that blendAvatar passes to BxAvatarView.setSize.
     */
    public static class Size implements Serializable {
        public int size;

        public Size(int size) {
            this.size = size;
        }
    }


}
