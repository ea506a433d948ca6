package com.velvatra.briralio.bixincommon.viewnode.looperview

/** One item of the horizontal loop view: its big image and its small logo. */
data class ImageBean(val itemImg: String?, val itemLogo: String?)
