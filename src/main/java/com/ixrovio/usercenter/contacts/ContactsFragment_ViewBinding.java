/*
 * Connects ContactsFragment's two view fields to its layout and clears them again. The constructor
 * finds sRefreshLayout and rlvFriend by id in the given root view and writes them into the
 * fragment. unbind nulls both fields and drops the fragment reference.
 */
package com.ixrovio.usercenter.contacts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class ContactsFragment_ViewBinding implements Unbinder {
    private ContactsFragment target;

    public ContactsFragment_ViewBinding(ContactsFragment contactsFragment, View source) {
        AppMethodBeat.i(47120);
        this.target = contactsFragment;
        // Required lookup, which throws when the id is missing or has the wrong type. The string
        // names the field in that error.
        contactsFragment.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        contactsFragment.rlvFriend = Utils.findRequiredViewAsType(source, R.id.rlvFriend, "field 'rlvFriend'", RecyclerView.class);
        AppMethodBeat.o(47120);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 637, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47121);
        ContactsFragment contactsFragment = this.target;
        // A second unbind throws IllegalStateException. The AppMethodBeat exit is recorded before
        // the throw so the i and o calls stay paired.
        if (contactsFragment == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(47121);
            throw illegalStateException;
        } else {
            this.target = null;
            contactsFragment.sRefreshLayout = null;
            contactsFragment.rlvFriend = null;
            AppMethodBeat.o(47121);
        }
    }
}
