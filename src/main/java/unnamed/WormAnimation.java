/*
 * Animates a pair of integers as a two-stage AnimatorSet. animateTo stores the target and builds
 * two ValueAnimators that move the pair's ends one after the other, both writing into the single
 * IntPairValues held in value. Each frame goes through applyValue, which picks the end to update
 * from reversed and the stage, then hands value to the listener. seekToFraction scrubs the built
 * set by spreading elapsed time over its stages. Call setDuration before animateTo, because stage
 * durations are fixed when the set is built and a duration change alone causes no rebuild.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

/**
 * Worm animation: animates an IntPairValues range in two sequential halves: one end of the range
 * moves first, then the other.
 */
public class WormAnimation extends BaseAnimation<AnimatorSet> {
    /**
     * The last arguments animateTo built for, which hasChanged compares against. minValue and
     * maxValue keep the range the build started from.
     */
    public int fromCoordinate, toCoordinate, radius, minValue, maxValue;
    public boolean reversed;
    /**
     * One instance is shared by both stages and handed to the listener every frame, so the
     * listener sees it change in place.
     */
    public IntPairValues value;

    /**
     * Start and end values of the first and second stage, as getBounds computes them from the
     * stored fields.
     */
    public class Bounds {
        public final int firstFrom, firstTo, secondFrom, secondTo;
        public Bounds(int firstFrom, int firstTo, int secondFrom, int secondTo) {
            this.firstFrom = firstFrom;
            this.firstTo = firstTo;
            this.secondFrom = secondFrom;
            this.secondTo = secondTo;
        }
    }

    public WormAnimation(AnimationRegistry.Listener listener) {
        super(listener);
        value = new IntPairValues();
    }

    public WormAnimation animateTo(int fromCoordinate, int toCoordinate, int radius, boolean reversed) {
        // The animator is rebuilt only when the from or to coordinate, radius or direction differ
        // from the stored values.
        if (hasChanged(fromCoordinate, toCoordinate, radius, reversed)) {
            // A fresh set replaces the old one, so later seeks act on the new stages.
            animator = createAnimator();

            this.fromCoordinate = fromCoordinate;
            this.toCoordinate = toCoordinate;
            this.radius = radius;
            this.reversed = reversed;
            // The range starts at fromCoordinate ± radius, e.g. from 100 and radius 20 give 80..120.
            this.minValue = fromCoordinate - radius;
            this.maxValue = fromCoordinate + radius;
            value.setFirst(this.minValue);
            value.setSecond(this.maxValue);

            // getBounds reads the fields just stored, so they must be assigned before this call.
            Bounds bounds = getBounds(reversed);
            // Each half takes duration / 2. With from 100, to 50, radius 20 and not reversed,
            // the first half runs 80→30 and the second 120→70.
            ValueAnimator from = createAnimator(bounds.firstFrom, bounds.firstTo, duration / 2, false, value);
            ValueAnimator to = createAnimator(bounds.secondFrom, bounds.secondTo, duration / 2, true, value);
            // The second stage starts only when the first one ends.
            animator.playSequentially(from, to);
        }

        return this;
    }

    @Override
    public WormAnimation setStartValue(float value) {
        // The start value is read as a fraction of the whole duration; 0.5 seeks to the boundary
        // between the stages.
        return seekToFraction(value);
    }

    @Override
    public AnimatorSet createAnimator() {
        // Created empty; animateTo adds the two stages.
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    @Override
    public WormAnimation setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    public WormAnimation seekToFraction(float fraction) {
        // Before the first build there is nothing to seek.
        if (animator == null) {
            return this;
        }

        // Spreads the elapsed time over the children in order: with duration 400 and fraction
        // 0.75, 300 ms seeks a 200 ms first child to its end and the second child to 100.
        long remainingTime = (long) (fraction * duration);

        // The cast holds because animateTo adds only ValueAnimators to the set.
        for (ValueAnimator child: (ArrayList<ValueAnimator>) (ArrayList) animator.getChildAnimations()) {
            long playTime = child.getDuration();
            // Once time runs out, later stages get what is left, down to zero, which puts them at
            // their start. With duration 400 and fraction 0.25, the first stage gets 100 and the
            // second gets 0. Above 1, both stages end and the surplus is dropped.
            if (remainingTime <= playTime) {
                playTime = remainingTime;
            }
            child.setCurrentPlayTime(playTime);
            remainingTime -= playTime;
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
                // last tells applyValue which stage is reporting.
                applyValue(state, animation, last);
            }
        });

        return animator;
    }

    /**
     * When not reversed, the first half moves start and the second moves end; reversed swaps
     * these. The listener receives the shared state on every frame.
     */
    public final void applyValue(IntPairValues state, ValueAnimator animator, boolean last) {
        int value = (int)animator.getAnimatedValue();
        // Reversed, with from 100, to 50 and radius 20: the first stage runs 120→70 on the second
        // value, then the second stage runs 80→30 on the first.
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

        if (listener != null) {
            listener.onResult(state);
        }
    }

    /**
     * All fields start at zero, so a first call with from, to and radius 0 and not reversed
     * leaves the animator unset.
     */
    public boolean hasChanged(int fromCoordinate, int toCoordinate, int radius, boolean reversed) {
        // When nothing differs, animateTo keeps the current set along with its seek position.
        if (this.fromCoordinate != fromCoordinate) {
            return true;
        }

        if (this.toCoordinate != toCoordinate) {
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
        int firstFrom, firstTo, secondFrom, secondTo;
        // Both stages travel toCoordinate − fromCoordinate, so once both finish the pair again
        // spans 2 × radius, now centred on toCoordinate.
        if (reversed) {
            firstFrom = fromCoordinate + radius;
            firstTo = toCoordinate + radius;
            secondFrom = fromCoordinate - radius;
            secondTo = toCoordinate - radius;
        } else {
            firstFrom = fromCoordinate - radius;
            firstTo = toCoordinate - radius;
            secondFrom = fromCoordinate + radius;
            secondTo = toCoordinate + radius;
        }

        return new Bounds(firstFrom, firstTo, secondFrom, secondTo);
    }
}
