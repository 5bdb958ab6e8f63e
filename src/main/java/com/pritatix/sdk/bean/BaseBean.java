package com.pritatix.sdk.bean;

/**
 * 服务器返回的基本信息
 */
public class BaseBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
