package myzone.mp3.music.downloader.free.app.network.observer;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Turns an Observer's events into onSuccess(entity) or onError(code, message); the code is the
 * HTTP status for an HTTP error and -1 otherwise.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected Disposable disposable;

    // context and message are taken for the subclasses' callers; nothing here uses them.
    public BaseObserver(Context context, String message) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof HttpException ? ((HttpException) e).code() : -1, e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onError(int code, String msg);
}
