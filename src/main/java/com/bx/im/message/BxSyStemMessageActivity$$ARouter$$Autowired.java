/*
 * Fills a BxSyStemMessageActivity, passed in as an Object, with its messageTitle and messageType
 * intent extras. When an extra is missing, the field keeps its current value.
 */
package com.bx.im.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class BxSyStemMessageActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        AppMethodBeat.i(43584);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BxSyStemMessageActivity substitute = (BxSyStemMessageActivity)target;
        // The extras bundle is checked for null first, because getString is called on it directly.
        // When the key is absent, the default argument returns the field's existing value.
        substitute.messageTitle = substitute.getIntent().getExtras() == null ? substitute.messageTitle : substitute.getIntent().getExtras().getString("messageTitle", substitute.messageTitle);
        // getIntExtra falls back to the field's current value, which is 0 for an unset int, when
        // the extra is missing.
        substitute.messageType = substitute.getIntent().getIntExtra("messageType", substitute.messageType);
        AppMethodBeat.o(43584);
    }
}
