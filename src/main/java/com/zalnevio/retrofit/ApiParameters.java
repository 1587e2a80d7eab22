/*
 * Key names for request parameters, held as public static strings that are not final and so can be
 * reassigned at runtime.
 */
package com.zalnevio.retrofit;

public class ApiParameters {

    public static String KEY_EMAIL = "email";
    public static String KEY_CELLNO = "cellno";
    public static String KEY_NAME = "name";
    public static String KEY_SECURITY_CODE = "security_code";
    public static String KEY_STATEID = "stateid";
    public static String KEY_CITYID = "cityid";
    public static String KEY_ESTATE_NAME = "estate_name";
}
