/*
 * When ARouter injects into a ZhiMaCertificationActivity, this fills its params and sign fields
 * from the "params" and "sign" string extras of the activity's current intent.
 */
package com.bx.container.certification;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ZhiMaCertificationActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        AppMethodBeat.i(24832);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ZhiMaCertificationActivity substitute = (ZhiMaCertificationActivity) target;
        // A missing extras bundle or a missing key keeps the field's current value; for example,
        // extras holding only "sign" leave params unchanged. Any target that is not a
        // ZhiMaCertificationActivity makes the cast throw ClassCastException.
        substitute.params = substitute.getIntent().getExtras() == null ? substitute.params : substitute.getIntent().getExtras().getString("params", substitute.params);
        substitute.sign = substitute.getIntent().getExtras() == null ? substitute.sign : substitute.getIntent().getExtras().getString("sign", substitute.sign);
        AppMethodBeat.o(24832);
    }
}
