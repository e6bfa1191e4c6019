// Stand-in for yuyh imgsel 1.3.x (not served): picker settings. Camera and crop settings are taken
// but the stand-in offers neither.
package com.yuyh.library.imgsel;

import android.content.Context;

public class ImgSelConfig {
    final ImageLoader loader;
    final boolean multiSelect, rememberSelected;
    final int maxNum, btnBgColor, btnTextColor, statusBarColor, backResId, titleColor, titleBgColor;
    final String title;

    private ImgSelConfig(Builder b) {
        loader = b.loader;
        multiSelect = b.multiSelect;
        rememberSelected = b.rememberSelected;
        maxNum = b.maxNum;
        btnBgColor = b.btnBgColor;
        btnTextColor = b.btnTextColor;
        statusBarColor = b.statusBarColor;
        backResId = b.backResId;
        title = b.title;
        titleColor = b.titleColor;
        titleBgColor = b.titleBgColor;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect = true, rememberSelected = true;
        private int maxNum = 9, btnBgColor, btnTextColor = 0xFFFFFFFF, statusBarColor, backResId,
                titleColor = 0xFFFFFFFF, titleBgColor = 0xFF3F51B5;
        private String title = "图片";

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        /**
         * needCrop and cropSize both keep nothing from their arguments, so a picked image always
         * comes back uncropped. The library crops a single pick to these aspect and output sizes
         * when needCrop is true.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
