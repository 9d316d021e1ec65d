package com.zennolio.gamesdk.callback;

/**
 * Result of the real-name verification: on success the code is the "adult" value the server
 * returned; on error it is the server's error code.
 */
public interface AuthenticationCallBack {
    void realNameAuthenticatSucc(int code, String msg);

    void realNameAuthenticatError(int code, String msg);
}
