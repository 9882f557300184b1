/*
 * Filled once through the constructor by HttpUtils; only what is public and writable. On failure
 * HttpUtils sets errcode to -1 and data to null.
 */
package baselibrary.karision.com.baselibrary.model;

/**
 * A reply of the shop-style API: errcode 200 is success; what is the caller's request number.
 */
public class HttpResultNew implements IBaseModel {
    public int what;
    private int errcode;
    private String msg;
    private Object data;

    public HttpResultNew(int what, int errcode, String msg, Object data) {
        this.what = what;
        this.errcode = errcode;
        this.msg = msg;
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
