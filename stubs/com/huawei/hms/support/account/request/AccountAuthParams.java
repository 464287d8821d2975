// Stand-in for Huawei Account Kit (com.huawei.hms:hwid), a sign-in service that no registry serves: it
// reports that no Huawei ID is signed in.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
