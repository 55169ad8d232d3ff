/* Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. */
package com.springgame.sdk.model.fb;

import java.util.List;

public interface IFBReslut {
    void reslutFacebookShareFail();

    void relutFacebookLikeFail();

    void reslutFacebookInviteFail();

    void reslutActivityList(List<ActivityBean> list);

    void reslutAwardFail();
}
