package unnamed;

import androidx.versionedparcelable.VersionedParcelable;

/**
 * The form an AudioAttributesCompat keeps its platform attributes in (written into a parcel).
 */
public interface AudioAttributesImpl extends VersionedParcelable {
}
