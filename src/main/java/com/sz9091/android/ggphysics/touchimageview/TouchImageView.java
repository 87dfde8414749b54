/*
 * Image view that fits its drawable centred, then lets the user pinch between 1x and maxScale
 * times that fit and drag the enlarged image without its edges leaving the view. All movement goes
 * through one Matrix. fitImage resets it whenever the drawable or view size changes, onTouchEvent
 * and ScaleListener post translations and scales onto it, and fixTrans clamps the translation
 * afterwards. saveScale tracks zoom relative to the fitted size held in origWidth and origHeight.
 */
package com.sz9091.android.ggphysics.touchimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 支持双指缩放和拖动的ImageView，单击仍交给OnClickListener
 */
public class TouchImageView extends ImageView {

    Matrix matrix = new Matrix();
    State state = State.NONE;
    float minScale = 1f;
    float maxScale = 3f;
    /**
     * Zoom relative to the fitted image, so 1 means fitted; onScale keeps it within minScale and
     * maxScale.
     */
    float saveScale = 1f;
    PointF last = new PointF();
    int viewWidth, viewHeight;
    float origWidth, origHeight;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Forwards a completed single tap to any OnClickListener, since onTouchEvent
                // consumes every event itself.
                return performClick();
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        // The new limit applies to later pinches; a saveScale already above it is not reduced.
        maxScale = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Both size and drawable are needed, so whichever arrives second performs the fit.
        fitImage();
    }

    /**
     * 图片按比例居中显示，缩放复位
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Example: a 540x540 image in a 1080x1920 view gives scale min(2, 3.56) = 2, a fitted
        // 1080x1080 image and an offset of (0, 420).
        float scale = Math.min(viewWidth / dw, viewHeight / dh);
        origWidth = scale * dw;
        origHeight = scale * dh;
        // Every refit discards any zoom and pan.
        saveScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                state = State.DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == State.DRAG) {
                    // Axes where the zoomed image is no larger than the view are locked, so a
                    // fitted image cannot be moved.
                    float dx = origWidth * saveScale <= viewWidth ? 0 : curr.x - last.x;
                    float dy = origHeight * saveScale <= viewHeight ? 0 : curr.y - last.y;
                    matrix.postTranslate(dx, dy);
                    fixTrans();
                    last.set(curr);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Ending the drag when any finger lifts keeps the remaining finger from dragging
                // after a pinch, since last is not updated while zooming.
                state = State.NONE;
                break;
        }
        setImageMatrix(matrix);
        // Always consumes the event, so clicks arrive only through the gesture detector.
        return true;
    }

    /**
     * 拖动或缩放后不让图片边缘离开视图
     */
    private void fixTrans() {
        float[] m = new float[9];
        matrix.getValues(m);
        float fixX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
        float fixY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
        matrix.postTranslate(fixX, fixY);
    }

    private float getFixTrans(float trans, float viewSize, float contentSize) {
        // Example: a view of 1080 and content of 2160 give a range of -1080 to 0, so a trans of
        // -1200 is corrected by +120. Content smaller than the view may sit anywhere from 0 to the
        // spare space.
        float minTrans = Math.min(0, viewSize - contentSize);
        float maxTrans = Math.max(0, viewSize - contentSize);
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            state = State.ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float origScale = saveScale;
            // Example: saveScale 2.8 with factor 1.5 would reach 4.2; it is clamped to 3, and the
            // applied factor becomes 3 / 2.8, about 1.07.
            saveScale = Math.max(minScale, Math.min(maxScale, saveScale * factor));
            factor = saveScale / origScale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTrans();
            return true;
        }
    }
}
