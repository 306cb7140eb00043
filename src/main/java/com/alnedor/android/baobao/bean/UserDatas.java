/*
 * Carries the user's profile as plain strings: login name, nickname, gender, Alipay account number
 * and avatar picture URL. Gender is a string too, so whatever value the reply sends is kept as
 * given, and a missing key leaves its field null.
 */
package com.alnedor.android.baobao.bean;

/**
 * The user object of the member /user/detail reply, parsed by Gson.
 */
public class UserDatas {

    private String username;
    private String nickname;
    private String gender;
    private String alipayNo;
    private String logoPic;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAlipayNo() {
        return alipayNo;
    }

    public void setAlipayNo(String alipayNo) {
        this.alipayNo = alipayNo;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }
}
