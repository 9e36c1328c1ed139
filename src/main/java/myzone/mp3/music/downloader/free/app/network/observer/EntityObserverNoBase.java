/*
 * Folds BaseObserver's success and error callbacks into one abstract handleResult method. Success
 * passes the entity with a fixed message, code 100000 and true; errors pass a null entity with the
 * given code and message and false.
 */
package myzone.mp3.music.downloader.free.app.network.observer;

import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * 有回调以及只是返回实体的
 */

public abstract class EntityObserverNoBase<T> extends BaseObserver<T> {

    public EntityObserverNoBase(Context context, String message) {
        super(context, message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        super.onSubscribe(disposable);
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
    }

    @Override
    protected void onSuccess(T t) {
        handleResult(t, "请求成功", 100000, true);
    }

    @Override
    protected void onError(int code, String msg) {
        // The entity is null on this path, so handleResult implementations must check the success
        // flag before using it.
        handleResult(null, msg, code, false);
    }

    public abstract void handleResult(T t, String msg, int code, boolean success);

}
