/*
 * Packs files into a flat zip archive and unpacks one into a directory. zipDatabase collects a
 * database file with its -shm and -wal companions for zipFiles, which owns the output stream while
 * writeFilesToZip writes one entry per file. unzipFile prepares the target directory and hands off
 * to extractZip, which streams each entry to disk and deletes the archive once all entries are
 * written. Zipping throws IOException to the caller, while unzipping only logs failures and
 * returns normally.
 */
package com.bx.im.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun zipDatabase(zipFile: File, dbFile: File) {
        AppMethodBeat.i(50318)
        // For app.db this yields app.db, then app.db-shm and app.db-wal when each exists as a
        // regular file, so pages still held in the write-ahead log go into the archive too.
        val filePaths = mutableListOf<File>().apply {
            add(dbFile)
            val dbShmFile = File(dbFile.absolutePath + "-shm")
            if (dbShmFile.isFile && dbShmFile.exists()) {
                add(dbShmFile)
            }
            val dbWalFile = File(dbFile.absolutePath + "-wal")
            if (dbWalFile.isFile && dbWalFile.exists()) {
                add(dbWalFile)
            }
        }

        zipFiles(zipFile, filePaths)
        AppMethodBeat.o(50318)
    }

    fun unzipFile(zipFilePath: String, unzipDir: String) {
        AppMethodBeat.i(50322)
        val unzipDirectory = File(unzipDir)
        // A regular file at the target path is removed so that mkdirs can create the directory
        // there; an existing directory keeps its current contents.
        if (unzipDirectory.isFile) unzipDirectory.delete()
        if (!unzipDirectory.exists()) unzipDirectory.mkdirs()
        val zipFile = File(zipFilePath)
        if (!zipFile.exists()) {
            LogUtil.logWithTag("ZipUtils", "目标zip文件不存在:$zipFilePath")
            AppMethodBeat.o(50322)
            return
        }

        extractZip(zipFile, unzipDirectory)
        AppMethodBeat.o(50322)
    }

    fun extractZip(zipFile: File, unzipDir: File) {
        AppMethodBeat.i(50323)
        var zis: ZipArchiveInputStream? = null
        try {
            // Entry names are read as UTF-8, Unicode extra fields are ignored, and stored entries
            // that use a data descriptor are accepted.
            zis = ZipArchiveInputStream(zipFile.inputStream(), "UTF-8", false, true)
            while (true) {
                val entry = zis.nextEntry ?: break
                if (!zis.canReadEntryData(entry)) {
                    LogUtil.e("ZipUtils", "Can't read entry: $entry")
                    continue
                }
                val entryName = entry.name

                // Skip entries that could escape the target directory
                if (entryName == null || entryName.contains("../")) {
                    continue
                }

                if (entry.isDirectory) {
                    // Directory entry names end with a separator, so dropping the last character
                    // turns "img/" into "img" before the directory is created.
                    val substring = entryName.substring(0, entryName.length - 1)
                    val file = File(unzipDir.toString() + File.separator + substring)
                    if (!file.exists()) file.mkdirs()
                    continue
                }

                val file = File(unzipDir.toString() + File.separator + entryName)
                file.parentFile?.let {
                    if (!it.exists()) it.mkdirs()
                }

                // A failure here is only logged; any exception from opening the output stream
                // below ends the whole extraction through the outer catch.
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    LogUtil.warn("ZipUtils", "createNewFile e =" + e.message)
                    e.printStackTrace()
                }

                val fos = FileOutputStream(file)
                fos.use { fileOutputStream ->
                    val buff = ByteArray(1024)
                    do {
                        val readBytes = zis!!.read(buff)
                        if (readBytes > 0) {
                            fileOutputStream.write(buff, 0, readBytes)
                            fileOutputStream.flush()
                        } else {
                            break
                        }
                    } while (true)
                }
            }
            // Reached only when every entry was processed without an exception, so a failed
            // extraction leaves the archive in place.
            zipFile.delete()
        } catch (e: Exception) {
            LogUtil.e("ZipUtils", "unzip failed:" + e.message)
        } finally {
            CloseUtils.closeQuietly(zis)
            AppMethodBeat.o(50323)
        }
    }

    @Throws(IOException::class)
    fun zipFiles(zipFile: File, files: List<File>) {
        AppMethodBeat.i(50319)
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use {
            writeFilesToZip(it, files)
        }
        AppMethodBeat.o(50319)
    }

    /**
     * The stream is left open; its owner, such as zipFiles, must close it to finish the archive.
     */
    @Throws(IOException::class)
    fun writeFilesToZip(outStream: ZipOutputStream, files: List<File>) {
        AppMethodBeat.i(50321)
        files.forEach { filePath ->
            outStream.putNextEntry(ZipEntry(filePath.name))
            BufferedInputStream(FileInputStream(filePath)).use { inputStream ->
                inputStream.copyTo(outStream)
            }
        }
        AppMethodBeat.o(50321)
    }

}
