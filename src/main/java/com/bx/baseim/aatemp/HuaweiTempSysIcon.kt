/*
 * Swaps avatars and prefixes titles of system accounts, but only while
 * RecentManager.isHiddenEnabled() returns true; with that flag off, every method hands its input
 * back untouched. The icons come from a map that is filled once in the initializer and only read
 * afterwards. resolveIcon and decorateName work on one value at a time and also require
 * IMAccountUtil.isAccountId to accept the id. decorateAccountModels edits a whole list in place
 * and skips that id check.
 */
package com.bx.baseim.aatemp

import com.bx.baseim.common.IMAccountUtil
import com.bx.baseim.model.SystemOfficialAccountModel
import com.bx.baseim.recent.RecentManager

object HuaweiTempSysIcon {
    /**
     * Keys are account ids; any id missing here resolves to defaultIcon.
     */
    private val accIdIconMap = mutableMapOf<String, String>()
    private var defaultIcon =
        "https://photo-b.example/content/9223372036854775707/2d5d32cf67a441198e93c0ea9a530271.jpg"
    const val altIconUrl =
        "https://photo-a.example/content/9223372036854775707/17150ad55d3c48d9a099efbdc8dbc2b6.jpg"

    init {
        defaultIcon =
            "https://photo-b.example/content/9223372036854775707/2d5d32cf67a441198e93c0ea9a530271.jpg"
        accIdIconMap["0c52ff000ec3d11a4ab0afaaf6e48f17"] =
            "https://photo-b.example/content/9223372036854775707/2d5d32cf67a441198e93c0ea9a530271.jpg"
        accIdIconMap["110_110000015"] =
            "https://photo-b.example/content/9223372036854775707/2d5d32cf67a441198e93c0ea9a530271.jpg"
        accIdIconMap["2eacb717335d4be99833d692229c0d49"] =
            "https://photo-a.example/content/9223372036854775707/17150ad55d3c48d9a099efbdc8dbc2b6.jpg"
        accIdIconMap["5616c87f69d52acc386b4d0354132c38"] =
            "https://photo-a.example/content/9223372036854775707/17150ad55d3c48d9a099efbdc8dbc2b6.jpg"
        accIdIconMap["3f64f47cb3bbb431a71c038f71f49d1e"] =
            "https://photo-a.example/content/9223372036854775707/17150ad55d3c48d9a099efbdc8dbc2b6.jpg"
        accIdIconMap["9a18aff91a38b421829fcfb0a1de081c"] =
            "https://photo-b.example/content/9223372036854775707/1e1fbe312aea48c68f6eb4f341f6b944.jpg"
        accIdIconMap["110_110000007"] =
            "https://photo-b.example/content/9223372036854775707/e7c1e8dfb88a40fb9463465d4d7a6ccf.jpg"
        accIdIconMap["230_230000002"] =
            "https://photo-b.example/content/9223372036854775707/d1d21f8d70144076912f4a6802c9b6cb.jpg"
        accIdIconMap["230_230000001"] =
            "https://photo-a.example/content/9223372036854775707/d16761c823744c7381196948df518148.jpg"
        accIdIconMap["5616c87f69d52acc386b4d0354132c37"] =
            "https://photo-a.example/content/9223372036854775707/81cc10090ef54af9a76e5a7019686902.jpg"
        accIdIconMap["230_230000003"] =
            "https://photo-b.example/content/9223372036854775707/e7a711081def48efaac58683dff1423b.jpg"
        accIdIconMap["110_110000005"] =
            "https://photo-b.example/content/9223372036854775707/61fc828e39854871b98ea08c14bd7838.jpg"
        accIdIconMap["110_110000005"] =
            "https://photo-b.example/content/9223372036854775707/61fc828e39854871b98ea08c14bd7838.jpg"
        accIdIconMap["110_110000006"] =
            "https://photo-a.example/content/9223372036854775707/f3a8f939e8ae4a00a5217fd1a132c55f.jpg"
        accIdIconMap["110_110000002"] =
            "https://photo-a.example/content/9223372036854775707/46e6576718344e25b44b2724550769ef.jpg"
        accIdIconMap["110_110000003"] =
            "https://photo-b.example/content/9223372036854775707/92235c72f0ad4b6e87f8c0491d00992d.jpg"
        accIdIconMap["110_110000001"] =
            "https://photo-a.example/content/9223372036854775707/37584bda209b40ed80c9fce00f29ac32.jpg"
        accIdIconMap["110_110000016"] =
            "https://photo-b.example/content/9223372036854775707/59f1bf592d88434095c2680ea99f4050.jpg"
    }

    /**
     * Returns a URL without changing any state. The checks run in this order: flag off, URL
     * already equal to the mapped one, or id rejected each return iconUrl unchanged. Otherwise the
     * mapped URL or defaultIcon is returned.
     */
    fun resolveIcon(accId: String, iconUrl: String): String {
        if (!RecentManager.isHiddenEnabled()) {
            return iconUrl
        }
        // For an unmapped id the map yields null, which never equals a non-null iconUrl, so the
        // code falls through to the later checks.
        if (iconUrl == accIdIconMap[accId]) {
            return iconUrl
        }
        if (!IMAccountUtil.isAccountId(accId)) {
            return iconUrl
        }
        // With the flag on and the id accepted, "230_230000001" with any other URL returns its
        // mapped URL. An accepted id with no entry returns defaultIcon.
        return accIdIconMap[accId] ?: defaultIcon
    }

    fun decorateName(accId: String, name: String): String {
        if (!RecentManager.isHiddenEnabled()) {
            return name
        }
        // This check stops the prefix from being added twice, so "MVPAlice" stays "MVPAlice".
        // "Alice" becomes "MVPAlice" only if the id check below passes.
        if (name.startsWith("MVP")) {
            return name
        }
        if (!IMAccountUtil.isAccountId(accId)) {
            return name
        }
        return "MVP$name"
    }

    /**
     * Changes the given models in place and returns nothing. Every model gets its avatar replaced,
     * and any avatar it already had is lost. When accid is not in the map, defaultIcon is used.
     */
    fun decorateAccountModels(accountModels: ArrayList<SystemOfficialAccountModel>) {
        if (!RecentManager.isHiddenEnabled()) {
            return
        }
        accountModels.forEach { model ->
            if (!model.title.startsWith("MVP")) {
                model.title = "MVP${model.title}"
            }
            model.avatar = accIdIconMap[model.accid] ?: defaultIcon
        }
    }
}
