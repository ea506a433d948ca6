/*
 * Copies the launch intent's extras into the @Autowired fields of a P2PMessageActivity, one key
 * per field, and is what ARouter runs when the activity calls ARouter.getInstance().inject(this).
 * Each field keeps its current value as the default when the intent has no extras bundle or lacks
 * that key. Entry and exit are bracketed by AppMethodBeat calls that share the number 38569.
 */
package com.bx.im;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class P2PMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(38569);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a P2PMessageActivity; any other object makes this cast throw
    // ClassCastException.
    P2PMessageActivity substitute = (P2PMessageActivity)target;
    // The getExtras() null check is needed because getString is called on the bundle itself.
    // getString(key, default) returns the field's current value when the key is absent. For
    // example, extras holding only userName "Ann" set userName to "Ann" and leave userToken
    // unchanged.
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
    substitute.userToken = substitute.getIntent().getExtras() == null ? substitute.userToken : substitute.getIntent().getExtras().getString("userToken", substitute.userToken);
    substitute.userAvatar = substitute.getIntent().getExtras() == null ? substitute.userAvatar : substitute.getIntent().getExtras().getString("userAvatar", substitute.userAvatar);
    substitute.currentCatId = substitute.getIntent().getExtras() == null ? substitute.currentCatId : substitute.getIntent().getExtras().getString("currentCatId", substitute.currentCatId);
    // getBooleanExtra already returns the given default when there are no extras, so the primitive
    // fields here and below need no null check.
    substitute.callGift = substitute.getIntent().getBooleanExtra("callGift", substitute.callGift);
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString("source", substitute.source);
    substitute.callType = substitute.getIntent().getIntExtra("callType", substitute.callType);
    substitute.imBusinessSource = substitute.getIntent().getExtras() == null ? substitute.imBusinessSource : substitute.getIntent().getExtras().getString("imBusinessSource", substitute.imBusinessSource);
    substitute.giftTabId = substitute.getIntent().getExtras() == null ? substitute.giftTabId : substitute.getIntent().getExtras().getString("giftTabId", substitute.giftTabId);
    substitute.autoSendMessageText = substitute.getIntent().getExtras() == null ? substitute.autoSendMessageText : substitute.getIntent().getExtras().getString("autoSendMessageText", substitute.autoSendMessageText);
    substitute.chatSource = substitute.getIntent().getExtras() == null ? substitute.chatSource : substitute.getIntent().getExtras().getString("chatSource", substitute.chatSource);
    substitute.contentId = substitute.getIntent().getLongExtra("contentId", substitute.contentId);
    AppMethodBeat.o(38569);
  }
}
