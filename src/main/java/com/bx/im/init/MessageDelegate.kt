package com.bx.im.init

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.im.utils.ZipUtils
import com.dianping.logan.Logan
import com.dianping.logan.LoganBusinessType
import com.dianping.logan.PenetrateModel
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID

object MessageDelegate {
    /**
     * 上传本地数据库文件
     */
    fun sendAccountDatabase(content: JSONObject?) {
        AppMethodBeat.i(48534)
        // A null payload returns before any account lookup. The payload is needed later for its
        // traceId.
        if (content == null) {
            AppMethodBeat.o(48534)

            return
        }
        val service = AccountService.getInstance().getService(BaseUserInfo::class.java)
        // The database file name is built from accId, so a missing account or an empty accId stops
        // here with only a log.
        if (service == null || TextUtils.isEmpty(service.accId)) {
            LogUtil.e("MessageDelegate", "accId不存在")
            AppMethodBeat.o(48534)
            return
        }
        // For example, accId "123" gives "ypp_hermes_database_123".
        val localFile = String.format("ypp_hermes_database_%s", service.accId)
        zipAndSendFile(localFile, content)
        AppMethodBeat.o(48534)
    }


    fun zipAndSendFile(localFile: String, content: JSONObject) {
        AppMethodBeat.i(48535)
        val context = EnvironmentService.getInstance().context
        if (context == null) {
            AppMethodBeat.o(48535)
            return
        }
        val file: File? = context.getDatabasePath(localFile)
        // A missing database file is logged and returns before any background work starts.
        if (file == null || !file.exists()) {
            LogUtil.e("MessageDelegate", "文件不存在 filePath=$localFile")
            AppMethodBeat.o(48535)
            return
        }
        // The zip and hand-off run on the scheduler given to subscribeOn, so this method returns
        // before the zip exists.
        Single.just(file).subscribeOn(Schedulers.io())
                .subscribe({
                    //压缩文件
                    AppMethodBeat.i(48530)
                    val context = EnvironmentService.getInstance().context
                    val redio = context.filesDir
                    // A UUID with its hyphens removed gives 32 hex characters plus ".zip", so
                    // concurrent uploads get distinct archive names.
                    val uuid = UUID.randomUUID().toString().replace("-", "") + ".zip"
                    val zipFile = File(redio, uuid)
                    ZipUtils.zipDatabase(zipFile, it)
                    LogUtil.e("MessageDelegate", "zipFile path =${zipFile.path} size=${zipFile.length()}")

                    val model = PenetrateModel()
                    model.e = LoganBusinessType.DB_File
                    // The traceId from the payload is attached to the uploaded archive.
                    model.a = content.getString("traceId")
                    model.b = zipFile.absolutePath
                    Logan.l(model)
                    AppMethodBeat.o(48530)
                }, {
                    AppMethodBeat.i(48532)
                    // Zip or hand-off failures are only logged and never retried.
                    LogUtil.e("MessageDelegate", "onPushCallBack error ${it.message}")
                    AppMethodBeat.o(48532)
                })
        AppMethodBeat.o(48535)
    }
}
