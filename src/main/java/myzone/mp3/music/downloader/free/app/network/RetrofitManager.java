/*
 * Lazily builds a single shared Retrofit ApiService on the first getInstance call. It also
 * provides a transformer that runs Observable work on the IO scheduler and delivers results on the
 * Android main thread. The constructor sets up OkHttp with 30-second connect, read and write
 * timeouts, connection retry and two interceptors. It then registers scalar and Gson converters
 * and the RxJava 2 call adapter. getApiService hands back the service that constructor created.
 */
package myzone.mp3.music.downloader.free.app.network;

import android.util.ArrayMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import myzone.mp3.music.downloader.free.app.api.ApiService;
import myzone.mp3.music.downloader.free.app.network.Interceptors.HeaderInterceptor;
import myzone.mp3.music.downloader.free.app.network.Interceptors.RequestInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager
{
    private static ArrayMap<String, CompositeDisposable> disposables = new ArrayMap<>();

    private static ApiService apiService;

    /**
     * Volatile, so a thread reading instance outside the lock sees a fully built object.
     */
    private static volatile RetrofitManager instance;


    private RetrofitManager()
    {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new RequestInterceptor(RequestInterceptor.Level.NONE))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.music-backend.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        apiService = retrofit.create(ApiService.class);
    }


    /**
     * Use with compose(). Subscription happens on Schedulers.io() and results arrive on the
     * Android main thread, so subscribers may touch views.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers()
    {
        return observable -> scheduleObservable(observable);
    }


    private static ObservableSource scheduleObservable(Observable observable)
    {
        // subscribeOn moves the upstream subscription and request to the IO pool, while observeOn
        // switches only the downstream emissions to the main thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static RetrofitManager getInstance()
    {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each building a client.
        if (instance == null)
        {
            synchronized (RetrofitManager.class)
            {
                if (instance == null)
                {
                    instance = new RetrofitManager();
                }
            }
        }

        return instance;
    }


    public ApiService getApiService()
    {
        return apiService;
    }
}
