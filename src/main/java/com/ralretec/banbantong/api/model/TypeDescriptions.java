/*
 * Turns a numeric type code into a Chinese label, using the boolean flag to choose between the
 * organization table and the personal account table.
 */
package com.ralretec.banbantong.api.model;

public final class TypeDescriptions {

    /**
     * For organizations, codes 1 to 3 have labels; for people, codes 1 and 2 do. Any other code
     * yields an empty string, never null. For example, type 2 with organization false returns 家长,
     * while type 3 with organization false returns an empty string.
     */
    public static String getTypeDescription(final int type, final boolean organization){
        String result = "";
        if (organization){
            switch (type){
                case 1:
                    result = "官方账号";
                    break;
                case 2:
                    result = "学校账号";
                    break;
                case 3:
                    result = "服务账号";
                    break;
                default:
                    result = "";
                    break;
            }
        }else{
            switch (type){
                case 1:
                    result = "老师";
                    break;
                case 2:
                    result = "家长";
                    break;
                default:
                    result = "";
                    break;
            }
        }
        return result;
    }

}
