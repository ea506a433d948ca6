/*
 * Collects report calls into an in-memory list held by one shared instance. reportMonitor and
 * reportNetworkRequest both go through report with a null sample rate. Adding and copying both
 * lock the list, so calls from different threads don't interleave.
 */
package com.velvatra.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's monitor: network and upload measurements (time, name, code, sizes, cost in ms) that
 * the SDKs report. It keeps the latest {@link #MAX_RECORDS} of them for the monitor host set by
 * {@link #setBaseUrl}; no upload of them is made.
 */
public class MyMonitorService {
    public static final int MAX_RECORDS = 200;
    private static final MyMonitorService INSTANCE = new MyMonitorService();

    private final List<Record> records = new ArrayList<>();
    private String baseUrl;
    private String testBaseUrl;

    public static MyMonitorService getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setTestBaseUrl(String testBaseUrl) {
        this.testBaseUrl = testBaseUrl;
    }

    public void report(long time, String name, int type, int subType, int code, long requestSize,
                       long responseSize, int cost, String sampleRate) {
        Record record = new Record();
        record.time = time;
        record.name = name;
        record.type = type;
        record.subType = subType;
        record.code = code;
        record.requestSize = requestSize;
        record.responseSize = responseSize;
        record.cost = cost;
        record.sampleRate = sampleRate;
        synchronized (records) {
            records.add(record);
            // At most 200 are kept: the 201st record pushes out the oldest at index 0, and the
            // list stays in arrival order.
            if (records.size() > MAX_RECORDS) {
                records.remove(0);
            }
        }
    }

    public void reportMonitor(long time, String name, int type, int subType, int code, long requestSize,
                              long responseSize, int cost) {
        report(time, name, type, subType, code, requestSize, responseSize, cost, null);
    }

    public void reportNetworkRequest(long time, String api, int type, int subType, int code, long requestSize,
                                     long responseSize, int cost) {
        // The api is stored as the record's name; otherwise this is the same as reportMonitor.
        report(time, api, type, subType, code, requestSize, responseSize, cost, null);
    }

    public List<Record> getRecords() {
        synchronized (records) {
            // Returns a copy of the list, so later reports don't change it; the Record objects
            // themselves are shared, so editing one changes the stored record.
            return new ArrayList<>(records);
        }
    }

    /**
     * A mutable holder whose fields report fills in before the record is added to the list.
     */
    public static class Record {
        public long time;
        public String name;
        public int type;
        public int subType;
        public int code;
        public long requestSize;
        public long responseSize;
        public int cost;
        public String sampleRate;
    }
}
