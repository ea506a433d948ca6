/*
 * Process-wide singleton that opens the IM Room database on demand and exposes one control object
 * per table. getOrCreateInstance creates the instance under double-checked locking and then calls
 * init. init is synchronized and does work only on the first call: it builds the database from the
 * environment context and wraps each DAO in its control. The controls stay null until init has
 * run.
 */
package com.bx.baseim.commdb

import com.bx.baseim.commdb.table.CommInfoControl
import com.bx.baseim.commdb.table.UserInfoControl
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * Description: IM相关数据持久化
 */
class IMCommDBHelper{

    private val TAG:String = IMCommDBHelper::class.java.simpleName

    //dcl + double check -> 线程安全，懒加载
    companion object {

        @Volatile
        private var instance:IMCommDBHelper? = null

        fun getOrCreateInstance():IMCommDBHelper{
            if (instance == null){
                synchronized(IMCommDBHelper::class){
                    if (instance == null){
                        instance = IMCommDBHelper()
                    }
                }
            }

            // Runs on every access, not only at creation; init returns at once after the first
            // successful call.
            instance!!.init()

            return instance!!
        }
    }

    @Volatile
    private var initialized = false

    private var database:IMCommDataBase? = null

    var userInfoControl:UserInfoControl? = null
        private set

    var commInfoControl:CommInfoControl? = null
        private set

    @Synchronized
    fun init(){
        if (initialized && database != null){
            return
        }

        val context = EnvironmentService.getInstance().context

        database = IMCommDataBase.buildDatabase(context)

        database?.apply {
            userInfoControl = UserInfoControl(userInfoDao())
            commInfoControl = CommInfoControl(commInfoDao())
        }

        initialized = true

        LogUtil.info(TAG,"bx_im_comm_database init")
    }
}
