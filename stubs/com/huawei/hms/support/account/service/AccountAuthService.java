// Stand-in for Huawei Account Kit (com.huawei.hms:hwid), a sign-in service that no registry serves: it
// reports that no Huawei ID is signed in.
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
