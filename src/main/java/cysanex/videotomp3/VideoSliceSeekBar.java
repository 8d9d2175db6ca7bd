/*
 * Maps thumb values to pixels with toX and pixels back to values with toValue, over a track inset
 * by thumbRadius at each end. Every thumb change goes through the two clamping setters, which then
 * call rangeChanged to notify the listener and redraw. onTouchEvent picks a thumb on ACTION_DOWN
 * and moves it through the same setters. onDraw only reads the shared fields, so state changes
 * take effect on the next invalidate.
 */
package cysanex.videotomp3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range slider over 0..max with a left and a right thumb that stay at least progressMinDiff
 * apart. While a slice plays, updateSlice shows a cursor at the playback position and dragging is
 * blocked until setSliceBlocked(false).
 */
public class VideoSliceSeekBar extends View {

    /**
     * Called after every setLeftProgress or setRightProgress, including drags, with both clamped
     * values, even when neither value changed.
     */
    public interface SeekListener {
        void onRangeChanged(int leftThumb, int rightThumb);
    }

    /** Values of getSelectedThumb(). */
    public static final int NO_THUMB = 0, LEFT_THUMB = 1, RIGHT_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten density-independent pixels: the thumb size and also the inset at each end of the track,
     * so thumbs at 0 or max are drawn whole.
     */
    private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
    private SeekListener listener;
    private int maxValue = 100;
    private int progressMinDiff = 0;
    private int leftProgress = 0;
    /**
     * Matches the default maxValue of 100; setMaxValue does not move it.
     */
    private int rightProgress = 100;
    private int selectedThumb = NO_THUMB;
    private boolean sliceBlocked = false;
    private int slicePosition = 0;

    public VideoSliceSeekBar(Context context) {
        super(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /** Clamped to 0..right thumb less the minimum distance. */
    public void setLeftProgress(int progress) {
        // The upper bound is applied first and 0 last, so 0 wins if the right thumb is closer than
        // progressMinDiff to 0. Example: right 1000, min distance 100, setLeftProgress(950) gives
        // min(950, 900) = 900, then max(0, 900) = 900.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        rangeChanged();
    }

    /** Clamped to left thumb plus the minimum distance..max. */
    public void setRightProgress(int progress) {
        // maxValue is applied last, so it wins over the minimum distance. Example: left 900, min
        // distance 100, max 1000, setRightProgress(0) gives max(0, 1000) = 1000, then min(1000,
        // 1000) = 1000.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        rangeChanged();
    }

    private void rangeChanged() {
        if (listener != null) {
            listener.onRangeChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    /** Shows the playback cursor at position and blocks dragging. */
    public void updateSlice(int position) {
        slicePosition = position;
        sliceBlocked = true;
        invalidate();
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        // Does not redraw, so the cursor stays on screen until the next invalidate, for example
        // from refreshSlice.
        this.sliceBlocked = sliceBlocked;
    }

    public void refreshSlice() {
        invalidate();
    }

    private float toX(int value) {
        // The arithmetic is in float because the width term is float. Math.max guards against a
        // max of 0. Example: width 220, radius 10, max 1000, value 500 gives 10 + 200 * 500 / 1000
        // = 110.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / Math.max(1, maxValue);
    }

    private int toValue(float x) {
        float track = Math.max(1, getWidth() - 2 * thumbRadius);
        // This is the inverse of toX, clamped to 0..1, so touches inside the end insets give 0 or
        // max. Example: width 220, radius 10, x 110 gives 100 / 200 = 0.5, which is 500 of 1000.
        return Math.round(Math.max(0, Math.min(1, (x - thumbRadius) / track)) * maxValue);
    }

    /** A touch takes the nearer thumb (the left one when both are as near) and drags it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the event without moving anything, so a slice that is playing keeps its range
        // and selectedThumb stays as it was.
        if (sliceBlocked) {
            return true;
        }
        int value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Picks left when the touch is strictly nearer to it, or lies at or before it;
                // otherwise right. Equal distances with the touch past the left thumb pick right.
                // Example: left 1500, right 3000, touch 3000 gives distances 1500 and 0, so right.
                selectedThumb = Math.abs(value - leftProgress) < Math.abs(value - rightProgress)
                        || value <= leftProgress ? LEFT_THUMB : RIGHT_THUMB;
                // fall through: the thumb moves to where the touch starts
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no DOWN before it leaves selectedThumb at NO_THUMB, so nothing
                // moves.
                if (selectedThumb == LEFT_THUMB) {
                    setLeftProgress(value);
                } else if (selectedThumb == RIGHT_THUMB) {
                    setRightProgress(value);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the selection so getSelectedThumb reports NO_THUMB between gestures.
                selectedThumb = NO_THUMB;
                break;
        }
        // Returning true keeps the later MOVE and UP events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order matters: the grey full track, the blue selected range, the green left thumb,
        // the red right thumb, and last the playback cursor on top across the full height.
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(25, 118, 210));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        paint.setColor(Color.rgb(198, 40, 40));
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
        if (sliceBlocked) {
            paint.setColor(Color.BLACK);
            canvas.drawLine(toX(slicePosition), 0, toX(slicePosition), getHeight(), paint);
        }
    }
}
