package com.ixrovio.compress.libz

import java.io.ByteArrayOutputStream
import java.util.zip.Inflater

/**
 * zlib 解压
 */
object LibZ {

    /**
     * 解压 zlib 数据，按 UTF-8 还原成文本
     */
    @JvmStatic
    fun uncompress(data: ByteArray): String {
        val inflater = Inflater()
        inflater.setInput(data)
        val out = ByteArrayOutputStream(data.size * 2)
        val buffer = ByteArray(1024)
        try {
            while (!inflater.finished()) {
                val count = inflater.inflate(buffer)
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                out.write(buffer, 0, count)
            }
        } finally {
            inflater.end()
        }
        return out.toString("UTF-8")
    }
}
