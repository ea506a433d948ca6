/*
 * Demo screen registered at route /upload/demo. Its layout holds one button whose click uploads a
 * single file from a fixed device path under business type bxContent. The upload is built by
 * YppUploadManager, composed with RxSchedulers.ioToMain(), and consumed by an anonymous
 * UploadResultSubscriber whose callbacks are placeholders or pass through to the base class.
 */
package com.velvatra.fileupload;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import java.util.List;

/**
 * 上传组件Demo
 */
@Route(path = "/upload/demo")
public class UploadDemoActivity extends AppCompatActivity {

    /**
     * Fixed path, so the demo uploads only on a device that has a file at this location.
     */
    public String filePath = "/storage/emulated/0/Pictures/CoolMarket/74309fd7ee1cd2c16f18830c5da7aeab.jpg";

    private void onUploadClick(View view) {
        uploadFile();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_demo);

        // The click handler just forwards to uploadFile, passing the view along unused.
        findViewById(R.id.upload_button).setOnClickListener(v -> onUploadClick(v));
    }


    @SuppressLint("CheckResult")
    public void uploadFile() {
        UploadRequestBean requestBean = new UploadRequestBean();
        // businessType is carried into each UploadResult and used in the base class's failure
        // logs.
        requestBean.businessType = "bxContent";
        YppUploadManager.uploadFileWithBeanDefault(requestBean, filePath)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new UploadResultSubscriber() {
                    // The one-argument success and failure callbacks are abstract in the base
                    // class and must be implemented, even when empty.
                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result) {
                        //上传单张图片成功
                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result, int count) {
                        super.onSingleFileUploadSuccess(result, count);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult result) {
                        //上传单张图片失败
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult result, int count) {
                        super.onSingleFileUploadFailure(result, count);
                    }

                    @Override
                    public void onProgress(UploadResult result) {
                        super.onProgress(result);
                    }

                    @Override
                    public void onProgress(UploadResult result, int count) {
                        super.onProgress(result, count);
                    }

                    @Override
                    public void onSuccess(List<UploadResult> uploadResults) {
                        super.onSuccess(uploadResults);

                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

}
