package com.fensatia.gamesdk.net.callback;

/**
 * Result of one BzHttpUtil request. T is the bean the reply is parsed into: BzHttpUtil reads it
 * from the type argument of the first interface the callback class declares, so pass an
 * implementation such as new BzHttpCallback<LoginBean>() {...}.
 */
public interface BzHttpCallback<T> {
    /**
     * Called on the main thread with the parsed reply.
     */
    void onSuccess(T t);

    /**
     * Called with the error text or the raw reply when the request or parsing fails.
     */
    void onFailed(String msg);
}
