// Stand-in for Huawei Account Kit (com.huawei.hms:hwid), a sign-in service that no registry serves: it
// reports that no Huawei ID is signed in.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    public String getDisplayName() {
        return null;
    }

    public String getUnionId() {
        return null;
    }

    public String getAuthorizationCode() {
        return null;
    }
}
