/*
 * Bundles a result code, an untyped payload and a message into one return value; create is a
 * static shorthand for the three-argument constructor, and the object exposes only getters
 * afterward.
 */
package com.alnevio.single.domain;

/*
 * 调用结果容器
 */
public class ResultHolder {

    private int code;

    private Object data;

    private String message;

    public ResultHolder() {
        super();
    }

    public ResultHolder(int code, Object data, String message) {
        super();
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public static ResultHolder create(int code, Object data, String message) {
        return new ResultHolder(code, data, message);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
