/*
 * Codes for the stored value kinds in a global-data row; fromCode returns null for any code
 * without a constant, for example 6.
 */
package com.alnevio.single.type;

public enum DataType {
	STRING(0),
	BOOLEAN(1),
	INT(2),
	DATA(3),
	LONG(4),
	FLOAT(5);

	public static DataType fromCode(int code) {
		for (DataType dataType : copyValues()) {
			if (dataType.code == code) {
				return dataType;
			}
		}
		return null;
	}

	/**
	 * 数据类型
	 */
	private int code;

	private DataType(int value) {
		this.code = value;
	}

	public static DataType[] copyValues() {
		return values().clone();
	}


}
