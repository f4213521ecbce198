/*
 * Mutable record of six string fields for one jfn entry, each with a matching getter and setter
 * and no checks, so every field is null until set and any numeric-looking value stays text.
 */
package com.example.driver.driverclient.bean;

public class JFInfo {
    /**
     * No field is used as a key: equals and hashCode are the Object defaults, so two instances
     * with the same jfn_id are not equal.
     */
    private String jfn_id;
    private String jfn_uid;
    private String jfn_addtime;
    private String jfn_orderid;
    private String jfn_in;
    private String jfn_jf;

    public String getJfn_id() {
        return jfn_id;
    }

    public void setJfn_id(String jfn_id) {
        this.jfn_id = jfn_id;
    }

    public String getJfn_uid() {
        return jfn_uid;
    }

    public void setJfn_uid(String jfn_uid) {
        this.jfn_uid = jfn_uid;
    }

    public String getJfn_addtime() {
        return jfn_addtime;
    }

    public void setJfn_addtime(String jfn_addtime) {
        this.jfn_addtime = jfn_addtime;
    }

    public String getJfn_orderid() {
        return jfn_orderid;
    }

    public void setJfn_orderid(String jfn_orderid) {
        this.jfn_orderid = jfn_orderid;
    }

    public String getJfn_in() {
        return jfn_in;
    }

    public void setJfn_in(String jfn_in) {
        this.jfn_in = jfn_in;
    }

    public String getJfn_jf() {
        return jfn_jf;
    }

    public void setJfn_jf(String jfn_jf) {
        this.jfn_jf = jfn_jf;
    }

    @Override
    public String toString() {
        // Builds JFInfo:{jfn_id:...,jfn_uid:...} in field declaration order; unset fields print as
        // the text null.
        final StringBuilder sb = new StringBuilder("JFInfo:{");
        sb.append("jfn_id:").append(jfn_id);
        sb.append(",jfn_uid:").append(jfn_uid);
        sb.append(",jfn_addtime:").append(jfn_addtime);
        sb.append(",jfn_orderid:").append(jfn_orderid);
        sb.append(",jfn_in:").append(jfn_in);
        sb.append(",jfn_jf:").append(jfn_jf);
        sb.append("}");
        return sb.toString();
    }
}
