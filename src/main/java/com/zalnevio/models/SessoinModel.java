/*
 * Carries the session check's status and the url that replaces the stored portal url when the
 * session is accepted.
 */
package com.zalnevio.models;

/**
 * The API's answer to the session check.
 */
public class SessoinModel {
    private String status;
    private String redirect_url;

    public String getStatus() {
        return status;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
