/*
 * Records one points exchange: its log id, type code, credits spent, product name and request
 * time. toString delegates to JsonUtils.toJson, so logging an instance prints its JSON form.
 */
package com.ralretec.banbantong.api.model;

import com.json.parser.JsonUtils;

/**
 * 兑换记录
 */
public final class ExchangeRecord {

    /**
     * 兑换记录ID
     */
    private int exchangeLogId;

    /**
     * 兑换类型
     */
    private int type;

    /**
     * 花费积分
     */
    private int credit;

    /**
     * 产品名字
     */
    private String productName;

    /**
     * 请求时间
     */
    private Long requestDate;

    /**
     * credit is the points cost, stored as an int with no sign or range check.
     */
    public final int getCredit() {
        return credit;
    }

    public final int getExchangeLogId() {
        return exchangeLogId;
    }

    public final String getProductName() {
        return productName;
    }

    /**
     * requestDate is a boxed Long that stays null until it is set, so unboxing it into a long
     * without a check throws NullPointerException.
     */
    public final Long getRequestDate() {
        return requestDate;
    }

    public final int getType() {
        return type;
    }

    public final void setCredit(int credit) {
        this.credit = credit;
    }

    public final void setExchangeLogId(int exchangeLogId) {
        this.exchangeLogId = exchangeLogId;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setRequestDate(Long requestDate) {
        this.requestDate = requestDate;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final String toString() {
        return JsonUtils.toJson(this);
    }
}
