package com.bx.im.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * Desc: 文件工具类
 */
object IMFileUtils {

    /**
     * 读本地文件
     */
    fun readFileText(filePath: String, fileName: String): String? {
        // Returns null when the file is missing or a read fails. Lines are joined without
        // separators, so "a\nb" reads as "ab".
        AppMethodBeat.i(50187)
        var ret: String?
        val file = File(filePath, fileName)
        if(!file.exists()){
            val print = StringBuffer()
            val fs = File(filePath).listFiles()
            if (fs != null) {
                for(f in fs)
                    print.append(f.absolutePath).append(" , ")
            }
            AppMethodBeat.o(50187)
            return null
        }else{
            val content = StringBuilder()
            // Opened outside the try, so a file that exists but cannot be opened throws
            // FileNotFoundException to the caller.
            val st = FileInputStream(file)
            val isr = InputStreamReader(st)
            val br = BufferedReader(isr)


            try {
                do{
                    val line = br.readLine()?:break
                    content.append(line)
                }
                while(true)
                ret = content.toString()
            }
            catch(e: Exception) {
                LogUtil.logWithTag("IMFileUtils", "读取本地文件内容失败: ${file.absolutePath}")
                AppMethodBeat.o(50187)
                return null
            }
        }
        AppMethodBeat.o(50187)
        return ret
    }

}
