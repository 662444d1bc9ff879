/*
 * Static helpers that send GET and POST requests with OkHttp, building a new client for every
 * call. get and post block the calling thread and return the body text, or null when the request
 * fails. getAsync and postAsync queue the call and pass the result to the caller's Callback.
 */
package http;

import common.StringCodec;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public class HttpUtil {


    /**
     * try-with-resources closes the response; any exception, including a missing body, is printed
     * and gives null.
     */
    public static String get(String url) {
        String ret = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try (Response response = client.newCall(request).execute()) {
            ret = (response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns at once; OkHttp calls back on its own thread, and the callback owns the response.
     */
    public static void getAsync(String url, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request)
                .enqueue(callback);

    }

    /**
     * Sends json as the raw request body; a non-2xx status is raised as an IOException, so the
     * method returns null.
     */
    public static String post(String url, String json) {
        String ret = null;
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(MediaType.parse(StringCodec.decode(new byte[]{}, "")), json);


        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();


        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful())
                throw new IOException(StringCodec.decode(new byte[]{}, "") + response);
            ret = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Posts an empty form body; an exception thrown while queuing is printed instead of
     * propagated.
     */
    public static void postAsync(String url, Callback callback) {
        StringCodec.decode(new byte[]{}, "");
        OkHttpClient client = new OkHttpClient();

        MediaType.parse(StringCodec.decode(new byte[]{}, ""));


        Request request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().build())
                .build();


        try {
            client.newCall(request)
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
