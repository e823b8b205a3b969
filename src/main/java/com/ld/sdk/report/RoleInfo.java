package com.ld.sdk.report;

/**
 * The game role whose level is reported.
 */
public class RoleInfo {
    public int level;

    public void setLevel(int level) {
        this.level = level;
    }
}
