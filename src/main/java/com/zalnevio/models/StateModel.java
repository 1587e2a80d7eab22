/*
 * Has the same shape as the cities answer: a status, a message and a list of id and name pairs,
 * read only through getters and set under these exact field names.
 */
package com.zalnevio.models;

import java.util.List;

/**
 * The API's answer to the states request.
 */
public class StateModel {
    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0 when it is not set.
         */
        private int state_id;
        private String state_name;

        public int getState_id() {
            return state_id;
        }

        public String getState_name() {
            return state_name;
        }
    }
}
