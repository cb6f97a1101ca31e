/*
 * Stand-in written for this project for the outside MoPub ad SDK, which no registry serves. This
 * stand-in never fills an ad: every load ends in NO_FILL.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL exists here, while the SDK's enum has many more error codes.
     */
    NO_FILL
}
