/*
 * A serializable banner entry whose fields come from BaseAdModel.
 */
package com.velvatra.dubhe

import java.io.Serializable

class BannerAdItemModel : BaseAdModel(), Serializable {
}
