// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): listener type of setAdSourceStatusListener.
package com.anythink.core.api;

/** No ad source is ever queried, so nothing is reported to it. */
public interface ATAdSourceStatusListener {
}
