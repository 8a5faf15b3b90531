/*
 * init accepts a Context but does nothing with it.
 */
package galvivex;

import android.content.Context;

public class LibraryInit {

    public static void init(Context mContext) {
    }
}
