/* Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. */
package com.springgame.sdk.model.listener;

public interface IEmailBindResult {
    void resultBindEmailSuccess();

    void resultBindEmailFail();
}
