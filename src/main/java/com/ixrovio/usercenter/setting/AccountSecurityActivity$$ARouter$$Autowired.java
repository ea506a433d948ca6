/*
 * Copies the "youthModel" boolean extra from the launching intent into AccountSecurityActivity's
 * youthModel field, using the field's current value as the default when the extra is absent.
 * AccountSecurityActivity.initView runs it through ARouter.inject.
 */
package com.ixrovio.usercenter.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class AccountSecurityActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target)  {
        // When the dispatcher reports isSupported, the whole body is skipped and the field keeps
        // its prior value.
        if(!PatchDispatcher.dispatch(new Object[]{target},this,false,763,0).isSupported){
            AppMethodBeat.i(48185);
            this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
            // The target must be an AccountSecurityActivity, or the cast throws
            // ClassCastException.
            AccountSecurityActivity activity = (AccountSecurityActivity)target;
            activity.youthModel = activity.getIntent().getBooleanExtra("youthModel", activity.youthModel);
            AppMethodBeat.o(48185);
        }
    }

    private SerializationService serializationService;
}
