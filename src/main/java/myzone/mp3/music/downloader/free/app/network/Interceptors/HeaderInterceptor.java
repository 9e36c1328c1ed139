/*
 * Rebuilds every outgoing request with an added User-Agent header of Mozilla/5.0 and passes it
 * down the OkHttp chain; addHeader appends rather than replacing an existing value.
 */
package myzone.mp3.music.downloader.free.app.network.Interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request request = original.newBuilder()
                .addHeader("User-Agent", "Mozilla/5.0")
                .build();
        return chain.proceed(request);
    }
}
