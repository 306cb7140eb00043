/*
 * Carries eight int counters side by side, each read and written through its own getter and
 * setter, with no logic beyond storing and returning the value.
 */
package com.alnedor.android.baobao.bean;

/**
 * The implicit no-argument constructor leaves every counter at 0, so a counter that was never set
 * cannot be told apart from a real zero.
 */
public class OrdNum {
    /**
     * Setters take any int, negatives included; nothing clamps the value, and each counter tops
     * out at 2147483647.
     */
    private int waitPayDepositNumber;
    private int waitPayRestNumber;
    /**
     * Not derived from the deposit and rest counters: setting those to 2 and 3 leaves
     * waitPayNumber at whatever was last set, which is 0 by default.
     */
    private int waitPayNumber;
    private int waitSendNumber;
    private int sendingGoodsNumber;
    private int waitClaimStatusesNumber;
    private int waitCommentNumber;
    private int exchangeNumber;

    public int getWaitPayDepositNumber() {
        return waitPayDepositNumber;
    }

    public void setWaitPayDepositNumber(int waitPayDepositNumber) {
        this.waitPayDepositNumber = waitPayDepositNumber;
    }

    public int getWaitPayRestNumber() {
        return waitPayRestNumber;
    }

    public void setWaitPayRestNumber(int waitPayRestNumber) {
        this.waitPayRestNumber = waitPayRestNumber;
    }

    public int getWaitPayNumber() {
        return waitPayNumber;
    }

    public void setWaitPayNumber(int waitPayNumber) {
        this.waitPayNumber = waitPayNumber;
    }

    public int getWaitSendNumber() {
        return waitSendNumber;
    }

    public void setWaitSendNumber(int waitSendNumber) {
        this.waitSendNumber = waitSendNumber;
    }

    public int getSendingGoodsNumber() {
        return sendingGoodsNumber;
    }

    public void setSendingGoodsNumber(int sendingGoodsNumber) {
        this.sendingGoodsNumber = sendingGoodsNumber;
    }

    public int getWaitClaimStatusesNumber() {
        return waitClaimStatusesNumber;
    }

    public void setWaitClaimStatusesNumber(int waitClaimStatusesNumber) {
        this.waitClaimStatusesNumber = waitClaimStatusesNumber;
    }

    public int getWaitCommentNumber() {
        return waitCommentNumber;
    }

    public void setWaitCommentNumber(int waitCommentNumber) {
        this.waitCommentNumber = waitCommentNumber;
    }

    public int getExchangeNumber() {
        return exchangeNumber;
    }

    public void setExchangeNumber(int exchangeNumber) {
        this.exchangeNumber = exchangeNumber;
    }
}
