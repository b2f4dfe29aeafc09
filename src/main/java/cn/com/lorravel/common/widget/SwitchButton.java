/*
 * mProgress, a single value from 0 to 1, drives all drawing. setChecked animates it toward the
 * checked state, touch drags set it directly, and onDraw turns it into the track colour and the
 * thumb position. A tap goes through performClick and CompoundButton's toggle, which ends in the
 * overridden setChecked. A drag sets the state on release from the half the thumb ends in. The
 * running animator is cancelled before each new one starts, on touch down and on detach, so
 * mProgress has one writer at a time.
 */
package cn.com.lorravel.common.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

/**
 * A toggle switch drawn in code: a rounded track that turns green when checked and a white round
 * thumb that slides from left (off) to right (on). A tap toggles it and the thumb can be dragged.
 * It is a CompoundButton, so setChecked / isChecked / setOnCheckedChangeListener work as for any
 * checkable button and the listener gets this view.
 * setBitmapResource replaces the drawn track and thumb with drawables.
 */
public class SwitchButton extends CompoundButton {

    /**
     * Length in ms of a full slide from 0 to 1; animateTo gives shorter slides a proportional
     * share of it.
     */
    private static final long ANIMATION_DURATION = 200;
    private static final int TRACK_OFF_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int TRACK_ON_COLOR = Color.rgb(0x4C, 0xD9, 0x64);
    private static final int THUMB_COLOR = Color.WHITE;
    private static final int THUMB_STROKE_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);

    /**
     * Created in this class's constructor, so it is still null while CompoundButton's constructor
     * runs; setChecked treats that null as a sign that setup has not happened yet.
     */
    private Paint mPaint;
    /**
     * The content area inside the padding, set again on every draw; reusing it avoids allocating
     * in onDraw.
     */
    private final RectF mTrackRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    /** Thumb position: 0 at the left (unchecked) to 1 at the right (checked). */
    private float mProgress;
    private ValueAnimator mAnimator;

    /**
     * The slop a finger must pass sideways before a touch counts as a drag rather than a tap.
     */
    private int mTouchSlop;
    /**
     * The X position and mProgress at the down event; each move is measured from these, not from
     * the previous move.
     */
    private float mDownX;
    private float mDownProgress;
    /**
     * Set once the slop is passed; while it is set, setChecked leaves mProgress to the finger.
     */
    private boolean mDragging;

    /**
     * All four stay null until setBitmapResource is called. onDraw uses them only when both tracks
     * are set, and a missing thumb is then simply not drawn.
     */
    private Drawable mCheckedTrack;
    private Drawable mUncheckedTrack;
    private Drawable mCheckedThumb;
    private Drawable mUncheckedThumb;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Starts at the end that matches the current state, without animating.
        mProgress = isChecked() ? 1f : 0f;
        setClickable(true);
        setFocusable(true);
        // The text and button drawable of CompoundButton are not used.
        setButtonDrawable(null);
        setText(null);
    }

    /**
     * Draws the switch with drawables instead: the track while checked, the track while
     * unchecked, the thumb while checked and the thumb while unchecked.
     */
    public void setBitmapResource(int checkedTrackRes, int uncheckedTrackRes,
                                  int checkedThumbRes, int uncheckedThumbRes) {
        mCheckedTrack = getResources().getDrawable(checkedTrackRes);
        mUncheckedTrack = getResources().getDrawable(uncheckedTrackRes);
        mCheckedThumb = getResources().getDrawable(checkedThumbRes);
        mUncheckedThumb = getResources().getDrawable(uncheckedThumbRes);
        requestLayout();
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (mPaint == null) {
            // Called from the constructor of CompoundButton, before this class is set up.
            return;
        }
        // The listener may have changed the state again, so follow the final state.
        float target = isChecked() ? 1f : 0f;
        // During a drag the finger owns mProgress; the release in onTouchEvent moves it to the
        // matching end.
        if (mDragging) {
            return;
        }
        // Not laid out or not attached: jump straight to the end, because an animation would have
        // nothing to show.
        if (getWidth() == 0 || getWindowToken() == null) {
            cancelAnimation();
            mProgress = target;
            invalidate();
        } else {
            animateTo(target);
        }
    }

    /**
     * Slides mProgress from where it is to target, with a duration in proportion to the distance:
     * going from 0.3 to 1 takes 200 * 0.7 = 140 ms.
     */
    private void animateTo(float target) {
        cancelAnimation();
        // Equal ends would give an animator of zero length; a redraw is enough.
        if (mProgress == target) {
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration((long) (ANIMATION_DURATION * Math.abs(target - mProgress)));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and redraws the view.
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        // The animator is cancelled before the reference is dropped, so it stops calling its
        // update listener and no longer writes mProgress.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view does not animate, so the slide is stopped and the thumb is snapped to
        // match the state; otherwise a reattached switch could show the thumb part way across.
        cancelAnimation();
        mProgress = isChecked() ? 1f : 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default track is 50 x 30 dp, which is 100 x 60 px at density 2. The unchecked track
        // drawable's intrinsic size is used instead if it has one, otherwise the checked track's.
        // Padding is added, and resolveSize fits the result into the parent's spec.
        float density = getResources().getDisplayMetrics().density;
        int trackWidth = (int) (50 * density);
        int trackHeight = (int) (30 * density);
        Drawable track = mUncheckedTrack != null ? mUncheckedTrack : mCheckedTrack;
        if (track != null && track.getIntrinsicWidth() > 0 && track.getIntrinsicHeight() > 0) {
            trackWidth = track.getIntrinsicWidth();
            trackHeight = track.getIntrinsicHeight();
        }
        int width = trackWidth + getPaddingLeft() + getPaddingRight();
        int height = trackHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTrackRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // When the padding is larger than the view, there is no track to draw.
        if (mTrackRect.width() <= 0 || mTrackRect.height() <= 0) {
            return;
        }
        // A disabled switch is drawn half transparent.
        int alpha = isEnabled() ? 255 : 128;
        // The drawable look needs both track drawables; with one or none of them the switch is
        // drawn in code.
        if (mCheckedTrack != null && mUncheckedTrack != null) {
            drawWithDrawables(canvas, alpha);
        } else {
            drawSwitch(canvas, alpha);
        }
    }

    private void drawSwitch(Canvas canvas, int alpha) {
        float height = mTrackRect.height();
        float radius = height / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        // The track colour is blended between the off and on colours by mProgress, so part way
        // through a slide it is a mix of the two.
        mPaint.setColor((Integer) mArgbEvaluator.evaluate(mProgress, TRACK_OFF_COLOR, TRACK_ON_COLOR));
        mPaint.setAlpha(alpha);
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // For a 50 x 30 px track: radius 15, inset max(1, 2) = 2, thumbRadius 13, travel 50 - 4 -
        // 26 = 20. The thumb centre therefore runs from left + 15 at progress 0 to left + 35 at
        // progress 1.
        float inset = Math.max(1f, height / 15f);
        float thumbRadius = radius - inset;
        float travel = mTrackRect.width() - 2 * inset - 2 * thumbRadius;
        float cx = mTrackRect.left + inset + thumbRadius + travel * mProgress;
        float cy = mTrackRect.centerY();
        mPaint.setColor(THUMB_COLOR);
        // setColor also replaces the alpha, so the alpha is set again after each colour change.
        mPaint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
        // The same circle is drawn again as a 1 px outline over the fill.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(THUMB_STROKE_COLOR);
        mPaint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
    }

    private void drawWithDrawables(Canvas canvas, int alpha) {
        // Drawables switch at the half-way point instead of blending: a progress of 0.5 or more
        // uses the checked pair.
        boolean on = mProgress >= 0.5f;
        Drawable track = on ? mCheckedTrack : mUncheckedTrack;
        track.setBounds((int) mTrackRect.left, (int) mTrackRect.top, (int) mTrackRect.right,
                (int) mTrackRect.bottom);
        track.setAlpha(alpha);
        track.draw(canvas);

        Drawable thumb = on ? mCheckedThumb : mUncheckedThumb;
        if (thumb == null) {
            return;
        }
        // The thumb keeps its aspect ratio at the track's height.
        int thumbHeight = (int) mTrackRect.height();
        int thumbWidth = thumbHeight;
        if (thumb.getIntrinsicWidth() > 0 && thumb.getIntrinsicHeight() > 0) {
            // For example, a 40 x 20 thumb on a 30 px high track becomes 60 px wide; the next line
            // keeps it no wider than the track.
            thumbWidth = thumb.getIntrinsicWidth() * thumbHeight / thumb.getIntrinsicHeight();
        }
        thumbWidth = Math.min(thumbWidth, (int) mTrackRect.width());
        // The thumb's left edge slides over width - thumbWidth: with a 100 px track and a 60 px
        // thumb, it moves from left to left + 40.
        int left = (int) (mTrackRect.left + (mTrackRect.width() - thumbWidth) * mProgress);
        thumb.setBounds(left, (int) mTrackRect.top, left + thumbWidth, (int) mTrackRect.top + thumbHeight);
        thumb.setAlpha(alpha);
        thumb.draw(canvas);
    }

    /**
     * Gives the pixels of finger movement that take mProgress from 0 to 1: content width minus
     * content height, at least 1 so the division cannot be by zero. For 50 x 30 this is 20, so a
     * 10 px drag changes mProgress by 0.5.
     */
    private float thumbTravel() {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(1f, width - height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets the touch go elsewhere, and no state changes.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A running slide is stopped so that a drag starts from where the thumb is now.
                cancelAnimation();
                mDownX = event.getX();
                mDownProgress = mProgress;
                mDragging = false;
                setPressed(true);
                // Claiming the down event makes the move and up events of the gesture come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                // Only sideways movement past the slop starts a drag; smaller moves still count as
                // a tap.
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Once the thumb is being dragged, a scrolling parent can no longer take
                        // the gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    // The position follows the finger from the down point and is clamped to 0..1.
                    mProgress = Math.max(0f, Math.min(1f, mDownProgress + dx / thumbTravel()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragging) {
                    mDragging = false;
                    boolean target = mProgress >= 0.5f;
                    // mDragging is already false, so setChecked animates to the new end; if the
                    // state is unchanged, the thumb slides back to its end instead.
                    if (target != isChecked()) {
                        setChecked(target);
                    } else {
                        animateTo(target ? 1f : 0f);
                    }
                } else {
                    // Toggles through CompoundButton and calls any click listener.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                mDragging = false;
                // A cancelled gesture never changes the state; the thumb returns to the end of the
                // current state.
                animateTo(isChecked() ? 1f : 0f);
                return true;
            default:
                return true;
        }
    }
}
