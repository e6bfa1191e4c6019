// Stand-in for yuyh imgsel 1.3.x (not served): the shared list of selected image paths.
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> imageList = new ArrayList<>();
}
