/*
 * Binds the input field and toolbar of EditSignatureActivity from the given root view and clears
 * both again in unbind.
 */
package com.ixrovio.usercenter.personal.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class EditSignatureActivity_ViewBinding implements Unbinder {
	private EditSignatureActivity target;

	public EditSignatureActivity_ViewBinding(EditSignatureActivity target, View source) {
		AppMethodBeat.i(47990);
		this.target = target;
		// Each lookup fails if the id is missing or the view has another type, so both fields are
		// non-null after construction.
		target.etSign = Utils.findRequiredViewAsType(source, R.id.etSign, "field 'etSign'", EditText.class);
		target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.editSignatureToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
		AppMethodBeat.o(47990);
	}

	@Override
	public void unbind() {
		if (PatchDispatcher.dispatch(new Object[0], this, false, 731, 0).isSupported) {
			return;
		}
		AppMethodBeat.i(47992);
		EditSignatureActivity target = this.target;
		// A second unbind finds the target already null and throws instead of clearing twice.
		if (target == null) {
			IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
			AppMethodBeat.o(47992);
			throw illegalStateException;
		}
		// The target reference is dropped first, so any later unbind hits the check above; the
		// activity's view fields are cleared after that.
		this.target = null;

		target.etSign = null;
		target.luxToolbar = null;
		AppMethodBeat.o(47992);
	}
}
