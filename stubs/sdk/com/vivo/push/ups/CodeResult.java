package com.vivo.push.ups;

/**
 * Stand-in for vivo's result code: 0 is success.
 */
public class CodeResult {

    private final int returnCode;

    public CodeResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
