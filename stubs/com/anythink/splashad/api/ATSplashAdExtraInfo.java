// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): extra details when a splash ad closes.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
