/*
 * Keeps one zoom factor and one Matrix in step. Pinch and double-tap both end in zoomTo, which
 * clamps the target, updates the matrix and picks the scale type: FIT_CENTER at 1x and MATRIX
 * above it.
 */
package com.melbevik.zyjx.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView that zooms on pinch (1x to 4x) and toggles 2x on a double tap
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Current zoom factor, kept between 1 and MAX_SCALE; 1 means not zoomed.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by the factor for this event; for example, scale 2
                // and factor 1.1 ask for 2.2.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    private void zoomTo(float target, float x, float y) {
        // Clamps the target, so a request of 5 becomes 4 and one of 0.8 becomes 1, which resets
        // the view.
        target = Math.max(1f, Math.min(MAX_SCALE, target));
        if (target == 1f) {
            matrix.reset();
        } else if (scale == 1f) {
            // Copies the fitted matrix before the scale type changes, so the first zoom starts
            // from the image as it is shown on screen.
            matrix.set(getImageMatrix());
            matrix.postScale(target, target, x, y);
        } else {
            // Scales by the ratio of new to old; for example, going from 2 to 3 multiplies by 1.5
            // about the focus point.
            matrix.postScale(target / scale, target / scale, x, y);
        }
        scale = target;
        setScaleType(scale == 1f ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
