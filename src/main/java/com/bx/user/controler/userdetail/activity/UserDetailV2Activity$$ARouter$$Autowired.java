/*
 * Fills UserDetailV2Activity's ten routed fields from the launching intent when ARouter injects
 * that activity. Each string field reads its same-named extra from the extras bundle and falls
 * back to the field's current value, so the declared defaults survive when a key is missing.
 * tabIndex and contentId are read through the typed intent getters instead.
 */
package com.bx.user.controler.userdetail.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class UserDetailV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(8543);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserDetailV2Activity substitute = (UserDetailV2Activity)target;
    // For example, extras holding only uid "42" set uid to "42" and leave userToken at its
    // declared empty string. A null bundle skips every string read.
    substitute.userToken = substitute.getIntent().getExtras() == null ? substitute.userToken : substitute.getIntent().getExtras().getString("userToken", substitute.userToken);
    substitute.pageFrom = substitute.getIntent().getExtras() == null ? substitute.pageFrom : substitute.getIntent().getExtras().getString("pageFrom", substitute.pageFrom);
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.nickname = substitute.getIntent().getExtras() == null ? substitute.nickname : substitute.getIntent().getExtras().getString("nickname", substitute.nickname);
    substitute.avatar = substitute.getIntent().getExtras() == null ? substitute.avatar : substitute.getIntent().getExtras().getString("avatar", substitute.avatar);
    substitute.visitSource = substitute.getIntent().getExtras() == null ? substitute.visitSource : substitute.getIntent().getExtras().getString("visitSource", substitute.visitSource);
    // getIntExtra needs no bundle check: it returns the current tabIndex (0 by default) when there
    // are no extras, no "tabIndex" key, or a value of another type such as the string "1".
    substitute.tabIndex = substitute.getIntent().getIntExtra("tabIndex", substitute.tabIndex);
    substitute.businessSource = substitute.getIntent().getExtras() == null ? substitute.businessSource : substitute.getIntent().getExtras().getString("businessSource", substitute.businessSource);
    // The same holds for contentId: a value stored as an int or a string is not converted, and the
    // current value (0L by default) is returned.
    substitute.contentId = substitute.getIntent().getLongExtra("contentId", substitute.contentId);
    substitute.chatSource = substitute.getIntent().getExtras() == null ? substitute.chatSource : substitute.getIntent().getExtras().getString("chatSource", substitute.chatSource);
    AppMethodBeat.o(8543);
  }
}
