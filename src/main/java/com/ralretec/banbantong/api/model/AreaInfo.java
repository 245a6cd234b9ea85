package com.ralretec.banbantong.api.model;

public final class AreaInfo {
    /**
     * 区域ID
     */
    private long areaId;
    /**
     * 区域名称
     */
    private String areaName;


    /**
     * 获取
     * @return areaId 
     */
    public final long getAreaId() {
        // Plain holder of an area's id and name.
        return areaId;
    }


    /**
     * 获取
     * @return areaName 
     */
    public final String getAreaName() {
        return areaName;
    }


    /**
     * 设置
     * @param areaId areaId
     */
    public final void setAreaId(final long areaId) {
        this.areaId = areaId;
    }


    /**
     * 设置
     * @param areaName areaName
     */
    public final void setAreaName(final String areaName) {
        this.areaName = areaName;
    }

}
