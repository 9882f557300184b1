// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the layout type its
// listeners receive; the callers call nothing on it.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's interface declares the layout's own calls, such as finishRefresh.
 */
public interface RefreshLayout {
}
