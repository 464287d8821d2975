// Stand-in for Xiaomi's optional install-referrer library (com.miui.referrer:homereferrer), which no
// registry serves: AppsFlyer's init names this interface and only uses the library when it is present.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
