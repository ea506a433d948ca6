/*
 * Looks for the Xposed XposedHelpers class and, when found, reads its field, method and
 * constructor cache maps by reflection and reports their keys through Soraka.info.
 * getFilteredCacheKeys takes each map's String keys and drops common framework and library
 * prefixes, returning null for missing, empty or fully filtered maps. The needXposedCheck flag
 * makes the report run once.
 */
package com.bx.container.utils

import com.bx.soraka.Soraka
import com.velvatra.storage.cache.SPCacheService
import java.util.ArrayList
import java.util.Locale

object XposedCheckUtil {
    fun checkXposed() {
        try {
            val needCheck = SPCacheService.getInstance().getWithDefault("needXposedCheck", true)
            if (!needCheck) {
                return
            }
            // When the class is absent, loadClass throws rather than returning null; the catch
            // swallows it and the flag stays true, so each later call repeats the lookup.
            val xposedHelpersCls: Class<*>? = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers")
            if (xposedHelpersCls == null) {
                return
            }
            val localObject = xposedHelpersCls.newInstance()
            if (localObject != null) {
                val fieldCacheKeys = getFilteredCacheKeys(localObject, "fieldCache")
                val methodCacheKeys = getFilteredCacheKeys(localObject, "methodCache")
                val constructorCacheKeys = getFilteredCacheKeys(localObject, "constructorCache")

                // A null key list shows as null in the detail string, and the summary argument
                // falls back to XposeCheck.
                Soraka.info("container", "xposed",
                        methodCacheKeys?.joinToString() ?: "XposeCheck",
                        "fieldCache:${fieldCacheKeys?.joinToString()}"
                                + ",methodCache:${methodCacheKeys?.joinToString()}"
                                + ",constructorCache:${constructorCacheKeys?.joinToString()}")
            }
            SPCacheService.getInstance().put("needXposedCheck", false)
        } catch (t: Throwable) {
        }
    }

    /**
     * 在筛除一些其他的类库
     */
    fun getFilteredCacheKeys(localObject: Any, fieldName: String): List<String>? {
        try {
            val field = localObject.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            // A missing field, or a value that is not a Map, throws and ends in the null return
            // below.
            val set = (field.get(localObject) as Map<*, *>).keys
            if (set.isEmpty()) {
                return null
            }
            val retSet: MutableList<String> = ArrayList()
            set.forEach {
                if (it !is String || it.isEmpty()) {
                    return@forEach
                }
                // The lowercased copy is used only for prefix matching and the original key is
                // kept, e.g. android.widget.TextView#setText is dropped while com.example.Foo#bar
                // is added.
                val item = it.lowercase(Locale.getDefault())
                if (item.startsWith("android.support")
                        || item.startsWith("javax.")
                        || item.startsWith("android.webkit")
                        || item.startsWith("java.util")
                        || item.startsWith("android.widget")
                        || item.startsWith("sun.")
                        || item.startsWith("androidx.")) {
                    return@forEach
                }
                retSet.add(it)
                return@forEach
            }
            return if (retSet.isEmpty()) null else retSet
        } catch (t: Throwable) {
        }
        return null
    }
}
