/*
 * Configures the shared ApiServiceManager at startup and sets host rewrites on its
 * ApiDebugService. initApi first empties or fills the rewrite table, then installs ApiConfig,
 * BxCacheConfig and the interceptors, sets the PANDORA host and finally calls configureApiHosts.
 * configureApiHosts adds another set of mappings, chosen by the same DebugService test and UAT
 * flags, without clearing the table. Its entries are therefore put after whatever initApi left
 * there.
 */
package com.bx.container.utils;

import com.bx.container.net.BxCacheConfig;
import com.bx.core.interceptor.InterceptorManager;
import com.bx.repository.net.APIDomains;
import com.bx.repository.net.ApiConstants;
import com.elralix.net.ApiDebugService;
import com.elralix.net.ApiServiceManager;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

public class ApiUtils {

    /**
     * Empties the host table of the shared ApiDebugService.
     */
    public static void clearApiHosts() {
        ApiServiceManager.getInstance().getApiDebugService().clear();
    }

    public static void initApi() {
        // For builds that are not overseas, the table is emptied here and only configureApiHosts
        // fills it.
        if (!EnvironmentService.getInstance().isOverseas()) {
            clearApiHosts();
        } else {
            // Test is checked before UAT, so if both flags are set the test mappings are used.
            if (DebugService.getInstance().isTestEnv()) {
                //测试环境
                ApiDebugService debugService = ApiServiceManager.getInstance().getApiDebugService();
                // Cleared first so that mappings from an earlier call do not remain beside the new
                // ones.
                debugService.clear();
                debugService.putHost("https://api.partner.example", "https://test-api.partner.example");
                debugService.putHost("https://gateway.partner.example", "https://test-gateway.platform.example");
                debugService.putHost("https://gateway.legacy.example", "https://test-gateway.platform.example");
                debugService.putHost("https://gateway.social.example", "https://test-gateway.platform.example");
                debugService.putHost("https://mat-broker.primary.example", "https://test-mat-broker.primary.example");
                // This target comes from APIDomains rather than a literal.
                debugService.putHost("https://api.legacy.example", APIDomains.testApiDomain);
                debugService.putHost("https://api.mirror.example", "https://test-api.mirror.example");
                debugService.putHost("https://gateway.mirror.example", "https://test-gateway.mirror.example");
                debugService.putHost("https://gateway.platform.example", "https://test-gateway.platform.example");
            } else if (DebugService.getInstance().isUatEnv()) {
                //UAT 环境
                ApiDebugService debugService = ApiServiceManager.getInstance().getApiDebugService();
                debugService.clear();
                debugService.putHost("https://api.partner.example", "https://uat-api.partner.example");
                debugService.putHost("https://gateway.partner.example", "https://uat-gateway.platform.example");
                debugService.putHost("https://gateway.legacy.example", "https://uat-gateway.platform.example");
                debugService.putHost("https://gateway.social.example", "https://uat-gateway.platform.example");
                debugService.putHost("https://mat-broker.primary.example", "https://uat-mat-broker.primary.example");
                debugService.putHost("https://api.legacy.example", APIDomains.uatApiDomain);
                debugService.putHost("https://api.mirror.example", "https://uat-api.mirror.example");
                debugService.putHost("https://gateway.mirror.example", "https://uat-gateway.mirror.example");
                debugService.putHost("https://gateway.platform.example", "https://uat-gateway.platform.example");
            } else {
                // Overseas production gets no rewrites from this method.
                clearApiHosts();
            }
        }
        // Each call builds a new ApiConfig and BxCacheConfig and passes them to init and
        // initCacheConfig.
        ApiServiceManager.getInstance().init(new ApiConfig());
        ApiServiceManager.getInstance().initCacheConfig(new BxCacheConfig());
        // The interceptors and their disposable subscribers both come from InterceptorManager.
        ApiServiceManager.getInstance().setInterceptors(InterceptorManager.getInterceptors());
        ApiServiceManager.getInstance().setInterceptorDisposableSubscribers(InterceptorManager.getDisposableSubscribers());
        // The PANDORA host is set to the same value in every environment.
        ApiConstants.PANDORA.setHost("https://h5.mirror.example");

        configureApiHosts();
    }

    /**
     * Can also be called on its own; it adds mappings without clearing, and in every environment
     * it maps the primary and partner hosts onto mirror hosts.
     */
    public static void configureApiHosts() {
        ApiDebugService debugService = ApiServiceManager.getInstance().getApiDebugService();

        // Same precedence as initApi: test first, then UAT, else the production mirror mappings.
        if (DebugService.getInstance().isTestEnv()) {
            debugService.putHost("https://api.primary.example", "https://test-api.mirror.example");
            debugService.putHost("https://uat-gateway.platform.example", "https://test-gateway.platform.example");
            debugService.putHost("https://gateway.primary.example", "https://test-gateway.mirror.example");
            debugService.putHost("https://mat-broker.primary.example", "https://test-mat-broker.mirror.example");
            debugService.putHost("https://mercury.primary.example", "https://test-mercury.mirror.example");
            debugService.putHost("https://trade-api.primary.example", "https://test-trade-api.mirror.example");
            debugService.putHost("https://content-api.primary.example", "https://test-content-api.mirror.example");
            debugService.putHost("https://bps.primary.example", "https://test-bps.mirror.example");
            debugService.putHost("https://photo.primary.example", "https://test-photo.mirror.example");
            debugService.putHost("https://fun.primary.example", "https://test-fun.mirror.example");
            debugService.putHost("https://cat-broker.platform-cn.example", "https://test-cat-broker.mirror.example");
            debugService.putHost("https://api.partner.example", "https://test-api.mirror.example");
            debugService.putHost("https://gateway.partner.example", "https://test-gateway.mirror.example");

        } else if (DebugService.getInstance().isUatEnv()) {
            debugService.putHost("https://api.primary.example", "https://uat-api.mirror.example");
            // This entry maps a host to itself.
            debugService.putHost("https://uat-gateway.platform.example", "https://uat-gateway.platform.example");
            debugService.putHost("https://gateway.primary.example", "https://uat-gateway.mirror.example");
            debugService.putHost("https://mat-broker.primary.example", "https://uat-mat-broker.mirror.example");
            debugService.putHost("https://mercury.primary.example", "https://uat-mercury.mirror.example");
            debugService.putHost("https://trade-api.primary.example", "https://uat-trade-api.mirror.example");
            debugService.putHost("https://content-api.primary.example", "https://uat-content-api.mirror.example");
            debugService.putHost("https://bps.primary.example", "https://uat-bps.mirror.example");
            debugService.putHost("https://photo.primary.example", "https://uat-photo.mirror.example");
            debugService.putHost("https://fun.primary.example", "https://uat-fun.mirror.example");
            debugService.putHost("https://cat-broker.platform-cn.example", "https://uat-cat-broker.mirror.example");
            debugService.putHost("https://api.partner.example", "https://uat-api.mirror.example");
            debugService.putHost("https://gateway.partner.example", "https://uat-gateway.mirror.example");

        } else {
            // Non-overseas builds also reach this branch, because initApi calls this method after
            // emptying the table.
            debugService.putHost("https://api.primary.example", "https://api.mirror.example");
            debugService.putHost("https://gateway.primary.example", "https://gateway.mirror.example");
            debugService.putHost("https://mat-broker.primary.example", "https://mat-broker.mirror.example");
            debugService.putHost("https://mercury.primary.example", "https://mercury.mirror.example");
            debugService.putHost("https://trade-api.primary.example", "https://trade-api.mirror.example");
            debugService.putHost("https://content-api.primary.example", "https://content-api.mirror.example");
            debugService.putHost("https://bps.primary.example", "https://bps.mirror.example");
            debugService.putHost("https://photo.primary.example", "https://photo.mirror.example");
            debugService.putHost("https://fun.primary.example", "https://fun.mirror.example");
            debugService.putHost("https://cat-broker.platform-cn.example", "https://cat-broker.mirror.example");
            debugService.putHost("https://api.partner.example", "https://api.mirror.example");
            debugService.putHost("https://gateway.partner.example", "https://gateway.mirror.example");
        }
    }
}
