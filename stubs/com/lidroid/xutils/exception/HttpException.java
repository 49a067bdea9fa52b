// Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure
// (the library is not served).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int exceptionCode;

    public HttpException() {
        super();
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status of a failed reply, or 0 when no reply came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
