/*
 * Stand-in written for this project for the outside Facebook Audience Network ad SDK, which no
 * registry serves. This stand-in never fills an ad.
 */
package com.facebook.ads;

/**
 * What an AdListener is told about: here only NativeAd.
 */
public interface Ad {
}
