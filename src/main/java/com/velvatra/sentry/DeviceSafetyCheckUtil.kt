/*
 * Collects device-environment signals as strings or small holder objects: supported ABIs,
 * reflected Xposed helper caches, the app files path, su lookup output and Superuser.apk presence.
 * It also gathers input method descriptions, screen metrics and an MD5 string derived from the
 * system framework directory listing. The methods are independent of each other, and most swallow
 * exceptions. They fall back to null, an empty string or a partly filled holder, so callers can
 * gather each signal without guarding every call. Every method brackets its work with
 * AppMethodBeat.i/o using a per-method id, and each return path issues the matching exit call.
 */
package com.velvatra.sentry

import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.inputmethod.InputMethodInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.DeviceInfoUtil
import com.velvatra.util.base.MD5Util
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Locale

object DeviceSafetyCheckUtil {


    @JvmStatic
    fun getAbiInfo(context: Context?): String? {
        // Below API 21 the SUPPORTED_* ABI fields do not exist, so an empty string is returned. A
        // null context or a failure yields null instead, which lets callers tell the two cases
        // apart.
        AppMethodBeat.i(9874)
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            AppMethodBeat.o(9874)
            return ""
        }
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Output is three labelled, comma-terminated lists run together, e.g.
                // abis:arm64-v8a,armeabi-v7a,abis32:armeabi-v7a,abis64:arm64-v8a, with no
                // separator between sections other than the trailing comma.
                val buffer = StringBuffer()
                //获取所有支持的abis
                buffer.append("abis:")
                val abis = Build.SUPPORTED_ABIS
                // The arrays are treated as nullable; a null array leaves its label followed
                // directly by the next label.
                abis?.forEach {
                    buffer.append(it).append(",")
                }
                buffer.append("abis32:")
                val abis32 = Build.SUPPORTED_32_BIT_ABIS
                abis32?.forEach { buffer.append(it).append(",") }


                //获取所有支持的abis64
                buffer.append("abis64:")
                val abis64 = Build.SUPPORTED_64_BIT_ABIS
                abis64?.forEach { buffer.append(it).append(",") }

                val toString = buffer.toString()
                AppMethodBeat.o(9874)
                return toString
            } catch (e: Exception) {
            }
        }
        // Reached only when context is null or building the string threw.
        return null.also { AppMethodBeat.o(9874) }
    }


    @JvmStatic
    fun getXposedInfo(): XposeClass? {
        AppMethodBeat.i(9876)
        // The returned holder always contains an Xposed object. Its cache fields stay null if
        // XposedHelpers cannot be loaded or instantiated, or if a cache yields no names.
        val xps = XposeClass()
        val x = Xposed()
        try {
            //分别读取三个方法
            //通过 getHookCacheNames 读取 de.robv.android.xposed.XposedHelpers 实例的缓存
            val xposeHelper = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers").newInstance()
            // Each cache is read reflectively by field name. joinToString uses comma-space
            // separation, so [a.B, c.D] becomes "a.B, c.D", and a null list leaves the field null.
            xposeHelper?.let {
                val fieldCache = getHookCacheNames(it, "fieldCache")
                val methodCache = getHookCacheNames(it, "methodCache")
                val constructorCache = getHookCacheNames(it, "constructorCache")
                x.fieldCache = fieldCache?.joinToString()
                x.methodCache = methodCache?.joinToString()
                x.constructorCache = constructorCache?.joinToString()
            }
        } catch (ex: Exception) {
        }
        xps.xposed = x
        return xps.also { AppMethodBeat.o(9876) }
    }


    /**
     * 检测是否有安装虚拟空间
     */
    @JvmStatic
    fun getVirtualAppInfo(context: Context?): VirtualApp? {
        AppMethodBeat.i(9871)
        val virtualAp = VirtualApp()
        context?.run {
            try {
                // The path of the app's private files directory is recorded as is; a null context
                // or a failure leaves the field null.
                virtualAp.virtualApp = filesDir?.absolutePath
            } catch (e: Exception) {
            }
        }
        return virtualAp.also { AppMethodBeat.o(9871) }
    }


    /**
     * 获取是否root
     */
    @JvmStatic
    fun getRootInfo(): RootClass? {
        AppMethodBeat.i(9881)
        val rc = RootClass()
        val suBean = SuBean()
        // Build.TAGS is copied verbatim into the result for later inspection.
        suBean.buildTags = Build.TAGS
        val buffer = StringBuffer()
        try {
            // Runs which su from /system/xbin and concatenates its stdout, normally the su path
            // when one is found, without newlines into localProcess. Any failure, such as which
            // being absent, leaves it empty.
            val process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val reader = BufferedReader(InputStreamReader(process?.inputStream))
            try {
                var line: String? = null
                while (reader.readLine().also { line = it } != null) {
                    buffer.append(line)
                }
            } finally {
                // The nested finally makes sure the process is destroyed even if closing the
                // reader throws.
                try {
                    reader.close()
                } finally {
                    process.destroy()
                }
            }
        } catch (ex: Exception) {
            //异常无需处理...
        }
        suBean.localProcess = buffer.toString()
        suBean.isSuperuserExist = hasSuperuserApk()
        rc.su = suBean
        return rc.also { AppMethodBeat.o(9881) }
    }

    /**
     * 监测是否存在 Superuser.apk [/system/app]
     */
    @JvmStatic
    fun hasSuperuserApk(): Boolean {
        AppMethodBeat.i(9879)
        try {
            // Only this one fixed path is checked, and any exception during the check counts as
            // absent.
            val file = File("/system/app/Superuser.apk")
            if (file.exists()) {
                AppMethodBeat.o(9879)
                return true
            }
        } catch (e: Exception) {
        }
        return false.also { AppMethodBeat.o(9879) }
    }


    /**
     * Reads a Map field from the given object by reflection and returns its String keys. It drops
     * empty names and names whose lowercased form starts with android.support, javax.,
     * android.webkit, java.util, android.widget, sun. or androidx., and it skips non-String keys.
     * Returns null when the field is missing, is not a Map or is empty, or when every key is
     * filtered out.
     */
    fun getHookCacheNames(localObject: Any, fieldName: String): List<String>? {
        AppMethodBeat.i(9878)
        try {
            val localField = localObject.javaClass.getDeclaredField(fieldName)
            localField.isAccessible = true
            val cache = localField[localObject] as Map<*, *>
            val keySet = cache.keys
            if (keySet == null || keySet.isEmpty()) {
                AppMethodBeat.o(9878)
                return null
            }
            val iterator = keySet.iterator()
            val finalList: MutableList<String> = ArrayList()
            while (iterator.hasNext()) {
                var element = iterator.next()
                if (element != null && element is String) {
                    val name = element as String
                    if (name.isEmpty()) {
                        continue
                    }
                    // Prefixes are compared after lowercasing in the default locale, so a key like
                    // AndroidX.Foo is dropped as well.
                    if (name.toLowerCase(Locale.getDefault()).startsWith("android.support")) {
                        continue
                    }
                    if (name.toLowerCase(Locale.getDefault()).startsWith("javax.")) {
                        continue
                    }
                    if (name.toLowerCase(Locale.getDefault()).startsWith("android.webkit")) {
                        continue
                    }
                    if (name.toLowerCase(Locale.getDefault()).startsWith("java.util")) {
                        continue
                    }
                    if (name.toLowerCase(Locale.getDefault()).startsWith("android.widget")) {
                        continue
                    }
                    if (name.toLowerCase(Locale.getDefault()).startsWith("sun.")) {
                        continue
                    }
                    if (name.toLowerCase(Locale.getDefault()).startsWith("androidx.")) {
                        continue
                    }

                    finalList.add(name)
                }
            }
            if (finalList.isNotEmpty()) {
                AppMethodBeat.o(9878)
                return finalList
            }
        } catch (localThrowable: Exception) {
        }
        AppMethodBeat.o(9878)
        return null
    }

    /**
     * Walks path depth-first, appending the plain names (not paths) of files to the caller's
     * fileNames accumulator. Subdirectories recurse into the same list, and their return value is
     * ignored. Returns null if path is missing, is not a listable directory or is empty; otherwise
     * it returns the same list instance that was passed in. Equal names in different folders are
     * each added.
     */
    fun listFileNames(path: String, fileNames: ArrayList<String>): List<String>? {
        AppMethodBeat.i(9888)
        val file = File(path)
        if (!file.exists()) {
            AppMethodBeat.o(9888)
            return null
        }

        val fs = file.listFiles()
        if (fs == null || fs.isEmpty()) {
            AppMethodBeat.o(9888)
            return null
        }
        for (f in fs) {
            if (f.isFile) {
                val _name = f.name
                fileNames.add(_name)
            } else if (f.isDirectory) {
                listFileNames(f.absolutePath, fileNames)
            }
        }
        return fileNames.also { AppMethodBeat.o(9888) }
    }

    fun getInputMethodNames(context: Context?): List<String> {
        AppMethodBeat.i(9884)
        val inputMethods: List<InputMethodInfo> = DeviceInfoUtil.getInputMethods(context)
         var inputMethodNames = arrayListOf<String>()

        inputMethods.forEach { p ->
            inputMethodNames.add("InputMethodInfo{" + p.serviceName + ",settings:" + p.settingsActivity + "}")
        }
        return inputMethodNames.also { AppMethodBeat.o(9884) }
    }


    /**
     * Returns width, height and densityDpi as one comma-joined string, e.g. 1080,2340,440. Width
     * and height come from LuxScreenUtil, while density uses the EnvironmentService context.
     */
    fun getScreenInfo(): String {
        AppMethodBeat.i(9886)
        val phoneWidth = LuxScreenUtil.getScreenWidth()
        val phoneHeight = LuxScreenUtil.getScreenHeight()
        val getContext = EnvironmentService.getInstance().context
        val phoneDpi = LuxScreenUtil.getDisplayMetrics(getContext).densityDpi
        return "$phoneWidth,$phoneHeight,$phoneDpi".also { AppMethodBeat.o(9886) }
    }

    /**
     * Lists file names under the system root's framework directory and returns an MD5 string of a
     * joined form. It returns an empty string if nothing is listed or if the MD5 algorithm is
     * unavailable.
     */
    fun getSystemMd5(): String {
        AppMethodBeat.i(9890)
        var systemSb = arrayListOf<String>()
        val rootDir = Environment.getRootDirectory()
        listFileNames(rootDir.path + "/framework", systemSb)
        // The accumulator is checked rather than the return value of listFileNames; when the
        // directory is missing, the accumulator simply stays empty.
        if (systemSb.isEmpty()) {
            return "".also { AppMethodBeat.o(9890) }
        }
        val systemStr = systemSb.joinToString(transform = { "" })
        return if (systemStr.isNullOrEmpty()) {
            ""
        } else {
            try {
                MD5Util.getMD5(systemStr)
            } catch (e: NoSuchAlgorithmException) {
                ""
            }
        }.also { AppMethodBeat.o(9890) }
    }

}
