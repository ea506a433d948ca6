package com.bx.im.h5;

import com.alibaba.android.arouter.facade.template.ISyringe;

import com.bx.im.share.viewmodel.ContactInfo;

/**
 * Copies the route's gameId and data (the picked contact) extras into SelectFriendJobberActivity
 * when ARouter injects it; a missing extra keeps the field's value.
 */
public class SelectFriendJobberActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        SelectFriendJobberActivity substitute = (SelectFriendJobberActivity) target;
        if (substitute.getIntent().getExtras() != null) {
            substitute.gameId = substitute.getIntent().getExtras().getString("gameId", substitute.gameId);
            if (substitute.getIntent().getExtras().containsKey("data")) {
                substitute.contactInfo = (ContactInfo) substitute.getIntent().getSerializableExtra("data");
            }
        }
    }
}
