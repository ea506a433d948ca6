/*
 * Manages a beauty-effect asset bundle and its native libraries. It unzips an archive from the
 * app's external files directory, then copies the two .so files for the build's ABI from the
 * extracted bytedance_so tree into a private jniLibs directory, compares copies by MD5 and loads
 * them with System.load. All paths and the 64-bit flag are lazy values computed once per process
 * and shared by every method. Unzipping must come before preCopy2App or initSoFiles, because the
 * copy sources are read under assetsSdCardDirAbsPath. provideSoFile is the single place that turns
 * a SoFile into its four source and target paths for a callback.
 */
package com.ixrovio.beauty.utils

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.alibaba.fastjson.util.IOUtils
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.FileUtil
import com.velvatra.util.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object AssetsUtil {

    /**
     * These are relative directories under both roots; provideSoFile prefixes a separator and
     * appends the file name, giving for example "/bytedance_so/arm64-v8a/libeffect.so".
     */
    private val soDir32 = "bytedance_so" + File.separator + "armeabi-v7a"
    private val soDir64 = "bytedance_so" + File.separator + "arm64-v8a"

    /**
     * matchMd5 falls back to this instance's md5FromOS when it is passed a null LoadFile.
     */
    val loadFile = LoadFile("da1dbaf1552121241c7bf648233eee6d",
            "https://cdn.example/config/c91320ea52964ecfa076d2fa60182138.zip",
            "3f67175b18d563f67aac701dc7b5f395",
            "https://cdn.example/config/9bb2269db7744d549416336356f0ef71.zip",
            "d9529283bfc0155f5818c310897e38da",
            "https://cdn.example/config/129d543742eb46e5b4cc440916a0f497.zip")

    /**
     * forEach follows array order, so libc++_shared.so is copied, checked and loaded before
     * libeffect.so.
     */
    private val soFilesLazy = lazy {
        arrayOf(SoFile("libc++_shared.so", soDir32, soDir64), SoFile("libeffect.so", soDir32, soDir64))
    }

    /**
     * sd卡路径
     */
    val sdCardAbsPath by lazy {
        // Falls back to an empty string when getExternalFilesDir returns null, so the derived
        // paths become rooted ones such as "/beauty_assets.zip".
        EnvironmentService.getInstance().context.getExternalFilesDir(null)?.absolutePath ?: ""
    }

    /**
     * 压缩包路径
     */
    val zipFilePath by lazy {
        sdCardAbsPath + File.separator + "beauty_assets.zip"
    }

    /**
     * sd解压资源路径
     */
    val assetsSdCardDirAbsPath by lazy {
        sdCardAbsPath + File.separator + "assets"
    }

    /**
     * getDir with mode 0 (MODE_PRIVATE) creates the directory if it is missing; "assets" is
     * appended so both roots share the same relative .so layout.
     */
    val jniAbsPath by lazy {
        (EnvironmentService.getInstance().context.getDir("jniLibs", 0)?.absolutePath ?: "") + File.separator + "assets"
    }

    /**
     * The flavor is read once, so a later change to EnvironmentService's flavor does not switch
     * the ABI used.
     */
    private val flavor64Lazy = lazy { isArm64V8a() }

    private fun getSoFiles() = soFilesLazy.value

    private fun isFlavor64() = flavor64Lazy.value

    @JvmStatic
    fun copyFileToTarget(fromFilePath: String, targetFilePath: String): Boolean {
        return try {
            val fromFile = File(fromFilePath)
            val targetFile = File(targetFilePath)
            val targetDir = targetFile.parent ?: ""
            ensureDir(targetDir)
            copyFileFromDir(fromFile.parent ?: "", fromFile.name, targetDir, targetFile.name, true)
            LogUtil.i("AssetsUtil", "AssetsUtil，copyPath2Target, finished, target: $targetFilePath")
            true
        } catch (e: Exception) {
            LogUtil.e("AssetsUtil", "AssetsUtil，copyPath2Target, error: ${Log.getStackTraceString(e)}")
            e.printStackTrace()
            false
        }
    }

    /**
     * 将 SD 卡上的资源压缩包解压到 SD 卡指定位置
     * @return true 解压完成
     */
    @JvmStatic
    fun unzipAssets(): Boolean {
        return try {
            LogUtil.i("AssetsUtil", "AssetsUtil, unZip, fromFile: $zipFilePath")
            if (!File(zipFilePath).exists()) {
                return false
            }
            unzipFile(zipFilePath, sdCardAbsPath)
            true
        } catch (e: Exception) {
            LogUtil.e("AssetsUtil", "AssetsUtil, unZip, error: ${Log.getStackTraceString(e)}")
            false
        }
    }

    /**
     * 删除解压文件夹及压缩包
     */
    @JvmStatic
    fun deleteUnzipDirs() {
        // Only the result for the extracted folder is logged; the zip deletion result is
        // discarded.
        val result = FileUtil.deletePath(assetsSdCardDirAbsPath)
        LogUtil.i("AssetsUtil", "AssetsUtil, 删除 解压文件夹 $assetsSdCardDirAbsPath -> $result")
        FileUtil.deletePath(zipFilePath)
    }

    /**
     * With force false, an existing target whose available() size is above zero is kept; an empty
     * or missing target is recreated.
     */
    private fun copyFileFromDir(fromDir: String, fromName: String, targetDir: String, targetName: String, force: Boolean) {
        if (targetDir.isEmpty()) {
            LogUtil.e("AssetsUtil", "AssetsUtil, copyPath2Target targetPath is null")
            return
        }
        val targetFile = File(targetDir, targetName)
        if (!force && getFileSize(targetFile) > 0L) {
            LogUtil.i("AssetsUtil", "AssetsUtil, copyPath2Target 不重复copy $targetDir/$targetName}")
            return
        }
        if (targetFile.exists()) {
            targetFile.delete()
        }
        // If the empty target cannot be created, the method returns without throwing, after
        // removing whatever was left.
        try {
            targetFile.createNewFile()
        } catch (e: IOException) {
            targetFile.delete()
            LogUtil.e("AssetsUtil", "AssetsUtil, copyPath2Target createNewFile error: ${Log.getStackTraceString(e)}")

            return
        }
        var input: FileInputStream? = null
        var out: FileOutputStream? = null
        try {
            input = FileInputStream(File(fromDir, fromName))
            out = FileOutputStream(targetFile)
            // Copies in 4096-byte chunks; read returns -1 at end of stream, and only byteCount
            // bytes are written because the last chunk is usually partial.
            val buffer = ByteArray(4096)
            var byteCount = input.read(buffer)
            while (byteCount != -1) {
                out.write(buffer, 0, byteCount)
                byteCount = input.read(buffer)
            }
        } catch (e: IOException) {
            LogUtil.e("AssetsUtil", "AssetsUtil, copyPath2Target, targetPath: $targetDir, error:${Log.getStackTraceString(e)}")
            // Rethrown so that copyFileToTarget can report failure; the finally block still closes
            // both streams.
            throw e
        } finally {
            IOUtils.close(input)
            IOUtils.close(out)
        }
    }

    /**
     * Returns null for an empty path or when mkdirs fails; an existing directory is returned as
     * is.
     */
    private fun ensureDir(path: String): File? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val fileDir = File(path)
        if (!fileDir.exists()) {
            val result: Boolean = fileDir.mkdirs()
            if (!result) {
                return null
            }
        }
        return fileDir
    }

    /**
     * Uses available() on a fresh stream as the size; a missing file or an open failure gives 0.
     */
    private fun getFileSize(file: File?): Long {
        var fileLength = 0L
        if (file?.exists() == true) {
            try {
                FileInputStream(file).use { fis -> fileLength = fis.available().toLong() }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return fileLength
    }

    @JvmStatic
    @Throws(Exception::class)
    fun unzipFile(fromPath: String, toPath: String){
        extractZip(fromPath, toPath)
    }

    @Throws(Exception::class)
    private fun extractZip(fromPath: String, toPath: String) {
        // Entries are read in sequence; within a file entry, read returns -1 at that entry's end,
        // so each inner loop copies exactly one entry.
        ZipInputStream(FileInputStream(fromPath)).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val entryName = entry.name
                // 跳过可能跳出目标目录的条目
                if (entryName?.contains("../") == true) {
                    entry = zis.nextEntry
                    continue
                }
                if (entry.isDirectory) {
                    File(toPath + File.separator + entryName).mkdirs()
                } else {
                    // The target path is built by string concatenation; the parent directory must
                    // already exist from an earlier directory entry, or createNewFile throws and
                    // stops the whole extraction.
                    val targetFile = File(toPath + File.separator + entryName)
                    if (targetFile.exists()) {
                        targetFile.delete()
                    }
                    targetFile.createNewFile()
                    FileOutputStream(targetFile).use { fos ->
                        val buffer = ByteArray(10240)//10kb
                        var len = zis.read(buffer)
                        while (len != -1) {
                            fos.write(buffer, 0, len)
                            len = zis.read(buffer)
                        }
                        fos.flush()
                        fos.close()
                    }
                }
                entry = zis.nextEntry
            }
        }
    }

    /**
     * Copies only the ABI chosen by the flavor; the first failed copy throws, so libraries already
     * copied stay in place and later ones are skipped.
     */
    fun preCopy2App() {
        getSoFiles().forEach { file: SoFile ->
            provideSoFile(file) { sd32: String, sd64: String, app32: String, app64: String ->
                val copied = if (isFlavor64()) {
                    copyFileToTarget(sd64, app64)
                } else {
                    copyFileToTarget(sd32, app32)
                }
                if (!copied) {
                    throw IOException("copy so failed: ${file.fileName}")
                }
            }
        }
    }

    /**
     * 确保 so 已拷贝到应用目录，然后加载
     */
    fun initSoFiles() {
        // The copy is skipped only when every library's target matches its source by MD5.
        if (!isTargetFileSuccess()) {
            preCopy2App()
        }
        // loadSoFromPath rethrows on failure, so a library that fails to load stops the loading of
        // those after it.
        getSoFiles().forEach { file: SoFile ->
            provideSoFile(file) { _: String, _: String, app32: String, app64: String ->
                loadSoFromPath(EnvironmentService.getInstance().context, app32, app64)
            }
        }
    }

    fun deleteSoFiles() {
        val jniPath = jniAbsPath + File.separator
        val isSuccess = FileUtil.deletePath(jniPath)
        LogUtil.i("AssetsUtil", "deleteSo, result:$isSuccess, jniPath:${jniPath}")
    }

    /**
     * Stops at the first mismatch; the do-while checks index 0 before it tests the size.
     */
    fun isTargetFileSuccess(): Boolean {
        var success = true
        var i = 0
        do {
            LogUtil.i("AssetsUtil", "isTargetFileSuccess, index：$i, flavor64: ${isFlavor64()}")
            // The post-increment reads index i and then advances it; with two files the loop
            // checks 0 and then 1.
            provideSoFile(getSoFiles()[i++]) { sd32: String, sd64: String, app32: String, app64: String ->
                if (isFlavor64()) {
                    if (!isMd5Same(sd64, app64)) success = false
                } else {
                    if (!isMd5Same(sd32, app32)) success = false
                }
            }
        } while (success && i < getSoFiles().size)
        LogUtil.i("AssetsUtil", "isTargetFileSuccess, success：$success")
        return success
    }

    fun loadSoFromPath(context: Context, filePath32: String, filePath64: String) {
        // These two flags are used only in the failure report.
        val APP64 = OSUtil.is64BitProcess(context)
        val CPU64 = OSUtil.is64BitDevice()
        try {
            systemLoad(filePath32, filePath64)
            onLoaded()
        } catch (e: Throwable) {
            LogUtil.e("AssetsUtil", "AssetsUtil, loadSoFromPath firstFailed, ${Log.getStackTraceString(e)}")
            // Only the digest for the active ABI is computed; the other value stays empty in the
            // log and the report.
            val md5Of32 = if (!isFlavor64()) "${CeresFileUtils.computeFileMd5Hex(File(filePath32))}, $filePath32" else ""
            val md5Of64 = if (isFlavor64()) "${CeresFileUtils.computeFileMd5Hex(File(filePath64))}, $filePath64" else ""
            LogUtil.d("AssetsUtil", "AssetsUtil，SenseFileUtil MD532 = $md5Of32 , " +
                "MD564 = $md5Of64")
            val attribute = ArrayMap<String, String>()
            attribute["CPU_APP"] = "isCPU64 = $CPU64, isAPP64 = $APP64, is64 = ${isFlavor64()}"
            attribute["MD5_32"] = md5Of32
            attribute["MD5_64"] = md5Of64
            attribute["firstFailed"] = Log.getStackTraceString(e)
            // The failure is reported first and then the original Throwable is rethrown to the
            // caller.
            SorakaUtil.reportPreload("preload Failed", attribute)
            throw e
        }
    }

    /**
     * Case-insensitive substring match; a null flavor means the 32-bit paths are used.
     */
    fun isArm64V8a(): Boolean {
        val buildAbiService = EnvironmentService.getInstance().flavor
        return buildAbiService != null && buildAbiService.contains("arm64V8a", true)
    }

    private fun systemLoad(filePath32: String, filePath64: String) {
        LogUtil.i("AssetsUtil", "AssetsUtil,systemLoad,filePath32:$filePath32, filePath64:$filePath64, flavor64:${isFlavor64()}")
        if (isFlavor64()) {
            System.load(filePath64)
        } else {
            System.load(filePath32)
        }
    }

    private fun onLoaded() {
        // 加载成功后的回调，目前无处理
    }

    /**
     * True when the file's digest equals either md5 or the fallback md5FromOS; a missing path or a
     * directory gives false and an empty md5Target.
     */
    fun matchMd5(absolutePath: String, md5: String, file: LoadFile?): Boolean {
        val targetFile = File(absolutePath)
        val md5_os = file?.md5FromOS ?: loadFile.md5FromOS
        var equals = false
        val md5Target = if (targetFile.exists() && targetFile.isFile) {
            CeresFileUtils.computeFileMd5Hex(targetFile).apply {
                equals = TextUtils.equals(md5, this) || TextUtils.equals(md5_os, this)
            }
        } else ""
        LogUtil.i("AssetsUtil",
            "AssetsUtil, matchMd5, equals：$equals , absolutePath:$absolutePath, md5:$md5, md5Target:$md5Target")
        return equals
    }

    /**
     * Requires an existing directory with at least two children; it fails if "resource" or
     * "bytedance_so" exists as a plain file, but it does not check that either is present.
     */
    fun matchUnzip(targetPath: String): Boolean {
        LogUtil.i("AssetsUtil", "matchUnzip, targetPath:$targetPath")
        val fileDirTarget = File(targetPath)
        if (!fileDirTarget.exists() || !fileDirTarget.isDirectory) {
            return false
        }
        val children = fileDirTarget.listFiles()
        val file = arrayOf("resource", "bytedance_so")
        if (children == null || children.size < 2) {
            return false
        }
        children.forEach {
            if (".DS_Store" != it.name && file.contains(it.name) && !it.isDirectory) {
                return false
            }
        }
        return true
    }

    /**
     * Returns false when either file is missing, when any exception occurs or when the jniLibs
     * digest is empty.
     */
    private fun isMd5Same(sdCardPath: String, jniPath: String): Boolean {
        try {
            val sdCardFile = File(sdCardPath)
            val jniFile = File(jniPath)
            if (!sdCardFile.exists()) {
                LogUtil.i("AssetsUtil", "TAG, isMD5Same, $sdCardFile, !sdCardFile.exists()")
                return false
            } else if (!jniFile.exists()) {
                LogUtil.i("AssetsUtil", "TAG, isMD5Same, $jniFile, !jniFile.exists()")
                return false
            }
            val md5SDCardFile = CeresFileUtils.computeFileMd5Hex(sdCardFile)
            val md5JniFile = CeresFileUtils.computeFileMd5Hex(jniFile)
            LogUtil.i("AssetsUtil",
                "AssetsUtil, isMD5Same,  sdCardPath:$sdCardPath, jniPath:$jniPath, \nmd5SDCardFile:$md5SDCardFile, \nmd5JniFile:$md5JniFile, \nsdCardFile.exist:${sdCardFile.exists()}, \njniFile.exists():${jniFile.exists()}")
            return !TextUtils.isEmpty(md5JniFile) && md5JniFile == md5SDCardFile
        } catch (e: java.lang.Exception) {
            LogUtil.e("AssetsUtil", "isMD5Same, ${Log.getStackTraceString(e)}")
            return false
        }
    }

    /**
     * A null file means the callback is never invoked. Arguments are passed as sd32, sd64, app32,
     * app64, for example assetsSdCardDirAbsPath + "/bytedance_so/armeabi-v7a/libc++_shared.so" as
     * the first.
     */
    private fun provideSoFile(file: SoFile?, function: ((String, String, String, String) -> Unit)?) {
        if (file != null) {
            val soPath32 = File.separator + file.filePath32 + File.separator + file.fileName
            val soPath64 = File.separator + file.filePath64 + File.separator + file.fileName
            LogUtil.i("AssetsUtil",
                " AssetsUtil, provider, assetsSDCardDirAbsPath:${assetsSdCardDirAbsPath}, \njniAbsPath:${jniAbsPath}, \nsoPath32:${soPath32}，\nsoPath64:${soPath64}")
            function?.invoke(assetsSdCardDirAbsPath + soPath32, assetsSdCardDirAbsPath + soPath64, jniAbsPath + soPath32,
                jniAbsPath + soPath64)
        }
    }

    /**
     * The callback runs whether or not unzipping succeeded.
     */
    fun unzipThen(nextCallback: () -> Unit) {
        unzipAssets()
        nextCallback()
    }

    /**
     * An exception thrown by successCallback itself is also caught and leads to failedCallback.
     */
    fun preCopyWithFallback(successCallback: () -> Unit, failedCallback: () -> Unit) {
        try {
            preCopy2App()
            successCallback()
        } catch (e: Exception) {
            LogUtil.e("AssetsUtil", "AssetsUtil, copyFileFromSO, error:${Log.getStackTraceString(e)}")
            failedCallback()
        }
    }

}
