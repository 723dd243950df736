/* Stand-in for the Google Mobile Ads SDK's reward (see RewardedVideoAd); no member of it is read. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
