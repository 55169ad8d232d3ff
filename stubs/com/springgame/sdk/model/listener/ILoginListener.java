/* Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. */
package com.springgame.sdk.model.listener;

public interface ILoginListener {
    void loginSuccess(String uuid, String token);

    void loginFail();

    void logOut();

    void loginClose();

    void resultBindEmailSuccess();

    void resultBindEmailFail();
}
