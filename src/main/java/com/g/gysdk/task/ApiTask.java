/*
 * Holds the shared result state of one API call: owning context, caller metadata, a generated
 * process id and elapsed time, plus error code, message and response time set afterwards. The
 * error code starts as UNKNOWN_ERROR, so a task counts as successful only once it is set to
 * SUCCESS. toJson builds a report from this state and includes metadata only for failures.
 */
package com.g.gysdk.task;

import com.g.gysdk.GyErrorCode;
import com.getui.gtc.base.crypt.CryptTools;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiTask {
    /**
     * Shared by all tasks, so ids created in the same millisecond still hash different input.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    public long responseTime;
    public String message;
    public final TaskContext owner;
    public String processId;
    public final String metadata;
    public final long elapsedTime;
    public GyErrorCode errorCode;

    public ApiTask(TaskContext context, String metadata, long startTime) {
        this.errorCode = GyErrorCode.UNKNOWN_ERROR;
        this.owner = context;
        // A null metadata becomes the text "null", so toJson always has a value to embed.
        this.metadata = metadata == null ? "null" : metadata;
        this.processId = createProcessId();
        // Measured once at construction, and a start of zero or less gives 0; for example, a start
        // of 1000 when the current time is 1250 gives 250.
        this.elapsedTime = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }

    /**
     * Hashes prefix, current time and the next counter value with MD5 into hex; any failure is
     * logged and gives an empty id.
     */
    private static String createProcessId() {
        try {
            return CryptTools.digestToHexString(
                    "MD5",
                    (SdkConstants.idPrefix + System.currentTimeMillis() + idCounter.addAndGet(1))
                            .getBytes());
        } catch (Throwable e) {
            LogUtil2.e(e);
        }
        return "";
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setErrorCode(GyErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return this.errorCode == GyErrorCode.SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public TaskContext getOwner() {
        return owner;
    }

    public String getProcessId() {
        return processId;
    }

    public String getMetadata() {
        return metadata;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        if (!isSuccess()) {
            try {
                // Embedded as a nested object when it parses as JSON, otherwise as the raw string
                // below.
                object.put("metadata", new JSONObject(metadata));
            } catch (JSONException notJson) {
                // Metadata is not valid JSON, store it as a plain string
                try {
                    object.put("metadata", metadata);
                } catch (JSONException e) {
                    LogUtil2.e(e);
                }
            }
        }
        // Added for every task; a failure is logged and the partly filled object is still
        // returned.
        try {
            object.put("process_id", processId);
            object.put("operatorType", String.valueOf(owner.operatorType));
            object.put("clienttype", "1");
        } catch (Throwable e) {
            LogUtil2.e(e);
        }
        return object;
    }
}
