/*
 * Downloads a video URL to local storage and then saves it to the device album, with a loading
 * dialog shown for the whole process. DownloadManager reports completion or failure through a
 * listener. On completion, the file is passed to AlbumUtils, whose callbacks show a result toast
 * and close the dialog.
 */
package com.ixrovio.basemoments.download

import android.app.Activity
import android.app.Dialog
import com.velvatra.android.amumu.cache2.album.AlbumUtils
import com.velvatra.android.amumu.cache2.album.Result
import com.velvatra.lux.widget.toast.LuxToast
import java.io.File
import java.util.UUID

class DownLoadManagerUtils {

    companion object {

     fun downLoadVideoToLocal(videoUrl:String,activity: Activity){
        // Captured and reassigned by every callback. Setting it to null after dismissing makes
        // later callbacks skip it, so onResult followed by onFinish dismisses only once.
        var dialog: Dialog? =  LuxToast.showLoading(activity)
      DownloadManager.getInstance().download(DownloadEntity().also {
          // A random UUID name keeps separate downloads from sharing a file name; no extension is
          // added.
          it.fileName = UUID.randomUUID().toString()
          it.url = videoUrl
      }, object :DownloadManager.OnDownloadListener{
          override fun onDownloadStart() {
          }

          override fun onDownloadProgress(t: DownloadEntity) {
          }

          override fun onDownloadComplete(t: DownloadEntity) {
              // The path is saveDirPath followed directly by fileName, so saveDirPath must already
              // end with a separator.
              val file = File(t.saveDirPath+t.fileName)
              AlbumUtils.saveVideoFromActivity(activity,file).subscribe(object :Result.Callback<String>{
                  // Only this callback shows the success toast. onError shows the failure toast;
                  // onFinish only closes the dialog.
                  override fun onResult(t: String) {
                      LuxToast.show("保存成功")
                      if(dialog!=null) {
                          dialog?.dismiss()
                          dialog = null
                      }
                  }
                  override fun onError(e: Throwable?) {
                      LuxToast.show("保存失败")
                      if(dialog!=null) {
                          dialog?.dismiss()
                          dialog = null
                      }
                  }
                  override fun onFinish() {
                      if(dialog!=null) {
                          dialog?.dismiss()
                          dialog = null
                      }
                  }
              })
          }

          // On download failure the album save is never attempted; only the failure toast and the
          // dialog close happen.
          override fun onDownloadFailed(t: String) {
              LuxToast.show("保存失败")
              if(dialog!=null) {
                  dialog?.dismiss()
                  dialog = null
              }
          }
      })
    }
    }
}
