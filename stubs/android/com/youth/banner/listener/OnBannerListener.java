// Stand-in for youth Banner 1.4.x (not served): tap on a banner image, 0-based position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
