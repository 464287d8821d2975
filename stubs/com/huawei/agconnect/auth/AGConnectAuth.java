// Stand-in for Huawei AppGallery Connect Auth (com.huawei.agconnect:agconnect-auth), a sign-in service
// that no registry serves: it has no signed-in user.
package com.huawei.agconnect.auth;

public class AGConnectAuth {
    private static final AGConnectAuth INSTANCE = new AGConnectAuth();

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }
}
