// Stand-in for SmartRefreshLayout 1.0.x (not served): the layout type handed to the listener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
