/*
 * Plain bean describing one purchase for pay: the game's order ID and goods data plus count,
 * amount and price as ints. PayRunnable and SwPayRunnable read cpOrderID, and PayRunnable also
 * extrasParams, when reporting the result back to the game.
 */
package com.melmelia.sdk.data;

/**
 * One order as the game gives it to the SDK's pay.
 */
public class OrderInfo {
    private String cpOrderID;
    private String goodsName;
    private String goodsDesc;
    private String goodsID;
    private String extrasParams;
    /**
     * callbackUrl, quantifier and externalParams have getters but no setters here, so on an
     * instance filled through this class they stay null.
     */
    private String callbackUrl;
    private String quantifier;
    private String externalParams;
    /**
     * count, amount and price are independent ints defaulting to 0; nothing here derives one from
     * another, for example amount from count times price.
     */
    private int count;
    private int amount;
    private int price;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public String getExternalParams() {
        return externalParams;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
