// Stand-in for the Tencent GDT ad SDK's native express ad view (not served by any registry); no ad is ever
// loaded, so there is nothing to release.
package com.qq.e.ads.nativ;

public class NativeExpressADView {
    public void destroy() {
    }
}
