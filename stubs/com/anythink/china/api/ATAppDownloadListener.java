// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): listener type of setAdDownloadListener.
package com.anythink.china.api;

/** No ad ever offers a download, so nothing is reported to it. */
public interface ATAppDownloadListener {
}
