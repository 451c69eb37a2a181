/*
 * Carrier passed to ResultListener.onResult: a payload, an Integer code callers use as the request
 * identifier, and an extra left null by the two-argument constructor.
 */
package app.network;

public class Result<T> {
    private T data;
    private Integer code;
    private Object extra;

    public Result(T data, Integer code) {
        this.data = data;
        this.code = code;
    }

    public Result(T data, Integer code, Object extra) {
        this.data = data;
        this.code = code;
        this.extra = extra;
    }

    public T getData() {
        return data;
    }

    public Integer getCode() {
        return code;
    }

    public Object getExtra() {
        return extra;
    }
}
