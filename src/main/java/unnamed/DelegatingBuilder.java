/*
 * A builder that passes timeout, reset and flag settings on to the builder returned by delegate(),
 * then returns itself typed as T so calls can be chained.
 */
package unnamed;

import com.google.common.base.MoreObjects;

import java.util.concurrent.TimeUnit;

public abstract class DelegatingBuilder<T extends DelegatingBuilder<T>> extends BaseBuilder {

    @Override
    public BaseBuilder setTimeout(long duration, TimeUnit unit) {
        setDelegateTimeout(duration, unit);
        return self();
    }

    @Override
    public BaseBuilder reset() {
        resetDelegate();
        return self();
    }

    @Override
    @Deprecated
    public BaseBuilder setFlag(boolean disable) {
        setDelegateFlag(disable);
        return self();
    }

    /**
     * Called again for every forwarded setting, so it must return the same builder each time for
     * settings to build up on one delegate.
     */
    public abstract BaseBuilder<?> delegate();

    public T resetDelegate() {
        delegate().reset();
        return self();
    }

    @Deprecated
    public T setDelegateFlag(boolean disable) {
        delegate().setFlag(disable);
        return self();
    }

    public T setDelegateTimeout(long duration, TimeUnit unit) {
        delegate().setTimeout(duration, unit);
        return self();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("delegate", delegate())
                .toString();
    }

    /**
     * Unchecked cast; it gives a real T only when each subclass names itself as T, as in class X
     * extends DelegatingBuilder<X>.
     */
    public final T self() {
        return (T) this;
    }
}
