/*
 * Checked exception whose message ApiClient hands to ResultCallback.onFailure when a request or
 * its data fails.
 */
package com.alnedor.android.baobao.http;

public class BpztException extends Exception {

    private static final long serialVersionUID = 987654321L;
    public BpztException()
    {}
    public BpztException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
    public BpztException(String detailMessage) {
        super(detailMessage);
    }
    public BpztException(Throwable throwable) {
        super(throwable);
    }

}
