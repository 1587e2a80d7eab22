/*
 * Holds the login or signup answer. After a login the screen stores user_id and redirect_url, as
 * MainActivityTest checks, and both stay null when the answer leaves them out.
 */
package com.zalnevio.models;

/**
 * The API's answer to login and signup.
 */
public class UserModel {
    private String status;
    private String message;
    private String user_id;
    private String redirect_url;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
