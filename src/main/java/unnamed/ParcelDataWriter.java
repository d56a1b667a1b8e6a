/*
 * Lays out values in an Android Parcel as tagged fields and reads them back: each field is a size
 * int, then its id int, then the value. beginField closes any open field and writes a zero size
 * placeholder, and endField later patches in the real size. hasField walks forward from cursor,
 * reading each header and jumping by its size, until it reaches the requested id or passes it.
 * createChild makes a nested accessor over the same parcel and caches, with a deeper indent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelDataWriter extends ParcelAccessor {
    public final Parcel parcel;
    public final int startPos;
    public final int endPos;
    public final String indent;
    /**
     * Maps a field id to the parcel position of its size placeholder; beginField records it and
     * endField reads it back.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * -1 means no field is open, so endField writes nothing.
     */
    public int openField = -1;
    /**
     * Position of the next field header for hasField to read; it starts at startPos.
     */
    public int cursor = 0;
    /**
     * Id from the last header hasField read, or -1 before any header has been read.
     */
    public int fieldId = -1;

    public ParcelDataWriter(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelDataWriter(Parcel parcel, int startPos, int endPos, String indent,
                            ArrayMap<String, Method> writerCache, 
                            ArrayMap<String, Method> readerCache, 
                            ArrayMap<String, Class> fieldTypeCache) {
        super(writerCache, readerCache, fieldTypeCache);
        this.parcel = parcel;
        this.startPos = startPos;
        this.endPos = endPos;
        this.cursor = this.startPos;
        this.indent = indent;
    }

    @Override
    public ParcelAccessor createChild() {
        // The child's end bound is endPos while no header has been scanned; otherwise it is
        // cursor, which is just past the last field hasField read.
        return new ParcelDataWriter(this.parcel, this.parcel.dataPosition(), 
            this.cursor == this.startPos ? this.endPos : this.cursor, 
            this.indent + "  ", this.methodCache, this.getterCache, this.classCache);
    }

    @Override
    public boolean hasField(int fieldId) {
        while (cursor < endPos) {
            if (this.fieldId == fieldId) {
                return true;
            } else if (String.valueOf(this.fieldId).compareTo(String.valueOf(fieldId)) > 0) {
                break;
            } else {
                parcel.setDataPosition(cursor);
                int size = parcel.readInt();
                // Once the id is read, the parcel sits at the start of that field's value, so a
                // match leaves it ready for the value to be read.
                this.fieldId = parcel.readInt();
                cursor += size;
            }
        }

        // Also true when the scan reaches endPos and the last header read has the requested id.
        return this.fieldId == fieldId;
    }

    @Override
    public void beginField(int fieldId) {
        endField();
        this.openField = fieldId;
        // Example: beginField(3) at position 40 stores 40 and writes 0 and 3; after one int value
        // the position is 52, so endField writes 12 at 40. The size counts the 8-byte header,
        // which matches cursor += size in hasField.
        this.offsets.put(fieldId, this.parcel.dataPosition());
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public void endField() {
        if (this.openField >= 0) {
            int start = this.offsets.get(this.openField);
            int end = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            this.parcel.writeInt(end - start);
            // Moving back to the end lets later writes append after the field.
            this.parcel.setDataPosition(end);
        }
    }

    @Override
    public void writeInt(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void writeBoolean(boolean val) {
        // Stored as an int, 1 or 0; readBoolean treats any nonzero value as true.
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void writeString(String val) {
        parcel.writeString(val);
    }

    @Override
    public void writeCharSequence(CharSequence val) {
        TextUtils.writeToParcel(val, parcel, 0);
    }

    @Override
    public void writeByteArray(byte[] val) {
        if (val != null) {
            // This length comes before the Parcel's own length-prefixed array; readByteArray reads
            // it to size its buffer, and -1 stands for null.
            parcel.writeInt(val.length);
            parcel.writeByteArray(val);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeParcelable(Parcelable val) {
        parcel.writeParcelable(val, 0);
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public byte[] readByteArray() {
        int size = parcel.readInt();
        if (size < 0) {
            return null;
        } else {
            byte[] bytes = new byte[size];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Parcelable classes are resolved through this class's class loader.
        return parcel.readParcelable(ParcelDataWriter.class.getClassLoader());
    }
}
