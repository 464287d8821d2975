// Stand-in for Amazon Publisher Services (see AdRegistration): the answer to an ad request.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
