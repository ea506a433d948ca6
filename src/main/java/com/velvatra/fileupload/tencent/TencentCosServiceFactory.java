/*
 * Makes a Tencent COS client whose config holds only the pre-info's region and the https choice;
 * the bucket and credentials in the pre-info are not put into it here.
 */
package com.velvatra.fileupload.tencent;

import android.content.Context;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.velvatra.fileupload.repository.model.UploadPreModel;

/**
 * Builds the Tencent COS service for the region the pre-info names.
 */
public class TencentCosServiceFactory {

    public static CosXmlSimpleService createCosService(Context context, UploadPreModel preModel, boolean https) {
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .setRegion(preModel.region)
                .isHttps(https)
                .builder();
        return new CosXmlSimpleService(context, config);
    }
}
