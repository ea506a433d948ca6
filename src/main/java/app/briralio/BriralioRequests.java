/*
 * Wraps each BriralioService endpoint in a static method that returns a Flowable. Each method gets
 * the service from ApiServiceManager and makes one service call. It then maps the response through
 * ResponseFunc to the payload type and applies the RxSchedulers.ioToMain transformer. The class
 * keeps no state between calls.
 */
package app.briralio;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.android.doricdownload.BriralioDownloader;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.BriralioBatchImageConfigRequest;
import com.velvatra.android.doricdownload.repository.BriralioImageConfigRequest;
import com.velvatra.android.doricdownload.repository.BriralioImageConfigResponse;
import com.velvatra.android.doricdownload.repository.BriralioService;
import com.velvatra.android.doricdownload.repository.ReportRequest;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Every request builds a BriralioService against the base URL read from BriralioDownloader at call time,
 * so each call uses the current context and URL.
 */
public final class BriralioRequests {
    /**
     * Sends the whole batch request in one call and yields one list of image configs for it.
     */
    public static Flowable<List<BriralioImageConfigResponse>> fetchBatchImageConfigs(BriralioBatchImageConfigRequest briralioBatchImageConfigRequest) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class, BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl()).getBatchImageConfig(briralioBatchImageConfigRequest).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
    }

    public static Flowable<ComponentDTO> fetchComponent(ComponentRequest componentRequest) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class, BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl()).getComponent(componentRequest).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
    }

    /**
     * Unlike the other calls, this does not pass the request object itself. Only its projectName,
     * projectVersion and componentType fields are passed as separate arguments, so no other field
     * of BriralioImageConfigRequest reaches the service.
     */
    public static Flowable<BriralioImageConfigResponse> fetchImageConfig(BriralioImageConfigRequest briralioImageConfigRequest) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class, BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl()).getImageConfig(briralioImageConfigRequest.projectName, briralioImageConfigRequest.projectVersion, briralioImageConfigRequest.componentType).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
    }

    /**
     * Sends the full list of component requests in one call and gets back a list of ComponentDTO.
     */
    public static Flowable<List<ComponentDTO>> checkVersions(List<ComponentRequest> componentRequests) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class, BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl()).checkVersions(componentRequests).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
    }

    /**
     * The result type is Void, so the emitted value carries no data for subscribers.
     */
    public static Flowable<Void> reportBriralio(ReportRequest reportRequest) {
        return ApiServiceManager.getInstance().obtainService(BriralioService.class, BriralioDownloader.getInstance(EnvironmentService.getInstance().getContext()).getBaseUrl()).report(reportRequest).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
    }
}
