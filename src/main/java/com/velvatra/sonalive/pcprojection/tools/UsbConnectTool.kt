package com.velvatra.sonalive.pcprojection.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.ParcelFileDescriptor
import android.os.Parcelable

import com.velvatra.sonalive.pcprojection.utils.PCProjectionTestUtils
import com.velvatra.util.log.LogUtil

import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class UsbConnectTool {
    private var context: Context? = null

    private var accessoryDescriptor: ParcelFileDescriptor? = null
    private var fileDescriptor: FileDescriptor? = null
    private var outputStream: FileOutputStream? = null
    private var inputStream: FileInputStream? = null
    /**
     * Set and cleared by the caller threads and read by the reader loop; volatile so the loop sees
     * a cleared flag on its next check.
     */
    @Volatile
    private var readActive = false
    private var callBack: UsbConnectCallBack? = null
    /**
     * Long.MAX_VALUE means no read is in progress, which isReadStalled turns into false.
     */
    private var readStartTime = Long.MAX_VALUE

    @Volatile
    private var receiverRegistered = false

    interface UsbConnectCallBack {
        fun onConnected()
        fun onDisconnected()
        fun onData(buffer: ByteArray)
        fun onPermissionDenied()
        fun onError(msg: String)
        fun onWriteFailed()
        fun onReadFailed()
    }

    fun disconnect() {
        if (receiverRegistered) {
            receiverRegistered = false
            // The flag is cleared before unregistering, so a second disconnect only logs.
            context?.unregisterReceiver(stateReceiver)
            LogUtil.info("XYZLive unregisterReceiver")
        } else {
            LogUtil.info("XYZLive can't unregisterReceiver")
        }
        closeStreams()
    }

    /**
     * All three closes share one try, so an IOException skips the closes after it; readActive and
     * the stream fields are reset either way.
     */
    private fun closeStreams() {
        try {
            accessoryDescriptor?.close()
            outputStream?.close()
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        readActive = false
        outputStream = null
        inputStream = null
    }

    private fun getUsbManager() = context?.getSystemService(Context.USB_SERVICE) as? UsbManager

    private fun getAccessory(intent: Intent) = intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_ACCESSORY) as? UsbAccessory

    private fun isPermissionGranted(intent: Intent) = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)

    private fun openAccessory(accessory: UsbAccessory) {
        getUsbManager()?.run {
            // Releases any earlier descriptor and streams before opening the new one.
            closeStreams()
            accessoryDescriptor = openAccessory(accessory)

            // A null descriptor is reported as a disconnect, and no streams or reader thread are
            // created.
            if (accessoryDescriptor == null) {
                callBack?.onDisconnected()
                return
            } else {
                fileDescriptor = accessoryDescriptor?.fileDescriptor
            }

            inputStream = FileInputStream(fileDescriptor)
            outputStream = FileOutputStream(fileDescriptor)

            // Connected successfully.
            notifyConnected()
        }
    }

    /**
     * Header and payload go out under one flush. dataSize counts only the payload, e.g. a 4-byte
     * header with a 100-byte payload records 100. sequence only tags the statistics.
     */
    @Synchronized
    fun writeData(header:ByteArray?, byteArray: ByteArray,sequence:Int) {
        try {
            // 数据长度，用于统计
            val dataSize = byteArray.size
            header?.let {
                outputStream?.write(header)
            }
            // 写入编码数据
            outputStream?.write(byteArray)
            outputStream?.flush()
            PCProjectionTestUtils.recordWrite(sequence)
            PCProjectionTestUtils.recordWriteLength(sequence, dataSize)
        } catch (e: IOException) {
            e.printStackTrace()
            // Nulling the stream makes later writes do nothing until openAccessory builds a new
            // one.
            outputStream = null
            callBack?.onWriteFailed()
            callBack?.onError(e.message ?: "")
        }
    }

    private fun notifyConnected() {
        callBack?.onConnected()
        startReadThread()
    }

    private fun startReadThread() {
        readActive = true
        Thread(ReadDataThread()).start()
    }

    inner class ReadDataThread : Runnable {
        /**
         * Captured when the reader is built, so this reader keeps its own stream after
         * openAccessory replaces the field.
         */
        private val stream = inputStream

        override fun run() {
            readStartTime = Long.MAX_VALUE
            try {
                while (readActive) {
                    // Read data from the accessory
                    val buffer = ByteArray(1)
                    // The timestamp is set just before the blocking read and reset right after it,
                    // so it holds a real time only while a read is waiting.
                    readStartTime = System.currentTimeMillis()
                    // A null stream yields -1 and ends the loop like end-of-stream.
                    val count = stream?.read(buffer) ?: -1
                    readStartTime = Long.MAX_VALUE
                    if (count < 0) {
                        break
                    }
                    callBack?.onData(buffer)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Shared state is only cleared if this reader still owns the current stream, so a
                // reader from an earlier connection cannot stop a newer one.
                if (inputStream === stream) {
                    inputStream = null
                    readActive = false
                }
                callBack?.onReadFailed()
                callBack?.onError(e.message ?: "")
            }
        }
    }

    // 当前读取已阻塞超过500毫秒时返回true
    fun isReadStalled(): Boolean {
        // When idle, readStartTime is Long.MAX_VALUE and the difference is negative. For example,
        // a read that started at 10_000 ms and is checked at 10_600 gives 600, which returns true.
        return (System.currentTimeMillis() - readStartTime >= 500)
    }

    /********************************** 广播接收 **********************************/

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                when (action) {
                    "android.hardware.usb.action.USB_STATE" -> {
                        // A missing connected extra counts as disconnected, and the streams are
                        // torn down before the callback fires.
                        if (!getBooleanExtra("connected", false)) {
                            disconnect()
                            callBack?.onDisconnected()
                        }
                    }
                    permissionAction -> {
                        // On a grant, the accessory from the intent is opened, and a missing
                        // accessory extra is ignored; a denial goes to onPermissionDenied.
                        if (isPermissionGranted(intent)) {
                            getAccessory(intent)?.let {
                                openAccessory(it)
                            }
                        } else {
                            callBack?.onPermissionDenied()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so every instance matches the same action.
         */
        private var permissionAction = ""
    }
}
