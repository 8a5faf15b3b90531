/*
 * Initialization hook that ignores both arguments and does nothing.
 */
package galvivex;

import android.content.Context;

public class InitHelper {

    public static void initialize(Context context, MiroVelLiteService miroVelLiteService) {
        // Nothing to initialize.
    }

}
