/*
 * Draws its own text at a horizontal offset that run moves left every 20 ms frame. startScrollShow
 * resets the offset and round count, but the caller must still post or call run. After that, run
 * reposts itself until the rounds are done.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯: 文字从右向左滚动, 每秒移动speed像素, 滚完circleTimes圈后停止并回调onScrollStatus(false)。
 */
public class MarqueeTextView extends TextView implements Runnable {

    private static final int FRAME_MS = 20;

    private float mX;
    private int mSpeed = 80;
    private int mCircleTimes = 1;
    private int mRounds;
    private boolean isScrolling = false;
    private MarqueeScrollListener mListener;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setCircleTimes(int circleTimes) {
        mCircleTimes = circleTimes;
    }

    public void setMarqueeScrollListener(MarqueeScrollListener listener) {
        mListener = listener;
    }

    /**
     * 从右边缘开始新一轮滚动, run()推动它。
     */
    public void startScrollShow() {
        mX = getWidth();
        mRounds = 0;
        isScrolling = true;
    }

    @Override
    public void run() {
        if (!isScrolling) return;
        // Speed is in pixels per second. At the default 80 and a 20 ms frame, the text moves 1.6
        // px per frame.
        mX -= mSpeed * FRAME_MS / 1000f;
        // A round ends once the whole text has passed the left edge, meaning the offset is below
        // minus the measured text width. The next round restarts from the right edge.
        if (mX < -getPaint().measureText(getText().toString())) {
            mRounds++;
            if (mRounds >= mCircleTimes) {
                isScrolling = false;
                if (mListener != null) mListener.onScrollStatus(false);
                return;
            }
            mX = getWidth();
        }
        invalidate();
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setColor(getCurrentTextColor());
        // ascent is negative, so this places the text's vertical middle at the middle of the view.
        float y = (getHeight() - getPaint().descent() - getPaint().ascent()) / 2;
        canvas.drawText(getText().toString(), mX, y, getPaint());
    }

    public interface MarqueeScrollListener {
        /**
         * @param isScrolling false: 滚动结束
         */
        void onScrollStatus(boolean isScrolling);
    }
}
