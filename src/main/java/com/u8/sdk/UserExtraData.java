/*
 * Bean carrying the game's role data (data type, role, server, level, party) to the user plug-in's
 * submitExtraData; only dataType can be read back here.
 */
package com.u8.sdk;

public class UserExtraData {

    /**
     * Kind of event the data describes: the tests expect a level-up to be submitted with 4, and
     * their role submit uses 2.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * An int, so a server id such as "x3" can't be stored; the tests expect such a submit to be
     * dropped.
     */
    private int serverID;
    private String serverName;
    private int roleLevel;
    private String partyName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
