// Stand-in for xUtils 2's ResponseInfo: the reply handed to RequestCallBack.onSuccess
// (the library is not served).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The reply body (a String for RequestCallBack<String>). */
    public T result;

    /** The HTTP status of the reply. */
    public int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
