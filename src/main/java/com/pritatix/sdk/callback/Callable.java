package com.pritatix.sdk.callback;

/**
 * SDK结果回调
 */
public interface Callable<T> {

    void call(T t);
}
