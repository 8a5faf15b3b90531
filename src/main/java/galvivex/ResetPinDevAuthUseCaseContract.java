package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ResetPinDevAuthUseCaseContract extends ResultCallback<ResetPinDevAuthSession> {
     /**
      * Takes a ChangePinParam2 and returns one string, or throws CISSException.
      */
     String resetPin(ChangePinParam2 param) throws CISSException;
}
