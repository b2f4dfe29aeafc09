package cn.com.lorravel.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A TextView that folds a long text to its maximum line count and ends it with "...展开"; tapping
 * that suffix shows the whole text followed by "收起", which folds it again. Text that fits in the
 * maximum line count is shown as it is. The width used to break the lines is the one given to
 * initWidth, or the view's own width once it is laid out.
 */
public class ExpandableTextView extends TextView {

    private static final String ELLIPSIS = "...";
    private static final String OPEN_SUFFIX = "展开";
    private static final String CLOSE_SUFFIX = "收起";
    private static final long ANIMATION_DURATION = 200;

    private CharSequence mOriginalText;
    /** Lines shown while folded; 0 means no limit (never folds). */
    private int mMaxLines;
    private int mInitWidth;
    private boolean mHasAnimation;
    private boolean mCloseInNewLine;
    private int mOpenSuffixColor = Color.rgb(0x33, 0x99, 0xE6);
    private int mCloseSuffixColor = Color.rgb(0x33, 0x99, 0xE6);
    private boolean mExpanded;
    private boolean mAnimating;

    private SpannableStringBuilder mFoldedText;
    private SpannableStringBuilder mExpandedText;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width in pixels the text is broken into lines with, including this view's padding.
     */
    public void initWidth(int width) {
        mInitWidth = width;
    }

    /**
     * The number of lines shown while folded.
     */
    @Override
    public void setMaxLines(int maxLines) {
        // Also reached from TextView's constructor (android:maxLines), before this class is set up.
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setHasAnimation(boolean hasAnimation) {
        mHasAnimation = hasAnimation;
    }

    /**
     * True puts "收起" on a line of its own below the expanded text.
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        mCloseInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int color) {
        mOpenSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        mCloseSuffixColor = color;
    }

    /**
     * Shows the text folded if it needs more than the maximum line count.
     */
    public void setOriginalText(String text) {
        mOriginalText = text == null ? "" : text;
        mExpanded = false;
        final int width = textWidth();
        if (width <= 0) {
            // Not measured yet and no width given: break the lines once the view has its size.
            super.setMaxLines(Integer.MAX_VALUE);
            setText(mOriginalText);
            post(new Runnable() {
                @Override
                public void run() {
                    if (textWidth() > 0) {
                        applyText(textWidth());
                    }
                }
            });
            return;
        }
        applyText(width);
    }

    private void applyText(int width) {
        Layout full = makeLayout(mOriginalText, width);
        if (mMaxLines <= 0 || full.getLineCount() <= mMaxLines) {
            mFoldedText = null;
            mExpandedText = null;
            super.setMaxLines(Integer.MAX_VALUE);
            setMovementMethod(null);
            setText(mOriginalText);
            return;
        }
        mFoldedText = buildFoldedText(width);
        mExpandedText = buildExpandedText();
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        showFolded();
    }

    private int textWidth() {
        int width = mInitWidth > 0 ? mInitWidth : getWidth();
        return width - getPaddingLeft() - getPaddingRight();
    }

    private Layout makeLayout(CharSequence text, int width) {
        TextPaint paint = getPaint();
        return new StaticLayout(text, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private SpannableStringBuilder buildFoldedText(int width) {
        Layout full = makeLayout(mOriginalText, width);
        int end = full.getLineEnd(mMaxLines - 1);
        // Drop characters from the end until the text, "..." and "展开" fit in the allowed lines.
        while (end > 0) {
            SpannableStringBuilder candidate = foldedText(end);
            if (makeLayout(candidate, width).getLineCount() <= mMaxLines) {
                return candidate;
            }
            end--;
        }
        return foldedText(0);
    }

    private SpannableStringBuilder foldedText(int end) {
        CharSequence head = mOriginalText.subSequence(0, end);
        // A line break at the cut would push the suffix to a line of its own.
        int trimmed = head.length();
        while (trimmed > 0 && (head.charAt(trimmed - 1) == '\n' || head.charAt(trimmed - 1) == '\r')) {
            trimmed--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(head.subSequence(0, trimmed));
        builder.append(ELLIPSIS);
        int start = builder.length();
        builder.append(OPEN_SUFFIX);
        builder.setSpan(new SuffixSpan(true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private SpannableStringBuilder buildExpandedText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText);
        builder.append(mCloseInNewLine ? "\n" : " ");
        int start = builder.length();
        builder.append(CLOSE_SUFFIX);
        builder.setSpan(new SuffixSpan(false), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void showFolded() {
        mExpanded = false;
        super.setMaxLines(mMaxLines);
        setText(mFoldedText);
    }

    private void showExpanded() {
        mExpanded = true;
        super.setMaxLines(Integer.MAX_VALUE);
        setText(mExpandedText);
    }

    private void toggle() {
        if (mAnimating || mFoldedText == null) {
            return;
        }
        int width = textWidth();
        if (!mHasAnimation || getHeight() == 0 || width <= 0) {
            if (mExpanded) {
                showFolded();
            } else {
                showExpanded();
            }
            return;
        }
        int startHeight = getHeight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (mExpanded) {
            // Shrink with the whole text in place, then fold it.
            int endHeight = makeLayout(mFoldedText, width).getHeight() + verticalPadding;
            animateHeight(startHeight, endHeight, false);
        } else {
            // Unfold first, then grow to the full height.
            showExpanded();
            int endHeight = makeLayout(mExpandedText, width).getHeight() + verticalPadding;
            animateHeight(startHeight, endHeight, true);
        }
    }

    private void animateHeight(int from, int to, final boolean expanding) {
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            if (expanding) {
                showExpanded();
            } else {
                showFolded();
            }
            return;
        }
        final int originalHeight = params.height;
        mAnimating = true;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                if (!expanding) {
                    showFolded();
                }
                params.height = originalHeight;
                setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * The clickable "展开" / "收起" suffix, drawn in its colour without underline.
     */
    private class SuffixSpan extends ClickableSpan {
        private final boolean mOpen;

        SuffixSpan(boolean open) {
            mOpen = open;
        }

        @Override
        public void onClick(View widget) {
            toggle();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mOpen ? mOpenSuffixColor : mCloseSuffixColor);
            ds.setUnderlineText(false);
        }
    }
}
