/*
 * Supplies fixed Chinese prompt texts for the PIN dialogs: mismatch, lock state, remaining tries,
 * reset, entry and weak-password messages.
 */
package galvivex;

import tech.mirovel.dove.util.StringAppend;

public class DefaultStringResources implements StringResources {
    @Override
    public String getTitle() {
        return "两次输入不一致,请重新输入";
    }

    @Override
    public String getMessage(int count) {
        // Zero or negative means locked; for example, 3 yields "剩余 3 次尝试机会".
        if (count <= 0) {
            return "PIN已锁定";
        } else {
            return StringAppend.joinDirect("剩余 ", String.valueOf(count), " 次尝试机会");
        }
    }

    @Override
    public String translate(String msg) {
        // Up to 27 characters are kept whole. A 30-character message is cut to its first 24
        // characters plus "..", then the PIN prompt line is added.
        return msg.length() <= 27 ? msg + "\n请输入PIN" : msg.substring(0, 24) + "..\n请输入PIN";
    }

    @Override
    public String getSummary() {
        return "请重新设置PIN";
    }

    @Override
    public String getDescription() {
        return "请输入PIN";
    }

    @Override
    public String getHint() {
        return "请设置PIN";
    }

    @Override
    public String getLabel() {
        return "请再次输入PIN";
    }

    @Override
    public String getDetail() {
        return "您输入的是弱密码请重新输入";
    }
}
