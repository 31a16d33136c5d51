package com.fennovel.smartframe.system;

/** An error reported by the media player and talker: a code (negative for failures) and a text. */
public class JMError {
    public int errCode;
    public String errMsg;

    public JMError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "JMError{errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}
