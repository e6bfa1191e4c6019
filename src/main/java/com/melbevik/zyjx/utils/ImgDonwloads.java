/*
 * Downloads an image on a new background thread and writes it to the public pictures folder under
 * a name built from the time. The result, a saved path or a failure message, is then shown as a
 * toast posted back to the activity's UI thread.
 */
package com.melbevik.zyjx.utils;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImgDonwloads {

    // Saves the image at that address into the device's pictures, on a worker thread, and says so
    public static void donwloadImg(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // The return value of mkdirs is ignored; if the folder can't be made, opening
                    // the output stream below throws and the catch reports failure.
                    dir.mkdirs();
                    File file = new File(dir, System.currentTimeMillis() + ".png");
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, and the loop stops on any count
                    // that is not positive.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    msg = "图片已保存到" + file.getAbsolutePath();
                } catch (Exception e) {
                    msg = "保存失败";
                }
                // Copied into a final local so the inner Runnable can capture it.
                final String text = msg;
                // A toast has to be shown on the UI thread, so the message is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
