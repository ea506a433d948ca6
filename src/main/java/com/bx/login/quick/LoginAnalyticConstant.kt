/*
 * Groups login-page analytics names, all empty for now, and one helper that reads a stored string
 * from private shared preferences.
 */
package com.bx.login.quick

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

object LoginAnalyticConstant {


    //登录页
    object PageOneClickLogin {
        //元素
        object ELEMENTID {

        }
        //事件
        object EVENT {

        }
    }

    //参数的取值
    object PARAMS {

    }

    @JvmStatic
    fun getSavedValue(): String {
        AppMethodBeat.i(23500);
        val service: EnvironmentService = EnvironmentService.getInstance()
        // The context comes from the environment service. A missing key yields "", and the elvis
        // operator also covers a null return.
        var user = service.getContext().getSharedPreferences("bixin_preference", Context.MODE_PRIVATE)
        var string = user.getString("f883726315a9a3f59d9e8d1049a43d9b", "")
        val result = string ?: ""
        AppMethodBeat.o(23500);
        return result;
    }
}
