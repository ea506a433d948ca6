/*
 * When the object is first accessed, its init block registers one page ID with the analytics
 * utility; the nested groups are empty.
 */
package com.bx.basetimeline

import com.bx.core.analytics.AliyunAnalyticUtils

object TimelineAnalyticConstants {

    object PageReleaseDynamic{

        object ELEMENTID{
        }
    }
    object ExploreDynamicDetailPage{
        object ELEMENTID{
        }
        object EVENT{
        }
    }

    init {
        //动态详情
        AliyunAnalyticUtils.registerPageId("ExploreDynamicDetailPage", "PageId-798F867G")
    }

}
