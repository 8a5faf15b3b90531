/*
 * Imports an encryption key pair into a card container. run passes the parameter to the base
 * class's executeSync, attach casts the request to WriteEncryptKeyPairParam, and
 * writeEncryptKeypair forwards every field to importEncryptKeyPair.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class WriteEncryptKeypairUseCase extends AbstractUseCase<Object, Object, CardSession> implements VoidTask
{
	@Override
	protected Object attach(Object request) throws CISSException
	{
		return writeEncryptKeypair((WriteEncryptKeyPairParam)request);
	}

	@Override
	public Void run(WriteEncryptKeyPairParam param) throws CISSException
	{
		return (Void)super.executeSync(param);
	}
	
	/**
	 * Failures are logged and then rethrown to the caller; null is returned only when the import
	 * succeeded.
	 */
	protected Void writeEncryptKeypair(WriteEncryptKeyPairParam param) throws CISSException
    {
        try
        {
            component.getMirovelLite().importEncryptKeyPair(param.uAppId, param.containerId, param.asymmetricAlgFlag,
            		param.symmetricAlgFlag, param.symmetricKeyEncBySignPubKey, param.publicKey, param.privateKeyEncBySymmetricKey, param.getPin);
        }
        catch (Exception e)
        {
        	AppLog.logException("WriteEncryptKeypairSKFJava", e.getMessage(), e);
        	// Any other Exception is wrapped in RuntimeException, so callers see either the
        	// original CISSException or an unchecked wrapper.
        	if (e instanceof CISSException)
        	{
        		throw (CISSException)e;
        	}
        	throw new RuntimeException(e);
        }
        
        return null;
    }


	/**
	 * The tag and name strings match the tag used in the exception log above.
	 */
	@Override
	protected String getTag()
	{
		return "WriteEncryptKeypairSKFJava";
	}


	@Override
	protected String getCategory()
	{
		return "MiroVel";
	}


	@Override
	protected String getName2()
	{
		return "WriteEncryptKeypairSKFJava";
	}
}
