/*
 * Reports whether a data operation succeeded, with a message and the affected item's id. isSuccess
 * is true only for code 200, which empty, success and the id constructor set; failure uses -1.
 */
package com.ixletro.app;

/** 表示对某项数据的操作是否成功，以及一些其他信息 */
public final class OptionResult {

    /** 操作成功后返回的 id */
    public int optionId;
    private int code;
    private String message;

    /**
     * Leaves code at 0, so isSuccess is false for an instance made this way.
     */
    public OptionResult() {}

    /**
     * The byte parameter only tells this constructor apart from the int one. It gives success with
     * id 0 and a null message.
     */
    private OptionResult(byte unused) {
        code = 200;
    }

    public static OptionResult empty() {
        return new OptionResult((byte) 0);
    }

    public static OptionResult success(String message) {
        return new OptionResult(200, message);
    }

    public static OptionResult failure(String message) {
        return new OptionResult(-1, message);
    }

    public OptionResult(int optionId) {
        code = 200;
        this.optionId = optionId;
    }

    private OptionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getOptionId() {
        return optionId;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean isSuccess() {
        return code == 200;
    }

    @Override
    public final String toString() {
        return "OptionResult{" +
                "code=" + code +
                ", id=" + optionId +
                ", message='" + message + '\'' +
                '}';
    }
}
