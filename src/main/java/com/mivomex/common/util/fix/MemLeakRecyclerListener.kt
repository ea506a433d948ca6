package com.mivomex.common.util.fix

/**
 * @description:
 *  View 的内存泄漏监听接口
 */
interface MemLeakRecyclerListener {
}
