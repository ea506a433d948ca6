/*
 * Wraps a batch of messages of type 900. parseData keeps the batchMsg array raw, and each call to
 * getBatchMsg parses every element again through LiveCustomMessageParser.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class CRoomBatchMessage : AbsCRoomMessage(900) {

    private var batchMsg: JSONArray? = null

    override fun parseData(data: JSONObject) {
        // super.parseData is not called, so only the array is kept.
        batchMsg = data.getJSONArray("batchMsg")
    }

    fun getBatchMsg(): List<AbsCRoomMessage>? {
        batchMsg?.let {
            try {
                val array = mutableListOf<AbsCRoomMessage>()
                val iterator = it.listIterator()
                while (iterator.hasNext()) {
                    val json = iterator.next() as JSONObject
                    val msg = LiveCustomMessageParser.parse(json.toJSONString())
                    // Parsed results that are not AbsCRoomMessage are dropped silently.
                    if (msg is AbsCRoomMessage) {
                        array.add(msg)
                    }
                }
                return array
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun needFilter(): Boolean {
        return true
    }
}
