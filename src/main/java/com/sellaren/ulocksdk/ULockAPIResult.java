/*
 * Immutable holder pairing an integer result code with untyped detail and result objects, which
 * callers must cast, such as the initialization outcome given to OnInitializeFinishListener.
 */
package com.sellaren.ulocksdk;

public class ULockAPIResult {
    private int code; // 结果码
    private Object detail; // 结果明细
    private Object result; // 结果

    public ULockAPIResult(int code, Object detail, Object result) {
        this.code = code;
        this.detail = detail;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public Object getDetail() {
        return detail;
    }

    public Object getResult() {
        return result;
    }
}
