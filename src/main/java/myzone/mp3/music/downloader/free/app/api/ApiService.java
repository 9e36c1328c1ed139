package myzone.mp3.music.downloader.free.app.api;

/**
 * The Retrofit service RetrofitManager creates; no request is declared because nothing calls one.
 */
public interface ApiService {
}
