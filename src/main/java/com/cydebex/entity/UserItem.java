package com.cydebex.entity;

/**
 * One subordinate as a list shows it: its avatar URL (or a resource id), a name line and a detail line.
 */
public class UserItem {
    public String resId;
    public String name;
    public String detail;

    public UserItem(String resId, String name, String detail) {
        this.resId = resId;
        this.name = name;
        this.detail = detail;
    }
}
