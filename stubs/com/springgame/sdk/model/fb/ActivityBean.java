/* Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. */
package com.springgame.sdk.model.fb;

/** A Facebook activity: what the game sends back for 2121 to 2125. */
public class ActivityBean {

    private int activity_id;
    private String share_url;
    private String page;

    ActivityBean(int activity_id, String share_url, String page) {
        this.activity_id = activity_id;
        this.share_url = share_url;
        this.page = page;
    }
}
