/*
 * Wraps the container's HTTP endpoints as static calls that each return a Flowable. Every method
 * gets the ContainerApiService proxy from ApiServiceManager and builds its request: query strings
 * for the OAuth code, and a body from RequestParam for the other calls. It then applies the
 * RxSchedulers transformer, so callers get the shared threading setup. No state is kept between
 * calls.
 */
package com.bx.container;

import com.bx.container.external.AppAuthorizationMo;
import com.bx.container.external.GameOAuth2Mo;
import com.bx.container.update.VersionModel;
import com.bx.repository.BxAppInfoHelper;
import com.bx.repository.net.RequestParam;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.util.base.DeviceInfoUtil;

import io.reactivex.Flowable;

import java.util.Map;

public class ContainerApi {

    /**
     * The three arguments go out unchanged as the client_id, response_type and redirect_uri query
     * parameters, and none of them is checked here.
     */
    public static Flowable<ResponseResult<GameOAuth2Mo>> fetchOAuthCode(String clientId, String responseType, String redirectUri) {
        AppMethodBeat.i(21704);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(ContainerApiService.class).fetchOAuthCode(clientId, responseType, redirectUri).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(21704);
        return flowable;
    }

    /**
     * Sends the client id as the single clientId field of a request body built by RequestParam.
     */
    public static Flowable<ResponseResult<AppAuthorizationMo>> authorizeApp(String clientId) {
        AppMethodBeat.i(21706);
        ContainerApiService containerApiService = ApiServiceManager.getInstance().obtainService(ContainerApiService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("clientId", clientId);
        Flowable flowable = containerApiService.authorizeApp(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(21706);
        return flowable;
    }

    /**
     * Describes the running build so the server can choose an update. It sends the version code as
     * a string, the version name, the environment name under the channel key, and the device's
     * supported ABI list.
     */
    public static Flowable<ResponseResult<VersionModel>> fetchLatestVersion() {
        AppMethodBeat.i(21705);
        ContainerApiService containerApiService = ApiServiceManager.getInstance().obtainService(ContainerApiService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("versionCode", String.valueOf(BxAppInfoHelper.getInstance().getAppVersionCode()));
        builder.put("versionName", BxAppInfoHelper.getInstance().getAppVersionName());
        builder.put("channel", BxAppInfoHelper.getInstance().getEnvironmentName());
        builder.put("abi", DeviceInfoUtil.getSupportedAbiList());
        Flowable flowable = containerApiService.fetchLatestVersion(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(21705);
        return flowable;
    }

    /**
     * Puts businessCode and the caller's actionContent map into one body.
     * ShareServiceImpl.reportShare calls this and subscribes with a SimpleSubscriber.
     */
    public static Flowable<ResponseResult<Boolean>> reportAction(String businessCode, Map actionContent) {
        AppMethodBeat.i(21711);
        ContainerApiService containerApiService = ApiServiceManager.getInstance().obtainService(ContainerApiService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("businessCode", businessCode);
        builder.put("actionContent", actionContent);
        Flowable flowable = containerApiService.reportAction(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(21711);
        return flowable;
    }
}
