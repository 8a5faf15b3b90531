// Stand-in for the call library's common constants (media type of a call).
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO(1), VIDEO(2);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallMediaType valueOf(int value) {
            for (CallMediaType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return VIDEO;
        }
    }
}
