package com.bx.container.application.init;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** The access tunnel's exceptions as they are posted to mercury-report: the tunnel, then each one. */
public class Report implements Serializable {

    private static final long serialVersionUID = 1L;

    public static class Common implements Serializable {
        private static final long serialVersionUID = 1L;
        public String tunneltype;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public long time;
        public String key;
        public JSONObject details;
    }

    public Common common;
    public Data[] data;
}
