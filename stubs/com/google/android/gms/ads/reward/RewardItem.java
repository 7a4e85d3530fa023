// Stand-in for AdMob's RewardItem (com.google.android.gms.ads.reward): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

/**
 * Has no members here, unlike AdMob's, which gives the reward's type and amount.
 */
public interface RewardItem {
}
