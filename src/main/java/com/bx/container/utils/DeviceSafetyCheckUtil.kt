/*
 * Gathers device-integrity signals into sentry bean objects. collectXposedInfo loads the Xposed
 * helper class by reflection, reads three of its cache maps and stores the keys that are not
 * library classes as comma-joined strings. collectRootInfo records Build.TAGS, the output of
 * running which su, and whether a superuser APK is present. Both methods catch the Exceptions
 * raised by these lookups, so a failed probe leaves its field null or empty rather than aborting
 * the call.
 */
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
        val xposeClass = XposeClass()
        val xposed = Xposed()
        try {
            // This is looked up through the system class loader. If the class is absent, the
            // exception is caught below and the three cache fields stay null.
            val helpers =ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers").newInstance()
            helpers?.let {
                // Each call returns null when its field is missing, empty, not a Map, or left
                // empty after filtering.
                val fieldKeys = filterCacheKeys(helpers, "fieldCache")
                val methodKeys = filterCacheKeys(helpers, "methodCache")
                val consKeys = filterCacheKeys(helpers, "constructorCache")

                // joinToString separates the kept keys with ", "; a null list leaves the field null.
                xposed.fieldCache = fieldKeys?.joinToString()
                xposed.methodCache = methodKeys?.joinToString()
                xposed.constructorCache = consKeys?.joinToString()
            }
        } catch (e: Exception) {
        }
        xposeClass.xposed=xposed
        return xposeClass

    }


    @JvmStatic
    fun collectRootInfo(): RootClass {
        val rootClass=RootClass()
        val su=SuBean()
        su.buildTags = Build.TAGS

        // Output of "which su", empty when no su binary is found
        val localStringBuffer = StringBuffer()
        try {
            // A missing which binary makes exec throw. That is caught below, so su.localProcess
            // ends up as an empty string.
            val localProcess: Process = Runtime.getRuntime().exec(arrayOf<String>("/system/xbin/which", "su"))
            val localBufferedReader = BufferedReader(InputStreamReader(localProcess?.inputStream))
            try {
                var line: String? = localBufferedReader.readLine()
                while (line != null) {
                    // Lines are appended without a separator, so multi-line output is run together
                    // into one string.
                    localStringBuffer.append(line)
                    line = localBufferedReader.readLine()
                }
            } finally {
                // The nested finally makes sure destroy still runs if close throws.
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

        rootClass.su=su

        return rootClass

    }


    /**
     * Returns the cache keys that are not framework or library classes, or null if there are none.
     */
    @SuppressLint("PrivateApi")
    private fun filterCacheKeys(localObject:Any, fieldName: String): List<String>? {
        try {
            val declaredField = localObject.javaClass.getDeclaredField(fieldName)
            declaredField.isAccessible = true
            // The value is cast to Map. A null or non-map value throws here, and the method
            // returns null.
            val keys: Set<*> = (declaredField[localObject] as Map<*, *>).keys
            if (keys.isEmpty()) return null
            val keyIter: Iterator<*> = keys.iterator()
            val keyList: MutableList<String> = ArrayList()
            while (keyIter.hasNext()) {
                val key = keyIter.next()
                if (key is String && !TextUtils.isEmpty(key)) {
                    // Lowercasing makes the prefix test case-insensitive, but the original key is
                    // the one kept. For example, a key "Java.util.List" lowers to a java.util
                    // prefix and is dropped.
                    val lowerKey = key.toLowerCase(Locale.getDefault())
                    if (!lowerKey.startsWith("android.support") && !lowerKey.startsWith("javax.") && !lowerKey.startsWith("android.webkit")
                        && !lowerKey.startsWith("java.util") && !lowerKey.startsWith("android.widget") && !lowerKey.startsWith("sun.") && !lowerKey.startsWith(
                            "androidx."
                        )
                    ) {
                        keyList.add(key)
                    }
                }
            }
            // A list emptied by filtering also yields null, so callers cannot tell "no keys" from
            // "all keys filtered".
            if (keyList.isNotEmpty()) return keyList
        } catch (e: Exception) {
        }
        return null
    }

}
