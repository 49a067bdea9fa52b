// Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure
// (the library is not served).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
