/*
 * Holds page names and page ids for analytics, grouped by screen, and registers ten of those
 * name/id pairs with AliyunAnalyticUtils. Each page object pairs a PAGENAME with a PAGEID, and the
 * nested ELEMENTID, EVENT, BANNER and PARAMS objects declare no members. Registration lives in the
 * outer object's init block. It runs once, when UserAnalyticConstant itself is first initialized.
 * Reading a const val such as PageSetUp.PAGEID is inlined by the compiler and does not trigger it
 * on its own.
 */
package com.bx.user

import com.bx.core.analytics.AliyunAnalyticUtils

object UserAnalyticConstant {
    /**
     * 设置
     */
    object PageSetUp {
        /*PAGEID*/
        const val PAGENAME = "page_SetUp"
        /**
         * PAGEID is passed to registerPageId together with PAGENAME in the init block below, so a
         * page's two constants belong together.
         */
        const val PAGEID = "PageId-8955483D"
        object ELEMENTID {

        }
    }

    object PageSecretSetup {
        /*PAGEID*/
        const val PAGENAME = "page_SecretSetup"
        const val PAGEID = "PageId-E83A34G4"
        object ELEMENTID {

        }
    }

    /**
     * 相册列表页面
     */
    object PagePhotoList {
        /*PAGEID*/
        const val PAGENAME = "page_PhotoList"
        const val PAGEID = "PageId-843CB33A"
        object ELEMENTID {

        }

    }

    /**
     * 系统相关设置页
     */
    object PageSystemSetUp {
        /*PAGEID*/
        const val PAGENAME = "page_SystemSetUp"
        const val PAGEID = "PageId-2DEC2475"
        object ELEMENTID {

        }
    }

    /**
     * 个人资料页
     */
    object PageGodProfile {
        /*PAGEID*/
        const val PAGENAME = "page_GodProfile"
        const val PAGEID = "PageId-GF5H8DAH"
        object ELEMENTID {

        }
    }

    /**
     * This object has no PAGENAME or PAGEID, so the init block registers nothing for this page;
     * the same holds for PageMyQRCode, PageEditInfo and PageUserDetailMoreGod.
     */
    object PageUserDetailMoreInfo {
        object ELEMENTID {

        }

    }

    /**
     * 最近访客列表
     */
    object PageResentVisit {
        object BANNER {

        }

        /*PAGEID*/
        const val PAGENAME = "page_ResentVisit"
        const val PAGEID = "PageId-CGHBFBA4"
        object ELEMENTID {

        }

        object EVENT {

        }
    }

    /**
     * 我的关注列表
     */
    object PageMyFollow {

        /*PAGEID*/
        const val PAGENAME = "page_MyFollow"
        const val PAGEID = "PageId-8CC29CD4"
        object ELEMENTID {

        }

        object EVENT {

        }
    }

    /**
     * 我的关注/  我的粉丝  页面
     */
    object PageMyFans {
        /*PAGEID*/
        const val PAGENAME = "page_MyFans"
        const val PAGEID = "PageId-9FE868FE"
        object ELEMENTID {

        }

        object EVENT {

        }

    }

    /**
     * 浏览足迹页面
     */
    object PageBrowseFoot {
        /*PAGEID*/
        const val PAGENAME = "page_BrowseFoot"
        const val PAGEID = "PageId-BHC7G3F8"
        object ELEMENTID {

        }

        object EVENT {

        }

    }

    /**
     * 账号绑定页面
     */
    object PageAccountBund {
        /*PAGEID*/
        const val PAGENAME = "page_AccountBund"
        const val PAGEID = "PageId-89FF43C7"
        object ELEMENTID {

        }

    }

    /**
     * 我的二维码页面
     */
    object PageMyQRCode {
        object ELEMENTID {

        }

    }

    /**
     * 编辑信息页面
     */
    object PageEditInfo {
        object ELEMENTID {

        }

    }

    object PageUserDetailMoreGod {
        object ELEMENTID {

        }

    }
    object PARAMS {

    }


    /**
     * Runs once per process, when the outer object is initialized. A new page object is registered
     * only if a matching registerPageId call is added here; declaring its constants is not enough.
     */
    init {
        //register
        AliyunAnalyticUtils.registerPageId(PageSetUp.PAGENAME,PageSetUp.PAGEID)
        AliyunAnalyticUtils.registerPageId(PageSecretSetup.PAGENAME,PageSecretSetup.PAGEID)
        AliyunAnalyticUtils.registerPageId(PagePhotoList.PAGENAME,PagePhotoList.PAGEID)
        AliyunAnalyticUtils.registerPageId(PageSystemSetUp.PAGENAME,PageSystemSetUp.PAGEID)
        AliyunAnalyticUtils.registerPageId(PageGodProfile.PAGENAME,PageGodProfile.PAGEID)
        AliyunAnalyticUtils.registerPageId(PageResentVisit.PAGENAME,PageResentVisit.PAGEID)
        AliyunAnalyticUtils.registerPageId(PageMyFollow.PAGENAME,PageMyFollow.PAGEID)
        AliyunAnalyticUtils.registerPageId(PageMyFans.PAGENAME,PageMyFans.PAGEID)
        AliyunAnalyticUtils.registerPageId(PageBrowseFoot.PAGENAME,PageBrowseFoot.PAGEID)
        // Ten pairs are registered, in the same order as the page objects are declared above.
        AliyunAnalyticUtils.registerPageId(PageAccountBund.PAGENAME,PageAccountBund.PAGEID)
    }

}
