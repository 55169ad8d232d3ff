/* Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. */
package com.springgame.sdk.model.fb;

public class RoleBean {

    private String role_id;
    private String server_id;
    private String role_name;

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
}
