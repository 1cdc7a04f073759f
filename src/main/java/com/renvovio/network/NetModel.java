/*
 * Generic envelope that Gson fills from a JSON response with resultStatus, message and resultData
 * fields. resultData is parsed as the type argument named in the ApiInterface return type, for
 * example NetModel<LockMemberList>.
 */
package com.renvovio.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络请求的基础数据类。
 *
 * @param <T>
 */
public class NetModel<T> implements Serializable {

    /**
     * If the JSON lacks a field, resultStatus stays 0 and the other fields stay null.
     */
    @SerializedName("resultStatus")
    private int resultStatus;//返回码

    @SerializedName("message")
    private String message;//信息文本

    @SerializedName("resultData")
    private T resultData;//返回的东西

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public T getResultData() {
        return resultData;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }
}
