/*
 * Holds configuration values for the plugin as a plain mutable bean. Each private field is read
 * and written only through its own getter and setter, with no validation or conversion in between.
 * Numeric flags start at 0 and text fields at null until a setter runs, so callers that read
 * before the object is filled see those defaults. The notice list is the one collection and the
 * only field with extra methods.
 */
package com.meldelin.plugin_common_classes;

import java.util.ArrayList;

public class InitResult {

    /**
     * Fields below are stored exactly as given. The class never checks whether an int flag is 0, 1
     * or anything else, so callers decide what each value means.
     */
    private int gift_state; //关闭兑换赚币
    private int gift_comment_open_ts;
    private String gameUrl;
    private String header_title;
    private int is_yy; //是否关闭yy直播
    private int projcet_msg_state;
    private int user_login; //是否开启用户登录
    private int user_reg;  //是否开启用户注册
    private int mobile_login; //是否开启手机号一键登录
    private String serviceurl;
    private int user_agree; //用户协议
    private int reg_default; //快速注册
    private int isAudit;  //app正在审核
    private int reward_report; //赚币反馈
    private String rank_url; //排行榜
    private int reg_yzm_state;//注册验证码状态
    private String official_url;

    private String purseState;//钱包通道
    /**
     * Starts as an empty list rather than null, so addNotice works on a fresh instance without any
     * setter call.
     */
    private ArrayList<String> mNotice = new ArrayList<String>();

    private String privacy_url;
    public int getReg_yzm_state() {
        return reg_yzm_state;
    }

    public void setReg_yzm_state(int reg_yzm_state) {
        this.reg_yzm_state = reg_yzm_state;
    }

    public String getXieyistate() {
        return xieyistate;
    }

    public void setXieyistate(String xieyistate) {
        this.xieyistate = xieyistate;
    }

    /**
     * Declared after its accessors, which Java allows. Like the other String fields, it is null
     * until setXieyistate runs.
     */
    private String xieyistate;//协议状态

    public String getReg_agree_url() {
        return reg_agree_url;
    }

    public void setReg_agree_url(String reg_agree_url) {
        this.reg_agree_url = reg_agree_url;
    }

    private String reg_agree_url;//注册界面用户协议

    public int getGift_state() {
        return gift_state;
    }

    public void setGift_state(int gift_state) {
        this.gift_state = gift_state;
    }

    public int getGift_comment_open_ts() {
        return gift_comment_open_ts;
    }

    public void setGift_comment_open_ts(int gift_comment_open_ts) {
        this.gift_comment_open_ts = gift_comment_open_ts;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    public String getPurseState() {
        return purseState;
    }

    public void setPurseState(String purseState) {
        this.purseState = purseState;
    }

    public int getReward_report() {
        return reward_report;
    }

    public void setReward_report(int reward_report) {
        this.reward_report = reward_report;
    }
    public String getServiceurl() {
        return serviceurl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public int getMobile_login() {
        return mobile_login;
    }

    public void setMobile_login(int mobile_login) {
        this.mobile_login = mobile_login;
    }

    public int getUser_login() {
        return user_login;
    }

    public void setUser_login(int user_login) {
        this.user_login = user_login;
    }

    public int getUser_reg() {
        return user_reg;
    }

    public void setUser_reg(int user_reg) {
        this.user_reg = user_reg;
    }


    public String getHeader_title() {
        return header_title;
    }

    public void setHeader_title(String header_title) {
        this.header_title = header_title;
    }

    public int getIs_yy() {
        return is_yy;
    }

    public void setIs_yy(int is_yy) {
        this.is_yy = is_yy;
    }

    public int getProjcet_msg_state() {
        return projcet_msg_state;
    }

    public void setProjcet_msg_state(int projcet_msg_state) {
        this.projcet_msg_state = projcet_msg_state;
    }

    public int getUser_agree() {
        return user_agree;
    }

    public void setUser_agree(int user_agree) {
        this.user_agree = user_agree;
    }

    public String getRank_url() {
        return rank_url;
    }

    public void setRank_url(String rank_url) {
        this.rank_url = rank_url;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public String getOfficial_url() {
        return official_url;
    }

    public void setOfficial_url(String official_url) {
        this.official_url = official_url;
    }

    public int getReg_default() {
        return reg_default;
    }

    public void setReg_default(int reg_default) {
        this.reg_default = reg_default;
    }

    public String getGameUrl() {
        return gameUrl;
    }
    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
    /**
     * Appends to whatever list mNotice currently references, so after setmNotice the entries go
     * into the caller's list. Duplicates and null strings are kept as given, and the call throws
     * NullPointerException if setmNotice stored null.
     */
    public void addNotice(String str){
        mNotice.add(str);
    }
    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object and in later addNotice results.
     */
    public ArrayList<String> getmNotice(){
        return mNotice;
    }
    /**
     * Keeps the caller's list reference instead of copying its entries, so the previous list and
     * anything added to it through addNotice are dropped from this object.
     */
    public void setmNotice(ArrayList<String> notice){
        this.mNotice = notice;
    }


}
