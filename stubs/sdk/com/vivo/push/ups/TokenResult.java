package com.vivo.push.ups;

/**
 * Stand-in for vivo's token result: code (0 is success) and token.
 */
public class TokenResult extends CodeResult {

    private final String token;

    public TokenResult(int returnCode, String token) {
        super(returnCode);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
