/*
 * A self-typed builder base: each setter returns T, the concrete builder, so calls chain without
 * casts.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A channel builder's settings that DelegatingBuilder forwards.
 */
public abstract class BaseBuilder<T extends BaseBuilder<T>> {
    public abstract T setTimeout(long duration, TimeUnit unit);

    public abstract T reset();

    @Deprecated
    public abstract T setFlag(boolean disable);
}
