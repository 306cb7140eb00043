package com.alnedor.android.baobao.bean;

/**
 * Reply of the login (member /security/popupLogin), parsed by fastjson. data holds the JSON
 * text of the user list, read again as UserBean.
 */
public class LoginReturn {

    private boolean success;
    private String token;
    private String data;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
