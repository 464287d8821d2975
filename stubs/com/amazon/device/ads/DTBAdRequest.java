// Stand-in for Amazon Publisher Services (see AdRegistration): an ad request for slots, which this stand-in,
// serving no ads, answers with a failure.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError(sizes.isEmpty() ? "No ad size was set" : "No ads are served"));
    }
}
