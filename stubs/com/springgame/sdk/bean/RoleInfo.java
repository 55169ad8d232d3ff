/* Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. */
package com.springgame.sdk.bean;

public class RoleInfo {

    private String server_id;
    private String server_name;
    private String role_level;
    private String role_name;
    private String role_id;

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
}
