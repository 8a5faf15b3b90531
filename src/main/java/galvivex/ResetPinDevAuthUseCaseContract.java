package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ResetPinDevAuthUseCaseContract extends ResultCallback<ResetPinDevAuthSession> {
     /**
      * Takes a ResetUserPinParam and returns one string, or throws CISSException.
      */
     String resetPin(ResetUserPinParam param) throws CISSException;
}
