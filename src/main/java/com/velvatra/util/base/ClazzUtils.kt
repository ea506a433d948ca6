/*
 * Checks whether a class can be loaded by the current thread's context class loader, and can turn
 * a missing class into an exception.
 */
package com.velvatra.util.base

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

object ClazzUtils {
    /**
     * 判断类是否可用，如果不可用抛出异常
     * 用于强依赖类校验，如：使用部分类是可用时，使用校验
     * @param clazzFullName 类的全限定名
     */
    fun requireClass(clazzFullName: String): String {
        AppMethodBeat.i(10331)
        val environmentService = EnvironmentService.getInstance()
        // The check runs only when the environment reports overseas; otherwise the name is
        // returned unchecked, even if the class is absent.
        if (environmentService.isOverseas && !isClassAvailable(clazzFullName)) {
            val exception = ClassNotFoundException("class not found: $clazzFullName")
            AppMethodBeat.o(10331)
            throw exception
        }
        AppMethodBeat.o(10331)
        return clazzFullName
    }

    /**
     * 判断类是否存在
     */
    fun isClassAvailable(clazzFullName: String): Boolean {
        AppMethodBeat.i(10335)
        val result = try {
            // A null context class loader gives false. Only ClassNotFoundException is caught, so
            // other loading errors propagate.
            Thread.currentThread().contextClassLoader?.loadClass(clazzFullName) != null
        } catch (ex: ClassNotFoundException) {
            false
        }
        AppMethodBeat.o(10335)
        return result
    }
}
