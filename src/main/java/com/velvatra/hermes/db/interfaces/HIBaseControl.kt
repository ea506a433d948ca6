/*
 * Declares the generic batch insert, update and delete operations, in list and vararg forms, that
 * each entity control interface here extends.
 */
package com.velvatra.hermes.db.interfaces

interface HIBaseControl<T> {
    fun insertAll(changeList: List<T>)

    fun insert(vararg changeList: T)

    fun updateAll(changeList: List<T>)

    fun update(vararg change: T)

    fun deleteAll(changeList: List<T>)

    fun delete(vararg change: T)

    fun deleteCount(vararg change: T): Int

}
