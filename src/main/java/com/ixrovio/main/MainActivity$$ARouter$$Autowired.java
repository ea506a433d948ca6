/*
 * Copies the intent extras bottomIndex, categoryId and tabIndex into the matching package-private
 * fields of the MainActivity given to inject. MainActivity.onCreate triggers this through
 * ARouter.getInstance().inject(this).
 */
package com.ixrovio.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 361, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35802);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a MainActivity, or the cast throws.
        MainActivity substitute = (MainActivity) target;
        // Each read passes the field's current value as the default, so a missing extra keeps the
        // field's existing value instead of resetting it.
        substitute.bottomIndex = substitute.getIntent().getIntExtra("bottomIndex", substitute.bottomIndex);
        substitute.categoryId = substitute.getIntent().getIntExtra("categoryId", substitute.categoryId);
        substitute.tabIndex = substitute.getIntent().getIntExtra("tabIndex", substitute.tabIndex);
        AppMethodBeat.o(35802);
    }
}
