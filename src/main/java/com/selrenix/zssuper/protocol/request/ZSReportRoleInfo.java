/*
 * Role bean posted to /sdk/role/report and then passed to the submit module. ZSGameSDK.pay also
 * builds one from ZSPayInfo and attaches it to the created order.
 */
package com.selrenix.zssuper.protocol.request;

/**
 * 角色信息.
 */
public class ZSReportRoleInfo {

    private String role_id;
    private String role_name;
    /**
     * Held as text, so a level that came from ZSPayInfo arrives as String.valueOf of an int.
     * Modules that need a number must parse it and may throw on other input.
     */
    private String role_level;
    private String zone_id;
    private String zone_name;
    /**
     * Any field left unset is null and is posted as an empty string, because
     * ZSGameHttpSignGenerator.put maps null to "". The role built by pay never sets balance,
     * party_name or attach.
     */
    private String balance;
    private String vip;
    private String party_name;
    private String attach;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
