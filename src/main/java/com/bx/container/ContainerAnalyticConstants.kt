/*
 * Groups analytics constants into nested namespace objects, all empty here. When the outer object
 * is initialised, it registers four page names with their page ids through AliyunAnalyticUtils.
 */
package com.bx.container

import com.bx.core.analytics.AliyunAnalyticUtils

/**
 * 数据收集常量定义
 */
object ContainerAnalyticConstants {
    object PageStartupActivity {
        object ELEMENTID {
        }
    }

    object PageHome {
        object ELEMENTID {
        }
    }

    object PageNewHome {
        object ELEMENTID {

        }

    }

    object PageAppStartSource {
        object ELEMENTID {
        }
    }

    object PageGodExclusive {
        object ELEMENTID {

        }
    }

    object PageH5{

    }

    object PageMorePlay {

        object ELEMENTID {

        }
    }

    object PageMorePlaySearch {
        object ELEMENTID {

        }
    }

    object MatchingPage {
        object Event {
        }
    }

    object VirtulName {
        object ELEMENTID{

        }
    }

    object AudioRoom {
        object ELEMENTID {

        }
    }

    object PARAMS {

    }

    /**
     * Runs once, on the first reference to ContainerAnalyticConstants itself; referencing only a
     * nested object does not initialise the outer one, so the page ids are not registered in that
     * case.
     */
    init {
        AliyunAnalyticUtils.registerPageId("page_StartupActivity", "PageId-33e18e60-0146-11ea-90e9-3da43710a3d7")
        AliyunAnalyticUtils.registerPageId("page_Home", "PageId-9F47B2HD")
        AliyunAnalyticUtils.registerPageId("page_AppStartSource", "PageId-33F643EH")

        AliyunAnalyticUtils.registerPageId("page_GodExclusive", "PageId-8C475GC9")

    }
}
