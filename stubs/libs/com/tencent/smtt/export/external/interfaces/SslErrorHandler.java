// Stand-in for the Tencent X5 web view (com.tencent.smtt): the answer to a page's SSL error.
package com.tencent.smtt.export.external.interfaces;

/**
 * No proceed() here, unlike the library's handler, so an SSL error can only be cancelled.
 */
public interface SslErrorHandler {
    void cancel();
}
