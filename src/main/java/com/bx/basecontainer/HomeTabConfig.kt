/*
 * Holds the three home-tab configurations and indexes them by type letter, matching each bean's
 * homeTabType.
 */
package com.bx.basecontainer

object HomeTabConfig {
    var homeTabDefault =
        HomeTabConfigBean("bx_home", "/default/home", "A")
    var homeTabOrder =
        HomeTabConfigBean("bx_home_order", "/entertainment/home", "B")
    var homeTabCommunity =
        HomeTabConfigBean("bx_home_community", "/community/home", "C")
    /**
     * The map captures the beans present at initialization, so later reassigning one of the var
     * fields does not change its entry.
     */
    val homeTabConfigs = mutableMapOf(
        "A" to homeTabDefault, "B" to homeTabOrder, "C" to homeTabCommunity
    )
}
