// Replacement for the messaging SDK's message body base: a Parcelable that encodes itself to bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

import java.util.List;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    /** Words a message search matches against; null when the type is not searchable. */
    public List<String> getSearchableWord() {
        return null;
    }
}
