/*
 * Card exception that can carry an APDU status word, mapping it into the numeric code space and
 * printing that code as hex.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.Ints;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * SimKey卡异常
 */
public class MiroVelCardException extends CISSException {

    /**
     * Null for exceptions built from an int code, which makes getCodeForPrint fall back to the
     * superclass.
     */
    private String statusWord;

    public MiroVelCardException(int code) {
        super(code);
    }

    public MiroVelCardException(int code, String message) {
        super(code, message);
    }

    public MiroVelCardException(int code, Throwable cause) {
        super(code, cause);
    }

    /**
     * 针对APDU异常的异常类
     *
     * @param statusWord    状态字如"6A80"
     * @param statusMessage 状态错误描述
     */
    public MiroVelCardException(String statusWord, String statusMessage) {
        // APDU status words are offset by 0x400000
        this(4194304 + Ints.toInt(statusWord, 16), statusMessage);
        // Kept so getCodeForPrint can rebuild the code. For example, 6A80 gives 0x400000 + 0x6A80
        // = 0x406A80.
        this.statusWord = statusWord;
    }

    @Override
    protected String getCodeForPrint() {
        if (ParamsEmptyChecker.isEmpty(statusWord)) {
            return super.getCodeForPrint();
        }
        // Hex-prints the same offset code that the status-word constructor gave the superclass.
        return HexStringConvert.parseByte2HexStr(Ints.toByteArrays(4194304 + Ints.toInt(statusWord, 16)));
    }
}
