/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the reward that a
 * rewarded video grants; the project reads none of its members.
 */
package com.google.android.gms.ads.reward;

/**
 * Unlike the real interface, declares neither getType() nor getAmount().
 */
public interface RewardItem {
}
