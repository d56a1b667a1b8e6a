/*
 * Base for the indicator's animations. It wraps one Animator made by the subclass, together with a
 * duration and an AnimationRegistry listener, and applies start, cancel and duration changes to
 * it. Subclasses build the animator in createAnimator and give it a start value through
 * setStartValue.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

public abstract class BaseAnimation<T extends Animator> {

    public AnimationRegistry.Listener listener;
    /**
     * Already 350 ms when createAnimator runs, because base-class field initialisers run before
     * the constructor body.
     */
    public long duration = 350L;
    public T animator;

    public BaseAnimation(AnimationRegistry.Listener listener) {
        this.listener = listener;
        // Runs inside the constructor, before subclass field initialisers have run.
        animator = createAnimator();
    }

    public abstract BaseAnimation setStartValue(float value);

    public abstract T createAnimator();

    public BaseAnimation setDuration(long duration) {
        this.duration = duration;

        // Other animator types only store the value in the field.
        if (animator instanceof ValueAnimator) {
            animator.setDuration(duration);
        }

        return this;
    }

    public void cancel() {
        if (animator != null) {
            if (animator.isStarted()) {
                // end() jumps to the final value instead of stopping where it is.
                animator.end();
            }
        }
    }

    public void start() {
        if (animator != null) {
            // Skipped while running, so a repeated call doesn't restart the animation.
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }
}
