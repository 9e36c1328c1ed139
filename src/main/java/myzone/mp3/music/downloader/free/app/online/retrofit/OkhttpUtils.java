package myzone.mp3.music.downloader.free.app.online.retrofit;

import android.os.Build;
import android.webkit.WebSettings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.aa.JiaMiEncoded;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OkhttpUtils {
    public static String userAgent = "";
    public static String[] tokens = new String[]{};

    public static <S> S createJamendoApi(Class<S> serviceClass) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();
                try {
                    Request.Builder newRequestBuilder = oldRequest.newBuilder();
                    newRequestBuilder.header("User-Agent", WebSettings.getDefaultUserAgent(App.getInstance()));
                    newRequestBuilder.header("x-jam-call", signParam(oldRequest.url().encodedPath()));
                    newRequestBuilder.header("x-requested-with", "com.jamendo");
                    newRequestBuilder.header("x-jam-version", Integer.toString(Good.getInstance().config.appVersion, 36));
                    newRequestBuilder.header("sec-fetch-site", "cross-site");
                    newRequestBuilder.header("sec-fetch-mode", "cors");
                    return chain.proceed(newRequestBuilder.method(oldRequest.method(), oldRequest.body()).build());
                } catch (IOException e) {
                    throw e;
                } catch (Throwable e) {
                    return chain.proceed(oldRequest);
                }
            }
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("music.server", "https://www.jamendo.com")).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        return retrofit.create(serviceClass);
    }


    private static String sha1Hex(String data) {
        final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            final MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.update(data.getBytes(StandardCharsets.UTF_8));
            byte[] digest = sha1.digest();

            char[] digestArray = new char[digest.length * 2];
            int index = 0;
            for (byte element : digest) {
                digestArray[index++] = HEX_CHARS[element >>> 4 & 0x0F];
                digestArray[index++] = HEX_CHARS[element & 0x0F];
            }

            return new String(digestArray);
        } catch (Exception e) {
            return null;
        }
    }

    public static <S> S createDefaultApi(Class<S> serviceClass) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();
                try {
                    Request.Builder newRequestBuilder = oldRequest.newBuilder();
                    newRequestBuilder.header("User-Agent", deviceUserAgent());
                    return chain.proceed(newRequestBuilder.method(oldRequest.method(), oldRequest.body()).build());
                } catch (IOException e) {
                    throw e;
                } catch (Throwable e) {
                    return chain.proceed(oldRequest);
                }
            }
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(JiaMiEncoded.encryptedTwelve).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createAltApi(Class<S> serviceClass) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();
                try {
                    Request.Builder newRequestBuilder = oldRequest.newBuilder();
                    newRequestBuilder.header("User-Agent", deviceUserAgent());
                    return chain.proceed(newRequestBuilder.method(oldRequest.method(), oldRequest.body()).build());
                } catch (IOException e) {
                    throw e;
                } catch (Throwable e) {
                    return chain.proceed(oldRequest);
                }
            }
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(JiaMiEncoded.encryptedThirteen).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
        return retrofit.create(serviceClass);
    }

    private static String deviceUserAgent() {
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    private static String signParam(String path) {
        double random = Math.random();
        return "$" + sha1Hex(path + random) + "*" + random + "~";
    }

}
