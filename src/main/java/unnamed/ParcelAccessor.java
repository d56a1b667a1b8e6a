/*
 * Declares the contract of a field-numbered parcel codec and stores the three lookup caches.
 * Subclasses supply every read and write of ints, booleans, strings, char sequences, byte arrays
 * and Parcelables, plus the field framing through hasField, beginField and endField. No method
 * here has a body beyond keeping the caches.
 */
package unnamed;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes numbered fields of a versioned parcel; the caches of reflected write/read
 * methods and parcelizer classes are shared with child accessors.
 */
public abstract class ParcelAccessor {
    /**
     * Keyed by String; the key format is decided by subclasses, since nothing here fills or reads
     * the maps.
     */
    public final ArrayMap<String, Method> methodCache;
    public final ArrayMap<String, Method> getterCache;
    public final ArrayMap<String, Class> classCache;

    /**
     * Keeps the given map references rather than copying them, so a child built with the same maps
     * sees every entry its parent adds.
     */
    public ParcelAccessor(ArrayMap<String, Method> methodCache, ArrayMap<String, Method> getterCache,
                          ArrayMap<String, Class> classCache) {
        this.methodCache = methodCache;
        this.getterCache = getterCache;
        this.classCache = classCache;
    }

    public abstract ParcelAccessor createChild();

    public abstract boolean hasField(int fieldId);

    public abstract void beginField(int fieldId);

    public abstract void endField();

    public abstract void writeInt(int val);

    public abstract void writeBoolean(boolean val);

    public abstract void writeString(String val);

    public abstract void writeCharSequence(CharSequence val);

    public abstract void writeByteArray(byte[] val);

    public abstract void writeParcelable(Parcelable val);

    public abstract boolean readBoolean();

    public abstract int readInt();

    public abstract byte[] readByteArray();

    public abstract String readString();

    public abstract CharSequence readCharSequence();

    public abstract <T extends Parcelable> T readParcelable();
}
