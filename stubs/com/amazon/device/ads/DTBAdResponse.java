// Stand-in for Amazon Publisher Services (see AdRegistration): a won bid, which this stand-in never gives.
package com.amazon.device.ads;

public class DTBAdResponse {
    DTBAdResponse() {
    }

    public String getBidId() {
        return "";
    }
}
