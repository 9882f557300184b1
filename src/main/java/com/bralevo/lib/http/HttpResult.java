/*
 * Filled by HttpRequest.post; errcode -1 marks a failed request, and a reply without data leaves
 * data and text null.
 */
package com.bralevo.lib.http;

/**
 * A reply of the app's API: errcode 0 is success; data is the parsed "data" member and text its raw
 * JSON.
 */
public class HttpResult<T> {
    public int errcode;
    public String errmsg;
    public T data;
    public String text;
}
