package com.velvatra.android.doricdownload.repository;

import com.elralix.net.bean.ResponseResult;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The component server's requests (BriralioRequests builds them against the downloader's base URL). */
public interface BriralioService {

    @POST("/briralio/component/load")
    Flowable<ResponseResult<ComponentDTO>> getComponent(@Body ComponentRequest request);

    @POST("/briralio/component/versions")
    Flowable<ResponseResult<List<ComponentDTO>>> checkVersions(@Body List<ComponentRequest> request);

    @GET("/briralio/image/config")
    Flowable<ResponseResult<BriralioImageConfigResponse>> getImageConfig(@Query("projectName") String projectName,
                                                                        @Query("projectVersion") String projectVersion,
                                                                        @Query("componentType") String componentType);

    @POST("/briralio/image/batchConfig")
    Flowable<ResponseResult<List<BriralioImageConfigResponse>>> getBatchImageConfig(@Body BriralioBatchImageConfigRequest request);

    @POST("/briralio/component/report")
    Flowable<ResponseResult<Void>> report(@Body ReportRequest request);
}
