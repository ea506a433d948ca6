/*
 * Wraps a BiggieCropAvatarView as the Doric view "BiggieCropAvatarView" and feeds it two script
 * properties, imageUrl and maskRes. blend routes every property through applyProperty, which
 * stores the two strings in fields and passes all other names to the base ViewNode. The properties
 * may arrive in any order across separate calls. Once both fields are non-empty and the mask name
 * resolves to a drawable id, the view loads the URL through that mask.
 */
package com.velvatra.android.communitydoric.briralio.viewnode;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.android.communitydoric.briralio.widget.BiggieCropAvatarView;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "BiggieCropAvatarView")
public class BriralioBiggieCropAvatarViewNode extends ViewNode {

    /**
     * Drawable resource name, not an id; getMaskResId lowercases it and looks it up at load time.
     */
    @Nullable
    public String maskRes;
    @Nullable
    public String imageUrl;

    public BriralioBiggieCropAvatarViewNode(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(View view, String s, JSValue jsValue) {
        AppMethodBeat.i(23208);
        applyProperty((BiggieCropAvatarView) view, s, jsValue);
        AppMethodBeat.o(23208);
    }

    @Override
    public View build() {
        AppMethodBeat.i(23210);
        BiggieCropAvatarView biggieCropAvatarView = createView();
        AppMethodBeat.o(23210);
        return biggieCropAvatarView;
    }

    /**
     * Each call either updates one field or delegates to the base node, then re-checks whether a
     * masked load can start, so the load fires on the call that completes the pair.
     */
    public void applyProperty(BiggieCropAvatarView biggieCropAvatarView, String name, JSValue value) {
        AppMethodBeat.i(23203);
        if (TextUtils.equals(name, "imageUrl")) {
            // A non-string value is dropped and the previous value kept; the early return also
            // skips the load check for this call.
            if (!value.isString()) {
                AppMethodBeat.o(23203);
                return;
            }
            imageUrl = value.asString().value();
        } else if (TextUtils.equals(name, "maskRes")) {
            if (!value.isString()) {
                AppMethodBeat.o(23203);
                return;
            }
            maskRes = value.asString().value();
        } else {
            super.blend(biggieCropAvatarView, name, value);
        }
        // This check also runs after properties handled by the base node, so once both fields are
        // set, each later blend call starts the load again.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(maskRes)) {
            // Example: maskRes "Avatar_Mask" is looked up as drawable "avatar_mask" in the app's
            // own package.
            int resId = getMaskResId(maskRes);
            // getIdentifier yields 0 for an unknown name, so a wrong mask name leaves the current
            // image untouched.
            if (resId > 0) {
                ((BiggieCropAvatarView) getView()).loadAvatar(imageUrl, resId);
            }
        }
        AppMethodBeat.o(23203);
    }

    public BiggieCropAvatarView createView() {
        AppMethodBeat.i(23201);
        BiggieCropAvatarView biggieCropAvatarView = new BiggieCropAvatarView(getContext());
        AppMethodBeat.o(23201);
        return biggieCropAvatarView;
    }

    public final int getMaskResId(@Nullable String maskResName) {
        AppMethodBeat.i(23206);
        // Null or empty names short-circuit to 0, the same value the lookup gives for a missing
        // drawable.
        if (TextUtils.isEmpty(maskResName)) {
            AppMethodBeat.o(23206);
            return 0;
        }
        int resId = getContext().getResources().getIdentifier(maskResName.toLowerCase(), "drawable", getContext().getPackageName()
        );
        AppMethodBeat.o(23206);
        return resId;
    }
}
