// Stand-in for yuyh imgsel 1.3.x (not served): draws a picked image's thumbnail.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
