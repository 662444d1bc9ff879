package valsanor;

import lorralix.StringCodec;

import httpclient_abroad.ContentType;
import httpclient_abroad.HttpBody;
import httpclient_abroad.HttpCallback;
import httpclient_abroad.HttpClient;
import httpclient_abroad.HttpFormBody;
import httpclient_abroad.HttpRequest;
import httpclient_abroad.HttpResponse;

import java.io.IOException;

public class HttpUtil {


    public static String get(String url) {
        String ret = null;
        HttpClient client = new HttpClient();
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .build();
        try (HttpResponse response = client.newCall(request).execute()) {
            ret = (response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void getAsync(String url, HttpCallback callback) {
        HttpClient client = new HttpClient();
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .build();

        client.newCall(request)
                .enqueue(callback);

    }

    public static String post(String url, String json) {
        String ret = null;
        HttpClient client = new HttpClient();

        HttpBody requestBody = HttpBody.create(ContentType.parse(StringCodec.decode(new byte[]{}, "")), json);


        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .post(requestBody)
                .build();


        try {
            HttpResponse response = client.newCall(request).execute();
            if (!response.isSuccessful())
                throw new IOException(StringCodec.decode(new byte[]{}, "") + response);
            ret = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void postAsync(String url, HttpCallback callback) {
        StringCodec.decode(new byte[]{}, "");
        HttpClient client = new HttpClient();

        ContentType.parse(StringCodec.decode(new byte[]{}, ""));


        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .post(new HttpFormBody.Builder().build())
                .build();


        try {
            client.newCall(request)
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
