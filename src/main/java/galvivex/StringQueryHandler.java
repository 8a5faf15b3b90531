package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface StringQueryHandler extends ResultCallback<SignHashUseCase> {
     /**
      * Takes a ResetUserPinParam and returns one string, or throws CISSException.
      */
     String query(ResetUserPinParam param) throws CISSException;
}
