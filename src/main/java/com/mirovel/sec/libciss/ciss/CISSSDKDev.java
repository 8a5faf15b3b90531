/*
 * Extends CISSSDK with three activateCard methods, each taking its own entity type, plus an
 * int-returning activation check, deleteUdun overloads, a list of udun names, and file read and
 * write. close and getMirovelLite take no arguments; every other method here takes a Context first
 * and a listener last.
 */
package com.mirovel.sec.libciss.ciss;

import android.content.Context;

import com.mirovel.sec.libciss.simkeylite.ActivateCard1Entity;
import com.mirovel.sec.libciss.simkeylite.ActivateCard2Entity;
import com.mirovel.sec.libciss.simkeylite.ActivateCard3Entity;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;

import java.util.List;

public interface CISSSDKDev extends CISSSDK {
    boolean activateCard1(Context context, ActivateCard1Entity activateCard1Entity, CISSProgressListener listener);

    boolean activateCard2(Context context, ActivateCard2Entity activateCard2Entity, CISSProgressListener listener);

    boolean activateCard3(Context context, ActivateCard3Entity activateCard3Entity, CISSProgressListener listener);

    int checkActivate(Context context, CISSProgressListener listener);

    void close();

    boolean deleteUdun(Context context, CISSProgressListener listener);

    /**
     * Overload that adds a name String; the other deleteUdun takes none.
     */
    boolean deleteUdun(Context context, String name, CISSProgressListener listener);

    MirovelLite getMirovelLite();

    List<String> getUdunList(Context context, CISSProgressListener listener);

    byte[] readFile(Context context, CISSProgressListener listener);

    /**
     * writeFile and writeFileSecret take the same parameters, so callers select behaviour only by
     * which method they call.
     */
    boolean writeFile(Context context, byte[] data, CISSProgressListener listener);

    boolean writeFileSecret(Context context, byte[] data, CISSProgressListener listener);
}
