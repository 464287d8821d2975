// Stand-in for Huawei Account Kit (com.huawei.hms:hwid), a sign-in service that no registry serves: it
// reports that no Huawei ID is signed in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** Huawei's status code for a sign-in that found no signed-in account. */
    static final int SIGN_IN_REQUIRED = 2001;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return Task.failed(new ApiException(SIGN_IN_REQUIRED));
    }
}
