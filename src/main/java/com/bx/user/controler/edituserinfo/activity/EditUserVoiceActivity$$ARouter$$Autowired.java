package com.bx.user.controler.edituserinfo.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "voiceUrl", "duration", "isFromUserPageProfile" and "editTipString" launch extras into
 * the activity's fields (what ARouter's compiler makes for its @Autowired fields).
 */
public class EditUserVoiceActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    EditUserVoiceActivity substitute = (EditUserVoiceActivity)target;
    android.content.Intent intent = substitute.getIntent();
    substitute.voiceUrl = intent.getStringExtra("voiceUrl") == null ? substitute.voiceUrl : intent.getStringExtra("voiceUrl");
    substitute.voiceDuration = intent.getIntExtra("duration", substitute.voiceDuration == null ? 0 : substitute.voiceDuration);
    substitute.fromUserPageProfile = intent.getIntExtra("isFromUserPageProfile", substitute.fromUserPageProfile);
    substitute.editTipString = intent.getStringExtra("editTipString") == null ? substitute.editTipString : intent.getStringExtra("editTipString");
  }
}
