package com.pritatix.sdk.bean;

/**
 * 登录用户
 */
public class UserBean extends BaseBean {

    private String sid;

    public String getSid() {
        return sid;
    }
}
