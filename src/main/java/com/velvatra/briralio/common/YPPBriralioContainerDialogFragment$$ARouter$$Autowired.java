/*
 * Fills the four routed string fields of the dialog fragment from its arguments when ARouter
 * injection runs. inject casts the target and copies the "source", "bundle", "alias" and "extra"
 * keys into the matching public fields.
 */
package com.velvatra.briralio.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 这是一个把编译时自动生成的代码，不要修改该代码
 * 这个文件通过作为AutoWire的底层支持
 * @desc ARouter::Android Inject Helper
 */
public class YPPBriralioContainerDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(35168);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YPPBriralioContainerDialogFragment substitute = (YPPBriralioContainerDialogFragment)target;
    // The fragment must already carry an arguments bundle, since getArguments() is dereferenced
    // directly; a key absent from it leaves the field null.
    substitute.source = substitute.getArguments().getString("source");
    substitute.bundle = substitute.getArguments().getString("bundle");
    substitute.alias = substitute.getArguments().getString("alias");
    substitute.extra = substitute.getArguments().getString("extra");
    AppMethodBeat.o(35168);
  }
}
