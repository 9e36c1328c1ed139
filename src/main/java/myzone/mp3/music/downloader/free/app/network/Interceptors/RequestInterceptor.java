/*
 * Intercepts OkHttp calls and, depending on a Level fixed at construction, times the call and
 * reads a textual response body into a string without consuming it. intercept checks the level,
 * proceeds down the chain, then hands the response to readResponseBody, which buffers the whole
 * body and decodes a copy through decodeBody, unzipping gzip or zlib content via ZipHelper. The
 * static media-type checks decide which bodies count as text, and the response returned is the one
 * from the chain, with its body still readable.
 */
package myzone.mp3.music.downloader.free.app.network.Interceptors;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;

import myzone.mp3.music.downloader.free.app.network.utils.ZipHelper;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();

        // With NONE the request goes straight through, with no timing and no body reading.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logRequest = (level == Level.ALL || level == Level.REQUEST);
        if (logRequest) {
            request.body();
        }

        // RESPONSE and ALL both enable timing and size checks; REQUEST alone sets only logRequest.
        boolean logResponse = ((level == Level.ALL || level == Level.RESPONSE));

        //记录请求耗时
        long startNs = 0, endNs = 0, tookNs = 0;
        // Timestamps are taken only when timing is on, so tookNs stays 0 otherwise; start
        // 1,000,000 and end 251,000,000 give 250,000,000 ns.
        if (logResponse) {
            startNs = System.nanoTime();
        }

        Response response = chain.proceed(request);

        if (logResponse) {
            endNs = System.nanoTime();
            tookNs = (endNs - startNs);
        }

        if (logResponse && response != null) {
            ResponseBody body = response.body();
            // contentLength is -1 when the length is unknown, so the size text is built only for a
            // known length, e.g. 512 gives "512-byte".
            if (body != null && body.contentLength() != -1) {
                String bodySize = body.contentLength() + "-byte";
            }
        }

        //获取response的body的string
        if (response != null) {
            // The rebuilt response shares its body object with response, which is why the body is
            // later decoded from a cloned buffer, leaving it readable for the caller.
            Response finalResponse = response.newBuilder().build();
            // This runs whenever a response exists, even if logResponse is false; only the body's
            // media type decides whether anything is read.
            readResponseBody(finalResponse, logResponse);
        }
        return response;
    }


    private final String httpUrlKey = "API_HTTP_URL";
    private final Level level;

    public enum Level {
        NONE,
        REQUEST,
        RESPONSE,
        ALL
    }

    /**
     * A null level falls back to ALL, so the default reads every textual response.
     */
    public RequestInterceptor(@Nullable Level level) {
        if (level == null) {
            this.level = Level.ALL;
        } else {
            this.level = level;
        }
    }

    public static boolean isXml(MediaType type) {
        return type.toString().toLowerCase().contains("xml");
    }

    /**
     * Returns the text between the first '[' and the final character, e.g. "abc[UTF-8]" gives
     * "UTF-8"; with no '[' the whole string comes back.
     */
    public static String getCharsetName(Charset charset) {
        String str = charset.toString();
        int i = str.indexOf("[");
        if (i == -1) return str;
        return str.substring(i + 1, str.length() - 1);
    }

    @Nullable
    private String readResponseBody(Response finalResponse, boolean logResponse) throws IOException {
        //获取content的支持类型
        ResponseBody responseBody = finalResponse.body();
        String bodyString = null;
        // Non-textual bodies, such as audio/mpeg, are never buffered, and null is returned for
        // them.
        boolean isSupportTextType = isTextual(responseBody.contentType());
        if (isSupportTextType) {
            try {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes makes the source load the entire body into its
                // buffer; it stops at end of stream without failing.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                //处理gzip或者zlib格式的body解压
                String encoding = finalResponse.headers().get("Content-Encoding");
                // A clone is decoded so the bytes stay in the source's buffer and the full body is
                // still there for the caller to read.
                bodyString = decodeBody(responseBody, encoding, buffer.clone());
            } catch (IOException e) {
                // A read failure is printed and swallowed, leaving bodyString null.
                e.printStackTrace();
            }
        }
        return bodyString;
    }


    private String decodeBody(ResponseBody responseBody, String encoding, Buffer buffer) {
        // UTF-8 applies only when the content type names no charset; otherwise contentType.charset
        // returns the declared one.
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        // Content-Encoding is matched case-insensitively, so GZIP and gzip both take the gunzip
        // branch; any other or missing encoding reads the bytes as plain text.
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            return ZipHelper.gunzipToString(buffer.readByteArray(), getCharsetName(charset));
        } else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {
            return ZipHelper.inflateToString(buffer.readByteArray(), getCharsetName(charset));
        } else {
            return buffer.readString(charset);
        }
    }

    /**
     * Returns true if the media type describes a textual body (text, json, form, html or xml).
     */
    public static boolean isTextual(MediaType mediaType) {
        // A missing content type counts as non-textual.
        if (mediaType == null) return false;
        // Matching is by substring on the lowercased full type, so application/problem+json or
        // text/plain; charset=utf-8 both qualify.
        return mediaType.toString().toLowerCase().contains("text")
                || isJson(mediaType) || isFormUrlEncoded(mediaType)
                || isHtml(mediaType) || isXml(mediaType);
    }

    public static boolean isJson(MediaType type) {
        return type.toString().toLowerCase().contains("json");
    }

    public static boolean isFormUrlEncoded(MediaType type) {
        return type.toString().toLowerCase().contains("x-www-form-urlencoded");
    }

    public static boolean isHtml(MediaType type) {
        return type.toString().toLowerCase().contains("html");
    }
}
