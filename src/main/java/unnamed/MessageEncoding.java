package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides an immutable list of mutually supported message decompression codecs and a mapping to
 * their encoding labels.
 */
public final class MessageEncoding
{

    public static final Joiner JOINER = Joiner.on(',');
    /**
     * Both decompressors are registered, but only the first is enabled. Identity can be looked up
     * with getDecompressor but is left out of getEncodedBytes.
     */
    public static final MessageEncoding DEFAULT = empty()
            .withDecompressor(new BuiltInProviders.Gzip(), true)
            .withDecompressor(BuiltInProviders.Identity.INSTANCE, false);

    /**
     * Returns an empty encoding.
     */
    public static MessageEncoding empty() {
        return new MessageEncoding();
    }

    public static MessageEncoding getDefault() {
        return DEFAULT;
    }

    public final Map<String, DecompressorEntry> entries;
    public final byte[] encodedBytes;

    public MessageEncoding() {
        entries = new LinkedHashMap<String, DecompressorEntry>(0);
        encodedBytes = new byte[0];
    }

    public MessageEncoding(
            InputStreamFilter decompressor,
            boolean enable,
            MessageEncoding existing) {
        String decompressorName = decompressor.getLabel();
        // Comma is the separator in encodedBytes, so a label containing one would be read back as
        // two names.
        Preconditions.checkArgument(!decompressorName.contains(","),
                "Comma is currently not allowed in message encoding");
        // Capacity is the existing count plus one only for a new label. For example, 2 entries
        // plus a new label gives 3, and replacing an existing label keeps 2.
        int size = existing.entries.size();
        if (!existing.entries.containsKey(decompressor.getLabel())) {
            size++;
        }
        Map<String, DecompressorEntry> newEntries =
                new LinkedHashMap<>(size);
        // Populate new entries with existing while excluding decompressor.
        for (DecompressorEntry entry : existing.entries.values()) {
            String name = entry.decompressor.getLabel();
            if (!name.equals(decompressorName)) {
                newEntries.put(name, new DecompressorEntry(entry.decompressor, entry.enabled));
            }
        }
        newEntries.put(decompressorName, new DecompressorEntry(decompressor, enable));
        // The instance passed as existing is left unchanged. Each withDecompressor call returns a
        // new object.
        entries = Collections.unmodifiableMap(newEntries);
        // Computed once here. Name order follows the HashSet from getEnabledNames, not
        // registration order.
        encodedBytes = JOINER.join(getEnabledNames()).getBytes(Charset.forName("US-ASCII"));
    }

    /**
     * Returns a new MessageEncoding containing all decompressors previously advertised, and also
     * decompressor.
     */
    public MessageEncoding withDecompressor(InputStreamFilter decompressor, boolean enable) {
        return new MessageEncoding(decompressor, enable, this);
    }

    /**
     * Returns the comma-joined names of the enabled decompressors as US-ASCII bytes.
     */
    public byte[] getEncodedBytes() {
        // Returns the internal array itself, so callers must not change its contents.
        return encodedBytes;
    }

    /**
     * Returns the names of the decompressors that are enabled for this message encoding.
     */
    public Set<String> getEnabledNames() {
        Set<String> enabledNames = new HashSet<>(entries.size());
        for (Map.Entry<String, DecompressorEntry> entry : entries.entrySet()) {
            if (entry.getValue().enabled) {
                enabledNames.add(entry.getKey());
            }
        }

        return Collections.unmodifiableSet(enabledNames);
    }

    /**
     * Returns the decompressor registered for the given message encoding, or {@code null}.
     */
    public InputStreamFilter getDecompressor(String messageEncoding) {
        DecompressorEntry entry = entries.get(messageEncoding);
        // Disabled entries are still returned here. The enabled flag only affects which names are
        // advertised.
        return entry != null ? entry.decompressor : null;
    }

    public static final class DecompressorEntry {
        public final InputStreamFilter decompressor;
        public final boolean enabled;
        public DecompressorEntry(InputStreamFilter decompressor, boolean enabled) {
            // A null decompressor is rejected with a NullPointerException.
            this.decompressor = Preconditions.checkNotNull(decompressor, "decompressor");
            this.enabled = enabled;
        }
    }
}
