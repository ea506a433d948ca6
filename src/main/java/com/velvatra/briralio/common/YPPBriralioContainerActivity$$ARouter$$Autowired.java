/*
 * Copies extras from the launching intent into the public fields of YPPBriralioContainerActivity,
 * which calls it through ARouter inject at the start of onCreate. Each field keeps its current
 * value when the matching extra is missing. String fields are read from the extras bundle behind a
 * null check, and int fields through getIntExtra with the field itself as the default.
 */
package com.velvatra.briralio.common;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class YPPBriralioContainerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(35161);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a YPPBriralioContainerActivity, or the cast throws ClassCastException.
    YPPBriralioContainerActivity substitute = (YPPBriralioContainerActivity)target;
    // With no extras bundle the field is left as it is. Otherwise Bundle.getString returns the
    // field's value when the key is absent or maps to null.
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString("source", substitute.source);
    substitute.bundle = substitute.getIntent().getExtras() == null ? substitute.bundle : substitute.getIntent().getExtras().getString("bundle", substitute.bundle);
    substitute.alias = substitute.getIntent().getExtras() == null ? substitute.alias : substitute.getIntent().getExtras().getString("alias", substitute.alias);
    substitute.extra = substitute.getIntent().getExtras() == null ? substitute.extra : substitute.getIntent().getExtras().getString("extra", substitute.extra);
    // getIntExtra already returns the default when there are no extras, so no null check is
    // needed. For example, an intent without hideNavBar leaves the initial 0 in place.
    substitute.hideNavBar = substitute.getIntent().getIntExtra("hideNavBar", substitute.hideNavBar);
    substitute.yppHideNavBar = substitute.getIntent().getIntExtra("yppHideNavBar", substitute.yppHideNavBar);
    substitute.pageId = substitute.getIntent().getExtras() == null ? substitute.pageId : substitute.getIntent().getExtras().getString("pageId", substitute.pageId);
    substitute.disableBack = substitute.getIntent().getIntExtra("disableBack", substitute.disableBack);
    substitute.inputMode = substitute.getIntent().getIntExtra("inputMode", substitute.inputMode);
    substitute.enableImmersive = substitute.getIntent().getIntExtra("enableImmersive", substitute.enableImmersive);
    substitute.containerBackgroundColor = substitute.getIntent().getExtras() == null ? substitute.containerBackgroundColor : substitute.getIntent().getExtras().getString("containerBackgroundColor", substitute.containerBackgroundColor);
    AppMethodBeat.o(35161);
  }
}
