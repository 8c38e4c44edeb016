/*
 * Holds one named variable whose value sits in one of several typed slots, with dataType recording
 * which kind it is. Values go in through setters; only the data type and the boolean can be read
 * back. toString lists the key, the type and every slot except extraLong, for logging.
 */
package com.alnevio.single.domain;

import com.alnevio.single.type.DataType;

import java.util.Date;

/*
 * 全局变量
 */
public final class GlobalData {

    private String key;// 变量名

    private String stringValue;// 字符串类型
    private boolean boolValue;
    private int intValue;
    private Date dateValue;
    private long longValue;

    private float floatValue;

    /**
     * 附加的long型变量值
     */
    protected long extraLong;

    /**
     * Records the kind only; nothing here ties it to which slot was actually set, so callers must
     * keep the two in step.
     */
    private DataType dataType;

    public DataType getDataType() {
        return dataType;
    }

    public void setFloatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public void setLongValue(long longValue) {
        this.longValue = longValue;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public void setBoolValue(boolean boolValue) {
        this.boolValue = boolValue;
    }

    public boolean isBoolValue() {
        return boolValue;
    }

    public void setExtraLong(long extraLong) {
        this.extraLong = extraLong;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public String toString() {
        return "GlobalData{" +
                "key='" + key + '\'' +
                ", mStr='" + stringValue + '\'' +
                ", mBoolean=" + boolValue +
                ", mInt=" + intValue +
                ", mDate=" + dateValue +
                ", mLong=" + longValue +
                ", mFloat=" + floatValue +
                ", dataType=" + dataType +
                '}';
    }
}
