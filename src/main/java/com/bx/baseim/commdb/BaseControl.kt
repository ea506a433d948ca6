/*
 * Generic wrapper that holds a Room DAO and inserts whole lists through it.
 */
package com.bx.baseim.commdb

/**
 * Description: 基本操作
 */
open class BaseControl<T>(dao:BaseDao<T>){

    protected val dao:BaseDao<T> = dao

    fun insertItems(items:List<T>) {
        dao.insertList(items)
    }
}
