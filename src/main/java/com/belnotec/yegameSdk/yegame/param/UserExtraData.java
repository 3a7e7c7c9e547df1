/*
 * Holds one role event report for the user, the role and the server, including level data, an
 * extension and the role's creation time. The report is filled through setters and read back
 * through getters. dataType tells the receiver which event the record describes. Some types differ
 * from PayParams for the same ideas: serverID is an int here and roleLevel is a String.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * 角色上报数据
 * dataType: 2 创建角色，3 角色登录，4 角色升级
 */
public class UserExtraData {

    /**
     * Nothing checks dataType, so any int can be set, not only the listed codes.
     */
    private int dataType;
    private String userID;
    private String userName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is a String, so a caller holding a numeric level must format it before calling
     * setRoleLevel.
     */
    private String roleLevel;
    /**
     * payLevel is stored as text, like roleLevel.
     */
    private String payLevel;
    /**
     * serverID is an int here while PayParams holds it as a String, so callers moving data between
     * the two must convert.
     */
    private int serverID;
    private String serverName;
    private String extension;
    /**
     * roleCTime is a long with no unit fixed by this class; it defaults to 0 when unset.
     */
    private long roleCTime;
    private int roleZsLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    /**
     * 转生等级，未设置时为0
     */
    public int getRoleZsLevel() {
        return roleZsLevel;
    }

    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", userID=" + userID + ", userName=" + userName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", payLevel=" + payLevel + ", serverID=" + serverID + ", serverName=" + serverName
                + ", extension=" + extension + ", roleCTime=" + roleCTime + "}";
    }
}
