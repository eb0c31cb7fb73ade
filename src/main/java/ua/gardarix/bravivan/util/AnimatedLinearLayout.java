/*
 * Animates the layout's height between zero and the natural height of its content. On the first
 * pre-draw pass it hides itself if the styled attribute asks for that, measures its content at
 * its parent's width and builds an expand animator that runs from 0 to that height. expand() makes
 * the view visible and replays that animator. collapse() animates from the current height down to 0
 * and then hides the view. Both animations write each frame into the layout params, so the parent
 * must supply params whose height can be set.
 */
package ua.gardarix.bravivan.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.theme.StyleableIds;

public class AnimatedLinearLayout extends LinearLayout {

    /**
     * In milliseconds. The value is read only when the pre-draw listener builds the expand
     * animator, so setAnimationDuration affects expand only if it is called before the first draw;
     * collapse never sets a duration.
     */
    private int animationDuration = 300;

    // Read from the first styled attribute; 1 (the default) keeps the layout shown on first draw
    private int initialVisibility;

    /**
     * The listener is registered before the attribute is read. This works because onPreDraw runs
     * only on a later draw pass, by which time initialVisibility is set.
     */
    public AnimatedLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initHeightMeasurement();
        TypedArray ta = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.attrIds9, 0, 0);
        try {
            initialVisibility = ta.getInt(0, 1);
        } finally {
            ta.recycle();
        }
    }

    /**
     * The expand animator, built once on the first pre-draw. It is null until then, so expand()
     * before the first draw only makes the view visible, without animating.
     */
    private Animator expandAnimator;

    /** The running collapse, which expand() stops so that its end does not hide the view. */
    private Animator collapseAnimator;

    /**
     * Each frame sets the animated int as a fixed pixel height, then reassigns the params so a new
     * layout pass is requested.
     */
    private void applyAnimatedHeight(ValueAnimator animation) {
        int newHeight = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = newHeight;
        setLayoutParams(params);
    }

    private ValueAnimator createHeightAnimator(int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(this::applyAnimatedHeight);
        return animator;
    }

    public void collapse() {
        // Starts from the height as currently laid out; for example, 240 px animates down to 0.
        ValueAnimator animator = createHeightAnimator(getHeight(), 0);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only at the end keeps the view on screen while it shrinks. The height is
                // left at 0, which is why expand animates back up from 0.
                setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        collapseAnimator = animator;
        animator.start();
    }

    public void initHeightMeasurement() {
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself first, so the measurement runs once and not on every
                        // frame.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        if (initialVisibility != 1) {
                            setVisibility(View.GONE);
                        }
                        // The content is measured at the width the parent gives it (text wraps as
                        // it will on screen) and at any height, so the captured height is what
                        // expand grows back to.
                        View parent = (View) getParent();
                        int widthSpec = MeasureSpec.makeMeasureSpec(
                                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), MeasureSpec.AT_MOST);
                        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

                        measure(widthSpec, heightSpec);

                        expandAnimator = createHeightAnimator(0, getMeasuredHeight());
                        expandAnimator.setDuration(animationDuration);
                        return true;
                    }
                }
        );
    }

    public void expand() {
        // The view is made visible before the animator starts so the frames can be seen. The
        // animator always starts at 0, so an already expanded view first drops to zero height.
        if (collapseAnimator != null) {
            collapseAnimator.removeAllListeners();
            collapseAnimator.cancel();
        }
        setVisibility(View.VISIBLE);
        if (expandAnimator != null) {
            expandAnimator.start();
        }
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }
}
