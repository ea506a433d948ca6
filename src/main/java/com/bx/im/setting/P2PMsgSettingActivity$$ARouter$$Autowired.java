package com.bx.im.setting;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies route extras into the autowired fields of P2PMsgSettingActivity when ARouter injects it;
 * a missing extra keeps the field's value.
 */
public class P2PMsgSettingActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        P2PMsgSettingActivity substitute = (P2PMsgSettingActivity) target;
        if (substitute.getIntent().getExtras() == null) {
            return;
        }
        substitute.targetUid = substitute.getIntent().getExtras().getString("toUid", substitute.targetUid);
        substitute.targetNickName = substitute.getIntent().getExtras().getString("toNickName", substitute.targetNickName);
        substitute.targetAvatar = substitute.getIntent().getExtras().getString("toAvatar", substitute.targetAvatar);
    }
}
