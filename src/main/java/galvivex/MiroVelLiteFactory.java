/*
 * Returns a new MiroVelLiteImpl for the given context on every call; nothing is cached.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.simkeylite.MiroVelLiteImpl;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;

public class MiroVelLiteFactory {
    /**
     * 获取SimkeyLite的实例。
     * @param context 上下文
     * @return MirovelLite实例
     */
    public static MirovelLite create(Context context) {
        return new MiroVelLiteImpl(context);
    }
}
