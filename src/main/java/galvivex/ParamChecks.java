/*
 * Static checks on integer codes. Each throws CISSException carrying an error code and its
 * ErrorMessageTable message when the value falls outside its allowed set, and returns silently
 * otherwise.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public final class ParamChecks {

    /**
     * Allowed modes are 1 to 4; anything else, including 0 or negatives, throws 500010.
     */
    public static void checkMode(int mode) throws CISSException {
        if (!(mode == 1 || mode == 2 || mode == 3 || mode == 4)) {
            throw new CISSException(500010, ErrorMessageTable.getErrorMessage(500010));
        }
    }

    /**
     * Flags 3 and 4 require mode 7, and any other flag requires mode 5, 6 or 8; both failures
     * throw 500013. For example, flag 3 with mode 5 throws, while flag 1 with mode 5 passes.
     */
    public static void checkModeAndFlag(int mode, int flag) throws CISSException {

        if ((flag == 3 || flag == 4)) {
            if (mode != 7) {
                throw new CISSException(500013, ErrorMessageTable.getErrorMessage(500013));
            }
        } else {
            if (!(mode == 5 || mode == 6 || mode == 8)) {
                throw new CISSException(500013, ErrorMessageTable.getErrorMessage(500013));
            }
        }
    }

    /**
     * Accepts 5, 6, 7 and 8; anything else throws 500012.
     */
    public static void checkCardFlag(int flag) throws CISSException {
        if (!(flag == 5 || flag == 6 || flag == 8 || flag == 7)) {
            throw new CISSException(500012, ErrorMessageTable.getErrorMessage(500012));
        }
    }

    /**
     * Accepts 1, 2 and 3; anything else throws 500011.
     */
    public static void checkOperation(int operation) throws CISSException {

        if (!(operation == 2 || operation == 3 || operation == 1)) {
            throw new CISSException(500011, ErrorMessageTable.getErrorMessage(500011));
        }
    }
}
