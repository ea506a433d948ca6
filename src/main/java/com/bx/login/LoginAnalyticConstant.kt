/*
 * Keeps a device id in SPGeneralUtil and registers four analytics page ids with
 * AliyunAnalyticUtils, alongside nested objects that are empty. initDeviceId writes an encoded
 * random UUID under a fixed key only when getDeviceId, which decodes that same key, comes back
 * empty, so an id once stored is reused by later calls.
 */
package com.bx.login

import android.text.TextUtils
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.repository.cache.sp.SPGeneralUtil
import com.velvatra.lux.utils.decode
import com.velvatra.lux.utils.encode
import java.util.UUID

object LoginAnalyticConstant {

    object PARAMS {
    }

    object LoginHome {
        object ELEMENTID {

        }
    }

    object ForgetPassword {
        object ELEMENTID {
        }
    }

    object PageOneClickBind {
        object ELEMENTID {
        }
    }

    object PageOneClickLogin {
        object ELEMENTID {

        }
    }

    object PagePerfectInformation {
        object ELEMENTID {
        }

        object EVENT {
        }
    }

    object PagePhoneLogin {
        object ELEMENTID {

        }
    }

    object PageThirdBindRegist {
        object ELEMENTID {
        }

        object EVENT {
        }
    }

    object PagePutMobileCode {
        object ELEMENTID {
        }

        object EVENT {
        }
    }

    object ResetPassword {
        object ELEMENTID {
        }
    }

    @JvmStatic
    fun initDeviceId() {
        // TextUtils.isEmpty treats null and zero length alike, so either result leads to a new id
        // being stored.
        if (TextUtils.isEmpty(getDeviceId())) {
            // getDeviceId reads this back through decode, so the two conversions must
            // change together.
            val uuid = encode(UUID.randomUUID().toString())
            SPGeneralUtil.getInstance().put("f883726315a9a3f59d9e8d1049a43d9b", uuid)
            SPGeneralUtil.getInstance().removeIfOutdated("login_device_id", 878)
        }
    }

    @JvmStatic
    fun getDeviceId(): String = decode(SPGeneralUtil.getInstance().get("f883726315a9a3f59d9e8d1049a43d9b", ""))

    /**
     * Runs once, on first access to LoginAnalyticConstant itself, such as a call to initDeviceId;
     * reaching only a nested object like PARAMS does not trigger it.
     */
    init {
        AliyunAnalyticUtils.registerPageId("page_PutMobileCode", "PageId-H3EHG8AE")
        AliyunAnalyticUtils.registerPageId("page_ThirdBindRegist", "PageId-2259929H")
        AliyunAnalyticUtils.registerPageId("page_PerfectInformation", "PageId-ECBDBC64")
        AliyunAnalyticUtils.registerPageId("page_OneClickLogin", "PageId-2DE6HE6B")
    }
}
