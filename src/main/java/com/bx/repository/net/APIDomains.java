/*
 * Holds the base URLs of the test and UAT API servers as interface constants.
 */
package com.bx.repository.net;

public interface APIDomains {
    // 提供API服务的域名
    String testApiDomain = "http://" + "test" + "-api.service.example";                // 测试服
    String uatApiDomain = "https://" + "uat" + "-api.service.example";
}
