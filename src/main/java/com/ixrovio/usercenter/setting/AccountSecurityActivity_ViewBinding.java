/*
 * Binds AccountSecurityActivity's views from a source view. The constructor looks up the four
 * setting rows and the toolbar by R.id, stores them in the activity's fields, and gives each row a
 * debouncing click listener that calls onViewClicked. The target and the four row views are kept
 * so that unbind can null the activity's fields and detach the listeners. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.ixrovio.usercenter.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and then used as the "already cleared" marker.
     */
    private AccountSecurityActivity target;
    /**
     * These row views are kept only so that unbind can remove their listeners.
     */
    private View changePasswordView;
    private View authenticateView;
    private View thirdPartyBindView;
    private View logoffView;

    public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
        AppMethodBeat.i(48210);
        this.target = target;
        // If the id is missing, the lookup fails with an error naming this description, which
        // lists both the field and the click method that depend on it.
        View changePassword = Utils.findRequiredView(source, R.id.spChangePassword, "field \'spChangePassword\' and method \'onViewClicked\'");
        target.spChangePassword = Utils.castView(changePassword, R.id.spChangePassword, "field \'spChangePassword\'", SingleListItemView.class);
        this.changePasswordView = changePassword;
        // ButterKnife's debouncing listener filters rapid repeat clicks before it calls doClick.
        changePassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)  {
                // Here "this" is the anonymous listener, not the binding, so the dispatcher
                // receives the listener instance.
                if(!PatchDispatcher.dispatch(new Object[]{v},this,false,765,0).isSupported){
                    AppMethodBeat.i(48202);
                    // This call uses the captured constructor parameter, not the field. unbind
                    // therefore removes the listener itself instead of relying on the field being
                    // null.
                    target.onViewClicked(v);
                    AppMethodBeat.o(48202);
                }
            }
        });
        View authenticate = Utils.findRequiredView(source, R.id.spAuthenticate, "field \'spAuthenticate\' and method \'onViewClicked\'");
        target.spAuthenticate = Utils.castView(authenticate, R.id.spAuthenticate, "field \'spAuthenticate\'", SingleListItemView.class);
        this.authenticateView = authenticate;
        authenticate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)  {
                if(!PatchDispatcher.dispatch(new Object[]{v},this,false,766,0).isSupported){
                    AppMethodBeat.i(48203);
                    target.onViewClicked(v);
                    AppMethodBeat.o(48203);
                }
            }
        });
        View thirdPartyBind = Utils.findRequiredView(source, R.id.spThirdPartyBind, "field \'spThirdPartyBind\' and method \'onViewClicked\'");
        target.spThirdPartyBind = Utils.castView(thirdPartyBind, R.id.spThirdPartyBind, "field \'spThirdPartyBind\'", SingleListItemView.class);
        this.thirdPartyBindView = thirdPartyBind;
        thirdPartyBind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)  {
                if(!PatchDispatcher.dispatch(new Object[]{v},this,false,767,0).isSupported){
                    AppMethodBeat.i(48206);
                    target.onViewClicked(v);
                    AppMethodBeat.o(48206);
                }
            }
        });
        View logoff = Utils.findRequiredView(source, R.id.spLogoff, "field \'spLogoff\' and method \'onViewClicked\'");
        target.spLogoff = Utils.castView(logoff, R.id.spLogoff, "field \'spLogoff\'", SingleListItemView.class);
        this.logoffView = logoff;
        logoff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v)  {
                if(!PatchDispatcher.dispatch(new Object[]{v},this,false,768,0).isSupported){
                    AppMethodBeat.i(48207);
                    target.onViewClicked(v);
                    AppMethodBeat.o(48207);
                }
            }
        });
        // The toolbar gets no listener and no stored view, so unbind only nulls its field on the
        // activity.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.accountSecurityToolbar, "field \'luxToolbar\'", XxqLuxToolbar.class);
        AppMethodBeat.o(48210);
    }

    @Override
    public void unbind()  {
        if(!PatchDispatcher.dispatch(new Object[0],this,false,769,0).isSupported){
            AppMethodBeat.i(48212);
            // A local copy lets the null check and the clearing below use one reference.
            AccountSecurityActivity target = this.target;
            if(target == null) {
                IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
                // The o call comes before the throw so the i/o pair stays matched on the error
                // path.
                AppMethodBeat.o(48212);
                throw exception;
            }

            // Clearing target first is what makes a second unbind call throw.
            this.target = null;
            target.spChangePassword = null;
            target.spAuthenticate = null;
            target.spThirdPartyBind = null;
            target.spLogoff = null;
            target.luxToolbar = null;
            // Each listener is detached before its view reference is dropped, since afterwards
            // there would be no reference left to detach it.
            this.changePasswordView.setOnClickListener(null);
            this.changePasswordView = null;
            this.authenticateView.setOnClickListener(null);
            this.authenticateView = null;
            this.thirdPartyBindView.setOnClickListener(null);
            this.thirdPartyBindView = null;
            this.logoffView.setOnClickListener(null);
            this.logoffView = null;
            AppMethodBeat.o(48212);
        }
    }
}
