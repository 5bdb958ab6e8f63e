package com.pritatix.sdk.bean;

import java.util.List;

/**
 * SDK配置：服务器地址与各类kv配置
 */
public class SdkConfig {

    private String token;
    private String payUrl;
    private String loginUrl;
    private String accountUrl;
    private String kernelUrl;
    private String logUrl;
    private String helpUrl;
    private String bbsUrl;
    private List<Config> urlApis;
    private List<Config> channels;
    private List<Config> plugs;
    private List<Config> payWays;
    private List<Config> resValues;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public String getKernelUrl() {
        return kernelUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }

    public List<Config> getUrlApis() {
        return urlApis;
    }

    public List<Config> getChannels() {
        return channels;
    }

    public List<Config> getPlugs() {
        return plugs;
    }

    public List<Config> getPayWays() {
        return payWays;
    }

    public List<Config> getResValues() {
        return resValues;
    }

    public static class Config {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
