/*
 * Copies the "clientId", "responseType", "redirectUri" and "session" string extras of the target's
 * intent into the AuthorizationLoginActivity fields of the same names.
 */
package com.bx.container.external;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class AuthorizationLoginActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        AppMethodBeat.i(24869);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AuthorizationLoginActivity substitute = (AuthorizationLoginActivity) target;
        // Each field keeps its current value when the intent has no extras bundle or lacks that
        // key, so the fields are handled independently: extras holding only "session" change
        // session alone. The cast throws ClassCastException for any other target type.
        substitute.clientId = substitute.getIntent().getExtras() == null ? substitute.clientId : substitute.getIntent().getExtras().getString("clientId", substitute.clientId);
        substitute.responseType = substitute.getIntent().getExtras() == null ? substitute.responseType : substitute.getIntent().getExtras().getString("responseType", substitute.responseType);
        substitute.redirectUri = substitute.getIntent().getExtras() == null ? substitute.redirectUri : substitute.getIntent().getExtras().getString("redirectUri", substitute.redirectUri);
        substitute.session = substitute.getIntent().getExtras() == null ? substitute.session : substitute.getIntent().getExtras().getString("session", substitute.session);
        AppMethodBeat.o(24869);
    }
}
