package galvivex;


import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface OtpCallback extends ResultCallback<ImportKeyTask> {
    String execute(GetOtpParams params) throws CISSException;
}
