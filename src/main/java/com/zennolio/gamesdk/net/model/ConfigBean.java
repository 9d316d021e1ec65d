/*
 * Holds a server configuration reply: a list of domain strings, two int flags, a long time value
 * and an agreement URL, each reached through a plain getter and setter pair.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 用来装接口域名的实体类
 */
public class ConfigBean extends BaseData {
    /**
     * The list is stored and returned as the same reference, so a caller that edits the returned
     * list changes this bean's contents.
     */
    private List<String> domain_list;
    private int domain_status;
    private int use_heart;
    private long heart_time;
    private String agreement_url;

    public List<String> getDomain_list() {
        return domain_list;
    }

    public void setDomain_list(List<String> domain_list) {
        this.domain_list = domain_list;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public void setDomain_status(int domain_status) {
        this.domain_status = domain_status;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public void setUse_heart(int use_heart) {
        this.use_heart = use_heart;
    }

    public long getHeart_time() {
        return heart_time;
    }

    public void setHeart_time(long heart_time) {
        this.heart_time = heart_time;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    @Override
    public String toString() {
        // Only agreement_url and domain_list appear in the output; domain_status, use_heart and
        // heart_time are left out.
        return "ConfigBean{" +
                "agreement_url='" + agreement_url + '\'' +
                ", domain_list=" + domain_list +
                '}';
    }
}
