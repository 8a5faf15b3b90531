// Replacement for the messaging kit's emoji pass: emoji are drawn by the system font, so text is returned as it is.
package io.rong.imkit.emoticon;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class AndroidEmoji {
    public static SpannableStringBuilder ensure(String text) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    public static void ensure(Spannable spannable) {
    }
}
