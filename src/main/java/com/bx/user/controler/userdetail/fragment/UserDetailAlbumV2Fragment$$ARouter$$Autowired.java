package com.bx.user.controler.userdetail.fragment;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills the album fragment's route parameters from its arguments: "uid" (whose album it is) and
 * "pageFrom". A missing key leaves its field as it was.
 */
public class UserDetailAlbumV2Fragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    UserDetailAlbumV2Fragment substitute = (UserDetailAlbumV2Fragment)target;
    substitute.userId = substitute.getArguments().getString("uid", substitute.userId);
    substitute.pageFrom = substitute.getArguments().getString("pageFrom", substitute.pageFrom);
  }
}
