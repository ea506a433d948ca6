package com.bx.container.utils

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import com.velvatra.sentry.RootClass
import com.velvatra.sentry.SuBean
import com.velvatra.sentry.XposeClass
import com.velvatra.sentry.Xposed
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlin.jvm.JvmStatic

object DeviceSafetyCheckUtil {


    @JvmStatic
    fun collectXposedInfo(): XposeClass {
        val xc = XposeClass()
        val xposed = Xposed()
        try {
            // Throws when the class is absent. The catch below then leaves the xposed fields null.
            val obj =ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers").newInstance()
            obj?.let {
                val fieldKeys = filterCacheKeys(obj, "fieldCache")
                val methodKeys = filterCacheKeys(obj, "methodCache")
                val consKeys = filterCacheKeys(obj, "constructorCache")

                // joinToString separates the kept keys with ", "; a null list leaves the field null.
                xposed.fieldCache = fieldKeys?.joinToString()
                xposed.methodCache = methodKeys?.joinToString()
                xposed.constructorCache = consKeys?.joinToString()
            }
        } catch (e: Exception) {
        }
        xc.xposed=xposed
        return xc

    }


    @JvmStatic
    fun collectRootInfo(): RootClass {
        val rc=RootClass()
        val su=SuBean()
        su.buildTags = Build.TAGS

        // Output of "which su", empty when no su binary is found
        val localStringBuffer = StringBuffer()
        try {
            // A failure at any point leaves localProcess as an empty string.
            val localProcess: Process = Runtime.getRuntime().exec(arrayOf<String>("/system/xbin/which", "su"))
            val localBufferedReader = BufferedReader(InputStreamReader(localProcess?.inputStream))
            try {
                var str: String? = localBufferedReader.readLine()
                // Reads until end of stream and joins the lines without separators.
                while (str != null) {
                    localStringBuffer.append(str)
                    str = localBufferedReader.readLine()
                }
            } finally {
                try {
                    localBufferedReader.close()
                } finally {
                    localProcess.destroy()
                }
            }
        } catch (e: Exception) {
        }
        su.localProcess = localStringBuffer.toString()

        su.isSuperuserExist=com.velvatra.sentry.DeviceSafetyCheckUtil.hasSuperuserApk()

        rc.su=su

        return rc

    }


    /**
     * Returns the cache keys that are not framework or library classes, or null if there are none.
     */
    @SuppressLint("PrivateApi")
    private fun filterCacheKeys(localObject:Any, fieldName: String): List<String>? {
        try {
            val declaredField = localObject.javaClass.getDeclaredField(fieldName)
            declaredField.isAccessible = true
            val keys: Set<*> = (declaredField[localObject] as Map<*, *>).keys
            // An empty cache gives null, the same as a failed lookup.
            if (keys.isEmpty()) return null
            val keyIter: Iterator<*> = keys.iterator()
            val keyList: MutableList<String> = ArrayList()
            while (keyIter.hasNext()) {
                val key = keyIter.next()
                if (key is String && !TextUtils.isEmpty(key)) {
                    // Only the lowercased copy is used for matching. The key is added with its
                    // original case.
                    val str = key.toLowerCase(Locale.getDefault())
                    // Classes from the platform, support and common library packages are skipped.
                    if (!str.startsWith("android.support") && !str.startsWith("javax.") && !str.startsWith("android.webkit")
                        && !str.startsWith("java.util") && !str.startsWith("android.widget") && !str.startsWith("sun.") && !str.startsWith(
                            "androidx."
                        )
                    ) {
                        keyList.add(key)
                    }
                }
            }
            if (keyList.isNotEmpty()) return keyList
        } catch (e: Exception) {
        }
        return null
    }

}
