/*
 * Reports an operation's outcome: a result string on success, or a failure with no detail.
 */
package com.zalnevio.interfaces;

public interface ResultCallBack {

    void onSuccess(String result);

    void onFail();
}
