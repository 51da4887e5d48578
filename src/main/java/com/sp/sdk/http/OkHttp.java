/*
 * A lazily created singleton wraps one OkHttpClient and a main-looper Handler. post turns the
 * params map into a form body and enqueues the call. On the worker thread it checks the HTTP code,
 * reads the body and, when the callback declares a type argument, parses it with Gson; it then
 * posts success or failure to the main thread. wbsClose stops all work on the shared client.
 */
package com.sp.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有请求共用一个 OkHttpClient, 以表单 POST 发送, 结果回到主线程
 */
public class OkHttp {
    private static OkHttp instance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttp() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized OkHttp getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttp();
        }
        return instance;
    }

    public void post(String url, OkHttpParams params, boolean isShowLoading, final OKHttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx code such as 500 becomes IOException "HTTP 500" and takes the
                    // failure path.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Reading the body and Gson parsing stay off the main thread; a parse error is
                    // caught below and reported as a failure.
                    final String result = response.body().string();
                    Type type = dataType(callback);
                    final Object data = type == null ? null : new Gson().fromJson(result, type);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, data);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    // Closes the response on every path, releasing its connection.
                    response.close();
                }
            }
        });
    }

    private void fail(final OKHttpCallback callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    // 回调声明的类型参数, 如 new OKHttpCallback<LoginResult>(){} 得到 LoginResult
    private static Type dataType(OKHttpCallback callback) {
        // Only interfaces the class implements directly are checked. A raw new OKHttpCallback(){}
        // yields a plain Class, so null is returned and data stays null.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    /**
     * 取消进行中的请求, 关闭空闲连接
     */
    public void wbsClose() {
        mClient.dispatcher().cancelAll();
        mClient.connectionPool().evictAll();
    }
}
