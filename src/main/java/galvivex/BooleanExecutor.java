package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * A task that turns PhoneCertParams into a Boolean and is also a ResultCallback of
 * CardTypeSession.
 */
public interface BooleanExecutor extends ResultCallback<CardTypeSession>
{
    Boolean execute(PhoneCertParams param) throws CISSException;
}
