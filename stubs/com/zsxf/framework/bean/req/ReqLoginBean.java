// Stand-in for the maker's client library com.zsxf.framework (request beans): only what this app calls.
package com.zsxf.framework.bean.req;

public class ReqLoginBean {
    private String appId;
    private String loginAccount;
    private String accountType;
    private String nickName;
    private String avatar;
    private String sex;

    public void setAppId(String appId) { this.appId = appId; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setSex(String sex) { this.sex = sex; }
}
