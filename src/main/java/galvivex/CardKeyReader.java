/*
 * Declares the reads a card container supports (its key, data, id and info), each driven by an
 * Android Context and a CissContext and reporting to a CISSProgressListener; implementations
 * decide how a container is found and what reset() clears.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

public interface CardKeyReader
{
	byte[] readContainerKey(Context context, CissContext cissContext, CISSProgressListener progressListener);

	/**
	 * Unlike readContainerKey, this names the target container by id and name; what enableNull
	 * permits is left to the implementation.
	 */
	byte[] readContainerKeyWithOptions(CissContext cissContext,
									   CISSProgressListener progressListener, Context context, String containerId,
									   String containerName, boolean enableNull);

	GetUDunListResponse.ContainerInfo readContainerInfo(Context context, CissContext cissContext, CISSProgressListener progressListener);

	byte[] readContainerData(CissContext cissContext,
							 CISSProgressListener progressListener, Context context, String containerId,
							 String containerName, boolean enableNull);


	String readContainerId(Context context, CissContext cissContext, CISSProgressListener progressListener);

	void reset();
}
