// Stand-in for the ByteDance (Pangle/TT) ad SDK's load-type constants (not served by any registry).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
