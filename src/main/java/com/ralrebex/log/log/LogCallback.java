package com.ralrebex.log.log;

public interface LogCallback<T> {

    void onComplete(T result);
}
