package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.List;

/**
 * Adds container listing and a binding check on top of MirovelApi.
 */
public interface MirovelExtendedApi extends MirovelApi {
    @Deprecated
    List<String> listContainers() throws CISSException;

    boolean isBound(String identifierString) throws CISSException;
}
