// Stand-in for the Tencent X5 web view (com.tencent.smtt): a page's SSL error (the callers read
// nothing from it).
package com.tencent.smtt.export.external.interfaces;

/**
 * Empty here; the library's error offers getPrimaryError and getUrl.
 */
public interface SslError {
}
