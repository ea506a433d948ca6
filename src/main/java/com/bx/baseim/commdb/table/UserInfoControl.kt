/*
 * Table-level API for user_info that inherits list insertion and looks up rows by any number of
 * uids.
 */
package com.bx.baseim.commdb.table

import androidx.annotation.WorkerThread
import com.bx.baseim.commdb.BaseControl

class UserInfoControl(userInfoDao:UserInfoDao):BaseControl<UserInfoEntity>(userInfoDao) {

    private val userInfoDao:UserInfoDao = userInfoDao

    @WorkerThread
    fun getUserInfos(vararg uids:String):List<UserInfoEntity>?{
        return userInfoDao.queryByUids(*uids)
    }
}
