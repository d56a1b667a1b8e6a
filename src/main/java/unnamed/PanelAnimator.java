package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

/**
 * Animates an IntPairValues range in two sequential halves: one end of the range moves first, then
 * the other.
 */
public class PanelAnimator extends AnimatorWrapper<AnimatorSet> {
    public int centerX, centerY, radius, minValue, maxValue;
    public boolean reversed;
    public IntPairValues state;

    public class Bounds {
        public final int left, top, right, bottom;
        public Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public PanelAnimator(AnimationRegistry.Listener listener) {
        super(listener);
        state = new IntPairValues();
    }

    public PanelAnimator animateTo(int center, int axis, int radius, boolean reversed) {
        // The animator is rebuilt only when the center, axis, radius or direction differ from the
        // stored values.
        if (hasChanged(center, axis, radius, reversed)) {
            animator = createAnimator();

            this.centerX = center;
            this.centerY = axis;
            this.radius = radius;
            this.reversed = reversed;
            // The range starts at centerX ± radius, e.g. center 100 and radius 20 give 80..120.
            this.minValue = centerX - radius;
            this.maxValue = centerX + radius;
            state.setFirst(this.minValue);
            state.setSecond(this.maxValue);

            Bounds bounds = getBounds(reversed);
            // Each half takes duration / 2. With center 100, axis 50, radius 20 and not reversed,
            // the first half runs 80→30 and the second 120→70.
            ValueAnimator from = createAnimator(bounds.left, bounds.top, duration / 2, false, state);
            ValueAnimator to = createAnimator(bounds.right, bounds.bottom, duration / 2, true, state);
            animator.playSequentially(from, to);
        }

        return this;
    }

    @Override
    public PanelAnimator setStartValue(float value) {
        return seekToFraction(value);
    }

    @Override
    public AnimatorSet createAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    @Override
    public PanelAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    public PanelAnimator seekToFraction(float fraction) {
        if (animator == null) {
            return this;
        }

        // Spreads the elapsed time over the children in order: with duration 400 and fraction
        // 0.75, 300 ms seeks a 200 ms first child to its end and the second child to 100.
        long remainingTime = (long) (fraction * duration);
        AnimatorSet set = (AnimatorSet)animator;

        for (ValueAnimator animator: (ArrayList<ValueAnimator>) (ArrayList) set.getChildAnimations()) {
            long duration = animator.getDuration();
            if (remainingTime <= duration) {
                duration = remainingTime;
            }
            animator.setCurrentPlayTime(duration);
            remainingTime -= duration;
        }

        return this;
    }

    public ValueAnimator createAnimator(int from, int to, long duration, final boolean last, final IntPairValues state) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyValue(state, animation, last);
            }
        });

        return animator;
    }

    /**
     * When not reversed, the first half moves start and the second moves end; reversed swaps
     * these. owner receives the shared state on every frame.
     */
    public final void applyValue(IntPairValues state, ValueAnimator animator, boolean last) {
        int value = (int)animator.getAnimatedValue();
        if (reversed) {
            if (!last) {
                state.setSecond(value);
            } else {
                state.setFirst(value);
            }
        } else {
            if (!last) {
                state.setFirst(value);
            } else {
                state.setSecond(value);
            }
        }

        if (owner != null) {
            owner.onResult(state);
        }
    }

    /**
     * All fields start at zero, so a first call with center, axis and radius 0 and not reversed
     * leaves the animator unset.
     */
    public boolean hasChanged(int center, int axis, int radius, boolean reversed) {
        if (this.centerX != center) {
            return true;
        }

        if (this.centerY != axis) {
            return true;
        }

        if (this.radius != radius) {
            return true;
        }

        return this.reversed != reversed;

    }

    /**
     * Reversed swaps the plus and minus corners, so the animation runs from the high values down
     * to the low ones.
     */
    public Bounds getBounds(boolean reversed) {
        int left, top, right, bottom;
        if (reversed) {
            left = centerX + radius;
            top = centerY + radius;
            right = centerX - radius;
            bottom = centerY - radius;
        } else {
            left = centerX - radius;
            top = centerY - radius;
            right = centerX + radius;
            bottom = centerY + radius;
        }

        return new Bounds(left, top, right, bottom);
    }
}
