/*
 * Declares the integer view type that an item or delegate reports.
 */
package com.bx.core.base.list.adapter

interface IType{

    fun getType():Int

}
