/*
 * Receives integer progress updates and a CISSObjectListener object from card work.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.CISSObjectListener;

public interface CardObjectCallback {
    void onProgress(int progress);

    void onObject(CISSObjectListener cissObject);
}
