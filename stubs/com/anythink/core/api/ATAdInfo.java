// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): details of a shown ad (none is ever shown).
package com.anythink.core.api;

public class ATAdInfo {
}
