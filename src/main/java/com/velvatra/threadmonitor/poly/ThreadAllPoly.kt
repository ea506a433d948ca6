/*
 * Builds three text reports over every tracked thread and pool and sends each one through the
 * caller's (tag, message) callback. computeAllThread fetches the list once and sorts it oldest
 * callTime first. It then runs key grouping, time bucketing and per-item dumps, in that order,
 * over the same sorted list. Threads that belong to a pool are folded under that pool by keyCode
 * rather than counted on their own.
 */
package com.velvatra.threadmonitor.poly

import android.util.SparseArray
import android.util.SparseIntArray
import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl

object ThreadAllPoly {

    /**
     * 线程池，线程汇总方法
     */
    fun computeAllThread(polyCallback: ((tag: String, msg: String) -> Unit)?) {
        // With no callback there is nowhere to report, so the list is not even fetched.
        if (polyCallback == null) {
            return
        }
        val threadArray: ArrayList<IPolyModel> = ThreadInfoUtilImpl.getAllList()
        //时间最久的在首位
        if (threadArray.size > 1) {
            // The time pass relies on this order, because it only skips repeats of a bucket that
            // are adjacent. Child lists also follow call-time order.
            threadArray.sortBy { it.callTime() }
        }
        computeAllThreadByKey(threadArray, polyCallback)
        computeAllThreadByTime(threadArray, polyCallback)
        computeAllThreadItem(threadArray, polyCallback)
    }

    /**
     * 相同key去重并统计数量，按数量倒序
     */
    private fun computeAllThreadByKey(threadArray: ArrayList<IPolyModel>, polyCallback: ((tag: String, msg: String) -> Unit)?) {
        //集合，不分组,去重，并排序
        val allArray = ArrayList<IPolyModel>(threadArray.size)
        //线程池中存在的线程
        val existPool = HashSet<Int>()
        //线程池的子线程统计
        val subThreadMsg = SparseArray<String>()
        // First pass: each thread with a poolKey is marked to be skipped later, and its child line
        // is appended to that pool's entry, joined by newlines.
        threadArray.forEach {
            if (it is SinglePolyModel && it.poolKey() != null) {
                val poolKey = it.poolKey()!!
                existPool.add(it.keyCode())
                val existValue = subThreadMsg.get(poolKey)
                if (existValue == null) {
                    subThreadMsg.put(poolKey, it.string("allThread_array_key_child"))
                } else {
                    subThreadMsg.put(poolKey, existValue + " \n" + it.string("allThread_array_key_child"))
                }
            }
        }
        //key->key去重后的数量,key->key下的子线程
        val keyMap = HashMap<String, Int>()
        val keyChildMap = HashMap<String, String>()
        //相同key去重并统计数量
        threadArray.forEach {
            // Second pass skips pool-owned threads so they are not counted twice. Remaining models
            // are grouped by key with asChildCount summed, and only the first model per key enters
            // allArray as the group's representative.
            if (existPool.contains(it.keyCode())) {
                return@forEach
            }
            val chindMsg = subThreadMsg.get(it.keyCode())
            val key = it.key()
            val keyNum = keyMap[key]
            val keyChild = keyChildMap[key]
            if (keyNum == null) {
                keyMap[key] = it.asChildCount()
                if (chindMsg == null) {
                    keyChildMap[key] = it.asChildValue()
                } else {
                    // A pool with collected child lines is written as (keyCode, childCount, lines)
                    // rather than its plain asChildValue.
                    val value = "(${it.keyCode()}, ${it.asChildCount()}, ${chindMsg})"
                    keyChildMap[key] = value
                }
                allArray.add(it)
            } else {
                keyMap[key] = keyNum + it.asChildCount()
                if (chindMsg == null) {
                    keyChildMap[key] = keyChild + ", " + it.asChildValue()
                } else {
                    val value = "(${it.keyCode()}, ${it.asChildCount()}, ${chindMsg})"
                    keyChildMap[key] = keyChild + ", " + value
                }
            }
        }
        //去重按数量从多到少排序
        if (allArray.size > 1) {
            // Orders groups by their total, largest first. The sort is stable, so equal totals
            // keep call-time order.
            allArray.sortByDescending { keyMap[it.key()] ?: -1 }
        }

        val msg = StringBuilder()
        val msg5 = StringBuilder()
        msg.append("allThread_array_key_all" + "-----------------------------------------------------------" + allArray.size + "\n")
        msg5.append("allThread_array_all_5" + "-----------------------------------------------------------" + allArray.size + "\n")

        allArray.forEachIndexed { index, item ->
            val thread = keyMap[item.key()] ?: -1
            // Pools are labelled p and threads t, followed by their rank. A pool's child list
            // starts with a comma.
            val line = if (item is PoolPolyModel) {
                " - p" + index + ", " + item.string("allThread_array_key_all") + ", 总数: " + thread + ", Child:[, ${keyChildMap[item.key()]}]\n"
            } else {
                " - t" + index + ", " + item.string("allThread_array_key_all") + ", 总数: " + thread + ", Child:[${keyChildMap[item.key()]}]\n"
            }
            // The first five ranked groups also go into the short report, which is sent before the
            // full one.
            if (index < 5) {
                msg5.append(line)
            }
            msg.append(line)
        }
        polyCallback?.invoke("allThread_array_all_5", msg5.toString())
        polyCallback?.invoke("allThread_array_key_all", msg.toString())
    }

    /**
     * 按调用时间分段统计数量，输出数量超过10的时间段
     */
    private fun computeAllThreadByTime(timeArray: ArrayList<IPolyModel>, polyCallback: ((tag: String, msg: String) -> Unit)?) {
        // callTime is reduced modulo this value and then divided into buckets of 2000, e.g.
        // 1700000123456 gives 123456 / 2000 = bucket 61.
        val TIME_MOD = 10000000000L//时间前缀
        val TIME_RA = 2000//间距

        val timeCountArray = SparseIntArray()
        timeArray.forEach {
            // First pass only counts models per bucket.
            val timePoint = ((it.callTime() % TIME_MOD) / TIME_RA).toInt()
            timeCountArray.put(timePoint, timeCountArray.get(timePoint, 0) + 1)
        }
        var lastPoint = -1
        // The header's count is twice the number of distinct buckets.
        polyCallback?.invoke("allThread_array_time", "allThread_array_time" + "-----------------------------------------------------------" + timeCountArray.size() * 2 + " time:" + System.currentTimeMillis() + "\n")
        timeArray.forEach {
            val timePoint = ((it.callTime() % TIME_MOD) / TIME_RA).toInt()
            // When a bucket has more than 10 entries, its first model is printed and later
            // adjacent entries in that bucket are skipped. A bucket with 10 or fewer prints
            // nothing and leaves lastPoint unchanged.
            if (timePoint == lastPoint) {
                return@forEach
            }
            val curPoint = timeCountArray[timePoint]
            if (curPoint > 10) {
                polyCallback?.invoke("allThread_array_time", curPoint.toString() + " " + it.string("allThread_array_time"))
                lastPoint = timePoint
            }
        }
    }

    private fun computeAllThreadItem(threadArray: ArrayList<IPolyModel>, polyCallback: ((tag: String, msg: String) -> Unit)?) {
        val tagName = "allThread_item"
        // Full dump: a header with the count, one detailed line per model in call-time order, then
        // a closing rule.
        polyCallback?.invoke(tagName, tagName + "-----------------------------------------------------------" + threadArray.size + "\n")
        threadArray.forEach {
            polyCallback?.invoke(tagName, it.string(tagName))
        }
        polyCallback?.invoke(tagName, tagName + "-----------------------------------------------------------")
    }
}
