/*
 * Receives exactly one HttpResult per post; errcode -1 marks a failed request.
 */
package com.bralevo.lib.http;

/**
 * Called on the main thread with the outcome of an HttpRequest.post, failures included.
 */
public interface HttpCallBackListener<T> {
    void onBack(HttpResult<T> result);
}
