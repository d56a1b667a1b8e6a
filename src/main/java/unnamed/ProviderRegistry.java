package unnamed;

import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ProviderRegistry {

    public static final ProviderRegistry instance;

    /**
     * Providers are keyed by encoding name; a later provider with the same name replaces the
     * earlier one.
     */
    public final ConcurrentMap<String, ContentEncoder> providers = new ConcurrentHashMap<String, ContentEncoder>();


    public static ProviderRegistry getInstance() {
        return instance;
    }

    @VisibleForTesting
    public ProviderRegistry(ContentEncoder... encoderProviders) {
        for (final ContentEncoder ContentEncoder : encoderProviders) {
            this.providers.put(ContentEncoder.getEncodingName(), ContentEncoder);
        }
    }

    /**
     * @param encodingName Name of the encoding
     * @return The provider for the encoding or null if the encoding cannot be found
     */
    public ContentEncoder getProvider(String encodingName) {
        // Lookup is by exact name, so names differing only in case do not match.
        return this.providers.get(encodingName);
    }

    static {
        // The shared instance holds only the standard and no-op encoders; the constructor is
        // public for tests.
        instance = new ProviderRegistry(new BuiltInProviders.Gzip(), BuiltInProviders.Identity.INSTANCE);
    }
}
