/*
 * Holds a login response's account fields and its list of linked accounts, and caches the WeChat
 * and QQ entries from that list. Each getter fills its cache lazily: when the cached entry is null
 * or lacks unionType, it scans associateInfoList through initQQAndWeChatInfo. The clear methods
 * null a cache and also remove the matching entries from the list, so a later scan cannot restore
 * them.
 */
package com.elralix.loginmanager;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class LoginResponseModel implements Serializable {
    /**
     * Fixed at 1. Changing it makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String mobile;

    public String mobileEnc;

    public String mobileHide;

    public String mobileSign;

    public String nationCode;

    public String uid;

    public  String userId;

    public String accessToken;

    public String token;

    public boolean passwordAbsence;

    public boolean userInfoAbsence;

    /**
     * May be null. The clear methods remove entries in place through the iterator, so this must be
     * a modifiable list.
     */
    public List<AssociateInfoModel> associateInfoList;

    /**
     * WeChat entry cached from associateInfoList. It stays null until a setter, a getter or
     * initQQAndWeChatInfo assigns it.
     */
    @Nullable
    private AssociateInfoModel weChatAssociateInfoModel;

    @Nullable
    private AssociateInfoModel qqAssociateInfoModel;

    /**
     * 清除微信信息
     */
    public void clearWeChatAssociateInfoModel() {
        AppMethodBeat.i(23232);
        // The cache is nulled before the list is pruned. Afterwards the getter's rescan finds no
        // WeChat entry, and the getter returns null.
        weChatAssociateInfoModel = null;
        if (associateInfoList != null && associateInfoList.size() > 0) {
            Iterator<AssociateInfoModel> iterator = associateInfoList.iterator();
            // Every WeChat entry is removed, not just the first. iterator.remove avoids the
            // ConcurrentModificationException that removing from the list during iteration would
            // raise.
            while (iterator.hasNext()) {
                AssociateInfoModel associateInfoModel = iterator.next();
                if (associateInfoModel.isWeChat()) {
                    iterator.remove();
                }
            }
        }
        AppMethodBeat.o(23232);

    }

    /**
     * 清除QQ信息
     */
    public void clearQQChatAssociateInfoModel() {
        AppMethodBeat.i(23233);
        qqAssociateInfoModel = null;
        if (associateInfoList != null && associateInfoList.size() > 0) {
            Iterator<AssociateInfoModel> iterator = associateInfoList.iterator();
            while (iterator.hasNext()) {
                AssociateInfoModel associateInfoModel = iterator.next();
                if (associateInfoModel.isQQ()) {
                    iterator.remove();
                }
            }
        }
        AppMethodBeat.o(23233);

    }


    public void setWeChatAssociateInfoModel(@Nullable AssociateInfoModel weChatAssociateInfoModel) {
        this.weChatAssociateInfoModel = weChatAssociateInfoModel;
    }

    public void setQqAssociateInfoModel(@Nullable AssociateInfoModel qqAssociateInfoModel) {
        this.qqAssociateInfoModel = qqAssociateInfoModel;
    }

    @Nullable
    public AssociateInfoModel getWeChatAssociateInfoModel() {
        AppMethodBeat.i(23226);
        // The rescan also runs when a cached entry has a null unionType. In that case the cache is
        // replaced only if the list holds a WeChat entry; otherwise the same entry is returned.
        if (weChatAssociateInfoModel == null || weChatAssociateInfoModel.unionType == null) {
            initQQAndWeChatInfo();
        }
        AssociateInfoModel associateInfoModel = weChatAssociateInfoModel;
        AppMethodBeat.o(23226);
        return associateInfoModel;
    }

    @Nullable
    public AssociateInfoModel getQqAssociateInfoModel() {
        AppMethodBeat.i(23228);
        // Same rule as the WeChat getter, applied to QQ entries.
        if (qqAssociateInfoModel == null || qqAssociateInfoModel.unionType == null) {
            initQQAndWeChatInfo();
        }
        AssociateInfoModel associateInfoModel = qqAssociateInfoModel;
        AppMethodBeat.o(23228);
        return associateInfoModel;
    }

    /**
     * If the list holds several WeChat entries, the last one wins. An entry whose isWeChat and
     * isQQ are both true is cached only as WeChat, because of the else-if.
     */
    public void initQQAndWeChatInfo() {
        AppMethodBeat.i(23225);
        // A null or empty list leaves both caches as they were; it does not reset them to null.
        if (associateInfoList != null && associateInfoList.size() > 0) {
            Iterator<AssociateInfoModel> iterator = associateInfoList.iterator();
            while (iterator.hasNext()) {
                AssociateInfoModel associateInfoModel = iterator.next();
                if (associateInfoModel.isWeChat()) {
                    weChatAssociateInfoModel = associateInfoModel;
                } else if (associateInfoModel.isQQ()) {
                    qqAssociateInfoModel = associateInfoModel;
                }
            }
        }

        AppMethodBeat.o(23225);
    }
}
