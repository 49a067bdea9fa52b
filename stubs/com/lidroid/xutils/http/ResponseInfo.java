// Stand-in for xUtils 2's ResponseInfo: the reply handed to RequestCallBack.onSuccess
// (the library is not served).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The reply body (a String for RequestCallBack<String>). */
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
