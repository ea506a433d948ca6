// Stand-in for the share library's QQ module (its QQ friends and QQ zone components over the QQ open
// SDK), which is not in the tree: QQ (com.tencent.tauth) has only a sign-in stand-in here, so the
// module registers no QQ share component and a QQ share channel finds none.
package com.velvatra.android.share.qq;

import com.velvatra.share.share.common.ShareLibrary;
import com.velvatra.share.share.common.ShareRegistry;

public class QQShareLibrary extends ShareLibrary {

    @Override
    public void register(ShareRegistry registry) {
    }
}
