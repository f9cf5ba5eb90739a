/*
 * Holds one account's fields as private values, each with a getter and setter, plus a static slot
 * that shares a single Accounts across the program. Nothing here parses or checks input: values
 * are whatever callers pass to the setters, and the slot stays null until setInfo is called.
 * toString renders every instance field in one line.
 */
package com.belromex.data;

public class Accounts {
    /**
     * Static, so there is one shared instance; unlike getInfo in the data classes, getInfo here
     * never creates one and returns null until setInfo runs.
     */
    private static Accounts info;
    private String  authoritiesText;
    /**
     * createdAt, updatedAt and lastLoginAt are longs; this class fixes no unit for them.
     */
    private long    createdAt;
    private String  displayName;
    private String  email;
    private String  emailResetPassword;
    /**
     * Read through isEnabled rather than a get-prefixed accessor; defaults to false.
     */
    private boolean enabled;
    /**
     * errorCount, sourceType and status are ints that default to 0 until set.
     */
    private int     errorCount;
    private String  flag;
    private String  headImg;
    /**
     * id, uuid, inviterId, parentId and mainAccountId are plain longs that default to 0 until set.
     */
    private long    id;
    /**
     * Unlike the other timestamps, invitedAt is a String, stored and returned exactly as given
     * with no parsing.
     */
    private String  invitedAt;
    private long    inviterId;
    private long    lastLoginAt;
    private long    mainAccountId;
    private String  mobile;
    private String  mobileResetPassword;
    private String  nickName;
    private long    parentId;
    private String  password;
    private int     sourceType;
    private int     status;
    private long    updatedAt;
    private long    uuid;
    private String  wechat;

    public static Accounts getInfo() {
        return info;
    }

    /**
     * Replaces the shared instance for every later getInfo caller; passing null clears it.
     */
    public static void setInfo(Accounts info) {
        Accounts.info = info;
    }

    public String getAuthoritiesText() {
        return authoritiesText;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailResetPassword() {
        return emailResetPassword;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getFlag() {
        return flag;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getId() {
        return id;
    }

    public String getInvitedAt() {
        return invitedAt;
    }

    public long getInviterId() {
        return inviterId;
    }

    public long getLastLoginAt() {
        return lastLoginAt;
    }

    public long getMainAccountId() {
        return mainAccountId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileResetPassword() {
        return mobileResetPassword;
    }

    public String getNickName() {
        return nickName;
    }

    public long getParentId() {
        return parentId;
    }

    public String getPassword() {
        return password;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getUuid() {
        return uuid;
    }

    public String getWechat() {
        return wechat;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAuthoritiesText(String authoritiesText) {
        this.authoritiesText = authoritiesText;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailResetPassword(String emailResetPassword) {
        this.emailResetPassword = emailResetPassword;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInvitedAt(String invitedAt) {
        this.invitedAt = invitedAt;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public void setLastLoginAt(long lastLoginAt) {
        this.lastLoginAt = lastLoginAt;
    }

    public void setMainAccountId(long mainAccountId) {
        this.mainAccountId = mainAccountId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileResetPassword(String mobileResetPassword) {
        this.mobileResetPassword = mobileResetPassword;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    @Override
    public String toString() {
        // Builds one line in a field order that differs from the declarations; Strings are wrapped
        // in single quotes and numbers are not, so a null nickName prints as nickName='null' and
        // an unset id prints as id=0.
        return "Accounts{" + "id=" + id + ", uuid=" + uuid + ", parentId=" + parentId + ", inviterId=" + inviterId + ", nickName='" + nickName + '\'' + ", headImg='" + headImg + '\'' + ", mobile='" + mobile + '\'' + ", email='" + email + '\'' + ", wechat='" + wechat + '\'' + ", password='"
                + password + '\'' + ", authoritiesText='" + authoritiesText + '\'' + ", enabled=" + enabled + ", errorCount=" + errorCount + ", sourceType=" + sourceType + ", mobileResetPassword='" + mobileResetPassword + '\'' + ", emailResetPassword='" + emailResetPassword + '\''
                + ", flag='" + flag + '\'' + ", status=" + status + ", invitedAt='" + invitedAt + '\'' + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + ", lastLoginAt=" + lastLoginAt + ", displayName='" + displayName + '\'' + ", mainAccountId=" + mainAccountId + '}';
    }
}
