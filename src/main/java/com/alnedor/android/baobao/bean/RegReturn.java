package com.alnedor.android.baobao.bean;

/**
 * Reply of the SMS code request (member /genVCode), parsed by Gson.
 */
public class RegReturn {

    private String ticket;
    private String message;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
