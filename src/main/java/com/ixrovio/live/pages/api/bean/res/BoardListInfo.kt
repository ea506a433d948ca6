package com.ixrovio.live.pages.api.bean.res

import java.io.Serializable

/** The home page's board list, which the home aggregate carries. */
class BoardListInfo : Serializable
