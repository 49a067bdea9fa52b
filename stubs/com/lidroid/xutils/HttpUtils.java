// Stand-in for xUtils 2's HttpUtils: sends a GET or a form POST through OkHttp 3 and calls
// the RequestCallBack on the main thread (the library is not served).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static OkHttpClient sharedClient;

    private static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient();
        }
        return sharedClient;
    }

    public HttpUtils() {
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (method == null) {
            method = HttpRequest.HttpMethod.GET;
        }
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            Log.e(TAG, "bad url: " + url);
            fail(main, callBack, new HttpException("bad url: " + url), "bad url: " + url);
            return;
        }

        Request.Builder builder = new Request.Builder();
        if (method.hasBody()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String[] p : params.getBodyParams()) {
                    form.add(p[0], p[1]);
                }
            }
            builder.url(httpUrl).method(method.name(), form.build());
        } else {
            if (params != null && !params.getBodyParams().isEmpty()) {
                HttpUrl.Builder ub = httpUrl.newBuilder();
                for (String[] p : params.getBodyParams()) {
                    ub.addQueryParameter(p[0], p[1]);
                }
                httpUrl = ub.build();
            }
            builder.url(httpUrl).method(method.name(), null);
        }

        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + e);
                fail(main, callBack, new HttpException(e), String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                try {
                    ResponseBody body = response.body();
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e), String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (code >= 400) {
                    fail(main, callBack,
                            new HttpException(code, "HTTP " + code + " " + response.message()), text);
                    return;
                }
                final String result = text;
                main.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(new ResponseInfo<T>((T) result, code));
                        }
                    }
                });
            }
        });
    }

    private static <T> void fail(Handler main, final RequestCallBack<T> callBack,
            final HttpException error, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
