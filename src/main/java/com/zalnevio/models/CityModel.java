/*
 * The fields have only getters, so whatever builds this object must set them under these exact
 * names, which follow the answer's keys, such as city_id.
 */
package com.zalnevio.models;

import java.util.List;

/**
 * The API's answer to the cities request.
 */
public class CityModel {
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
        private int city_id;
        private String city_name;

        public int getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
