/*
 * An object whose initializer assembles the test and pre-release H5 host strings on first access.
 */
package com.bx.basecontainer

object H5 {
    init {
        // 测试环境
        StringBuilder("https://").append("test-h5").append(".app.example").toString()
        // 预发环境
        StringBuilder("https://").append("uat-h5").append(".app.example").toString()
    }

}
