/*
 * Sets up and starts the SmAntiFraud anti-fraud SDK in the main process and shares the server id
 * it returns through EventManager. shouldInit limits the module to the main process. init fills an
 * SmOption, registers the id callback and only then calls create. delayInit does nothing. Any
 * Throwable during setup is printed and swallowed, so a failure leaves the app running without the
 * SDK.
 */
package com.bx.container.application.init;

import android.app.Application;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.util.base.event.EventManager;

import java.util.HashSet;
import java.util.Set;

public class SMInit extends ModuleInit {

    @Override
    public boolean shouldInit(Application application, String processName) {
        AppMethodBeat.i(24769);
        // True only when the process name equals the package name. For package "com.app", the main
        // process "com.app" gives true and a process such as "com.app:remote" gives false.
        boolean equals = application.getPackageName().equals(processName);
        AppMethodBeat.o(24769);
        return equals;
    }

    @Override
    public void init(Application application) {
        AppMethodBeat.i(24768);
        try {
            // Each option must be set before create() below, since create receives this object;
            // new settings belong above that call.
            SmAntiFraud.SmOption smOption = new SmAntiFraud.SmOption();
            smOption.setChannel(EnvironmentService.getInstance().getChannel());
            smOption.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            smOption.setAppId("YOUR_SHUMEI_APP_ID");
            smOption.setAinfoKey("smsdkshumeiorganizationflag");
            smOption.setPublicKey("MIIDOzCCAiOgAwIBAgIBMDANBgkqhkiG9w0BAQUFADA4MQswCQYDVQQGEwJDTjENMAsGA1UECwwEQ05DQjEaMBgGA1UEAwwRZS5iYW5rLmVjaXRpYy5jb20wHhcNMTgwMjExMDg0NTIyWhcNMzgwMjA2MDg0NTIyWjA4MQswCQYDVQQGEwJDTjENMAsGA1UECwwEQ05DQjEaMBgGA1UEAwwRZS5iYW5rLmVjaXRpYy5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCkF+2AicVKj7SaHw3dbJt3i6fkL1WfLw1WRqe8r8Cc7qJOshaqNvCzW1qRX6E5H/umtl1Uj99V07uewUFk96xY/+s/GuBnbGoSrcu3OAHDgEGuY5atZo+umIk7LufAif2VUcNGY3nWxGcig20ExO/6nAf/G3Xxo4QL8fBdPG/prOXxSvtJiPls1Qg9zzSgAH+HMCAINMsuJmzDQiTt6Me8k7YHts+jWQF7KF25plITcW1Qmy3Aw8qYjVhbHn8KTAEeuQhmM5RS6KP1Hu71q4DYOWcx44QThSbiAYwG1JQBBwM8XnBfVYMpr6Qi0owibNYoZ/S6xwfRFGB0W1HeG9WfAgMBAAGjUDBOMB0GA1UdDgQWBBT0iLEXY9HIKNy5DG4d72l+R7Nf1zAfBgNVHSMEGDAWgBT0iLEXY9HIKNy5DG4d72l+R7Nf1zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQB5MWz1RGFG537rJCtHp+LqxR9iJSFsHiW3ZoLIAeyD0oJ69RcL2gE/TNWmE9zYUkd9TdNtXqxlNPpj1P1/+x781neWnGou/n/XFS82T5S339X3DIjHc/IqOzwnxEOKH2V0NmK9iKgx6H05Q9MMvUXFsL3QK2hDMAVY28roRiC4S1yfJJaA08DfvXZf6cVx1xfWl+ks57+3knkoWap1rjwh1RdGk5ChPbzD0AnAcWTMWRCbjuJnttlmWZnI1I6mhcQUKUEMoj8sR8m11YJ5woscYPsIle/rJOOosuMghczD1vRcg3eLUaWn1A5rsBa82RyxhiuYocEQVX59Hy6v3npT");
            // Item names handed to setNotCollect as the set of data the SDK is told not to
            // collect; adding a name excludes one more item.
            Set<String> hashSet = new HashSet<>();
            hashSet.add("apps");
            hashSet.add("imei");
            hashSet.add("mac");
            hashSet.add("riskapp");
            hashSet.add("imsi");
            hashSet.add("sn");
            hashSet.add("sensor");
            hashSet.add("sensorsData");
            smOption.setNotCollect(hashSet);
            smOption.setUsingHttps(true);
            // The callback is registered before create() so it is in place before the SDK is
            // started.
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {

                @Override
                public void onSuccess(String smid) {
                    AppMethodBeat.i(24761);
                    EventManager eventManager = EventManager.INSTANCE;
                    // The same smid is posted under two event names, so listeners of either event
                    // receive it.
                    eventManager.postEvent("EVENT_SM_SERVER_ID_RESULT", smid);
                    eventManager.postEvent("SM_UPDATE_EVENT", smid);
                    AppMethodBeat.o(24761);
                }

                @Override
                public void onError(int code) {
                    AppMethodBeat.i(24763);
                    // Only the error code is logged here, and no event is posted, so listeners
                    // waiting for an id get nothing on failure.
                    Soraka.INSTANCE.error("BXCommon", "getSmid", "数美id获取失败", "smid error code: " + code);
                    AppMethodBeat.o(24763);
                }
            });
            SmAntiFraud.create(EnvironmentService.getInstance().getContext(), smOption);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24768);
    }

    @Override
    public void delayInit(Application application) {
    }

    @Override
    public String tag() {
        return "Shumei";
    }
}
