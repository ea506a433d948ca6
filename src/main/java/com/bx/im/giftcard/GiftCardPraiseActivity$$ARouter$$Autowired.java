package com.bx.im.giftcard;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's giftCardId extra into GiftCardPraiseActivity when ARouter injects it; a
 * missing extra keeps the field's value.
 */
public class GiftCardPraiseActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        GiftCardPraiseActivity substitute = (GiftCardPraiseActivity) target;
        if (substitute.getIntent().getExtras() != null) {
            substitute.giftCardId = substitute.getIntent().getExtras().getString("giftCardId", substitute.giftCardId);
        }
    }
}
