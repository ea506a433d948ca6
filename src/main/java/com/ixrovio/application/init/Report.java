/*
 * Serializable report payload: an array of Data entries, each with a key, a long time and fastjson
 * JSONObject details, plus one Common part carrying tunneltype.
 */
package com.ixrovio.application.init;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Report implements Serializable {


    static class Common implements Serializable {
        private static final long serialVersionUID = -2225406430152005411L;
        public String tunneltype;

        /**
         * No-arg constructors let bean-style serializers create the nested parts before filling
         * their public fields.
         */
        public Common() {
        }
    }


    static class Data implements Serializable {
        private static final long serialVersionUID = -5490620674563256205L;
        public String key;
        public long time;
        public JSONObject details;

        public Data() {
        }
    }

    private static final long serialVersionUID = 1L;

    public Data[] data;
    public Common common;
}
