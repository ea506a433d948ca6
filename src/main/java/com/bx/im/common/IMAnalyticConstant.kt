/*
 * Holds the analytics page and element identifiers for the IM screens, and registers page names
 * with AliyunAnalyticUtils. Registration runs in the object's init block, so it happens once, when
 * IMAnalyticConstant itself is first loaded. The nested objects are separate classes, and reading
 * something like PageHomeMessage.ELEMENTID does not trigger that registration. Each nested page
 * object groups its ids under ELEMENTID for clicked or exposed elements and under EVENT for
 * non-click events. Callers pass these string ids to the analytics library.
 */
package com.bx.im.common

import com.bx.core.analytics.AliyunAnalyticUtils

/**
 * The whole object has to be referenced before any page name below is known to
 * AliyunAnalyticUtils, because only that first access runs the init block.
 */
object IMAnalyticConstant {

    /*注册页面埋点信息*/
    init {
        // Each call maps a readable page name (first argument) to the analytics page id (second
        // argument); the names in these calls are the keys used when reporting page views.
        AliyunAnalyticUtils.registerPageId("page_RadioRemind", "PageId-4161cfd0-0206-11ea-b65a-3ba658122958")

        /*系统通知页面*/
        AliyunAnalyticUtils.registerPageId("page_OrderNotification", "PageId-8CACEF2H")

        AliyunAnalyticUtils.registerPageId("page_OrderNotificationNew", "PageId-A64HGF75")
        AliyunAnalyticUtils.registerPageId("page_HomeMessage", "PageId-ACHE6G73")
        AliyunAnalyticUtils.registerPageId("page_MessageChatSet", "PageId-FA7HCHE3")
        AliyunAnalyticUtils.registerPageId("page_GovermentMessageList", "PageId-4G232863")
        AliyunAnalyticUtils.registerPageId("page_MessageChat", "PageId-A64HGF75")
        AliyunAnalyticUtils.registerPageId("page_VIPUpgradeLayer", "PageId-35FGBF34")
        AliyunAnalyticUtils.registerPageId("page_SystemBxxzs", "PageId-CBAFEG86")

        //游戏消息窗口
        AliyunAnalyticUtils.registerPageId("page_gameMessageWindow", "PageId-DEGFHC67")
    }

    /** 游戏通知窗 **/
    object PageGameMessageWindow {
        /**
         * The values here and in the sibling objects are plain val, not const, so from Java they
         * are read through getters on the object's INSTANCE.
         */
        object ELEMENTID {
            val page_ElementId = "ElementId-DEFF4G77" //投诉按钮
        }
    }

    object PageBxxzsNotice {
        object ELEMENTID {
            val page_ElementId = "ElementId-CBGBFEB6" //点击站内信
        }
    }

    /**
     * 系统通知页
     */
    object PageOrderNotification

    /**
     * Holds ids for the back button and for the jump from the notification list.
     */
    object PageOrderNotificationNew {
        object ELEMENTID {
            val page_GoBackElementId = "ElementId-A772C8Da" //点击返回
            //从列表跳转滚驼
            val page_JumpGunTuo = "ElementId-DCFA35A6"
        }
    }

    object PageHomeMessage {
        object ELEMENTID {

            /*跳转系统通知*/
            val page_JumpOrderNotification = "ElementId-A5CE7AB6"
        }
    }

    object PageMessageChatSet {
        object ELEMENTID {
            /*top表情按钮*/
            val page_TopEmoticon = "ElementId-E554E055"

            /*点击头像优选按钮*/
            val page_avatarElementId = "ElementId-GC7E2BB1"

            /*图片选中*/
            val page_PhotoSelected = "ElementId-F46ECB33"
        }

        /**
         * EVENT groups ids for actions that are not tied to one element: the toast after sending,
         * tapping a photo and inserting a photo.
         */
        object EVENT {
            /*发送完毕*/
            val page_SendToast = "Event-EF1F66BB"

            /*图片点击*/
            val page_PhotoClick = "Event-7DF6BA58"

            /*点击插入图片*/
            val page_InsertPhoto = "Event-A132B0A8"
        }
    }

    object WindowOrderConsumer {
        object EVENT
    }

    /**
     * Groups the id for tapping a list item and the event for picking a complaint reason.
     */
    object PageGovermentMessageList {
        object ELEMENTID {
            val page_GovermentItem = "ElementId-57F3E971"
        }

        object EVENT {
            /*选中投诉原因*/
            val page_SelectComplain = "Event-75A4C077"
        }
    }

    object PageMessageChat {
        object ELEMENTID {
            /*回到底部*/
            val page_ToBottomElementId = "ElementId-FC8CD032"

            /*左滑删除*/
            val page_SwipLeftElementId = "ElementId-ABA7201D"
        }

        /**
         * These four events report the game plugin panel and the chat function panel opening and
         * closing, in pairs.
         */
        object EVENT {
            val page_OpenGamePlug = "Event-AGEFE5FD"
            val page_CloseGamePlug = "Event-5FC918F1"
            val page_OpenChatFun = "Event-C67D3926"
            val page_CloseChatFun = "Event-515D69C1"
        }
    }

    /**
     * Groups the id for the recharge button and the event fired when the upgrade layer pops up.
     */
    object PageVIPUpgradeLayer {
        object ELEMENTID {
            /*去充值*/
            val page_ToRecharge = "ElementId-51331BDD"
        }

        object EVENT {
            /*弹起窗口*/
            val page_Pop = "Event-3BAEE6EB"
        }
    }

    object PageActivity {
        object ELEMENTID {
            /*贴子点赞*/
            val page_Like = "ElementId-4DDFE414"
        }
    }

    object PageIMSearch {
        object ELEMENTID {
            /*配音点击*/
            val page_elementId_recommend = "ElementId-ABC85B4E"
            /*陪陪点击*/
            val page_elementId_accompany = "ElementId-ACE323A5"
        }
    }

    object PageDubbing {
        object ELEMENTID {
            /*退出配音*/
            val page_exitDub = "ElementId-4B998D21"
        }
    }

    object PageHail {
        object ELEMENTID {
            /*排行榜*/
            val page_hailRank = "ElementId-EC4BACB4"
            /*召唤*/
            val page_hailSure = "ElementId-E9968814"
        }

        /**
         * Kept apart from ELEMENTID so that ids for the hail tip (content exposure and the
         * recharge button) stay distinct from the rank and confirm buttons.
         */
        object HAILTIPSEID {
            /*提示*/
            val page_contentExposure = "ElementId-AFF46263"
            /*充值按钮点击*/
            val page_rechargeBtnClick = "ElementId-C25AF384"
        }
    }

    object PageInteract {
        object ELEMENTID {
            /*页面曝光事件*/
            val page_exposure = "ElementId-B2AF80B2"
        }
    }

    object HeartWarming {
        object ELEMENTID {
            /*点击开启按钮*/
            val page_clickChartBtn = "ElementId-FHB6C7CA"
        }
    }

    object SharePage {
        object ELEMENTID {
            /*选中的目标平台*/
            val page_targetId = "ElementId-69G3905C"

            /*使用的方式*/
            val page_method = "ElementId-3TBF8C22"
        }
    }

    object GroupChatSettingPage {
        object ELEMENTID {
            /*退出群*/
            val page_quitGroupChat = "ElementId-EA3EE1C3"
        }
    }

    /**
     * One id is for expanding the group covenant and the other is for confirming group creation.
     */
    object CreateGroupPage {
        object ELEMENTID {
            /*创建群页面点击公约*/
            val page_createGroupCovenantBtnClick = "ElementId-FGAD952I" //展开公约
            /*创建群页面点击创建群*/
            val page_createGroupSureBtnClick = "ElementId-DGDE8257" //创建按钮
        }
    }


    object PageGroupChat {
        object ELEMENTID {
            /*艾特他*/
            val page_atHim = "ElementId-7G94A7EE"
        }
    }

    object PageGroupDetail {
        object ELEMENTID {
            /*查看成员列表*/
            val page_memberList = "ElementId-4Bb1FC86"
        }
    }

    interface PARAMS {
        companion object {

        }
    }

    object PageRadioRemind {

        /**
         * Both ids track the same destination and are reached from two entry points, the home page
         * and the listen-to-a-sample view.
         */
        object ELEMENTID {
            val page_radio_tobxxzs = "ElementId-FGGHEFEH" // 去帮你选主播（首页）
            val page_radio_change_audio = "ElementId-JQLWKEUA" // 去帮你选主播（听一听）
        }
    }
}
