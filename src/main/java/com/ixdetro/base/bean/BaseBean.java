package com.ixdetro.base.bean;

import com.google.gson.JsonElement;

import org.json.JSONObject;

/**
 * The server's reply envelope {"errcode", "errmsg", "data"}, parsed by Gson. data stays a JSON tree,
 * so data.toString() is its JSON text. requestCode, isSuccess and jsonObject are set by the reply
 * handler, not read from the body.
 */
public class BaseBean {
    /**
     * 0 when the body has no errcode.
     */
    private int errcode;
    private String errmsg;
    /**
     * An object, an array or null, as the body has it; null when "data" is missing.
     */
    private JsonElement data;
    /**
     * Transient, so Gson neither fills these from the body nor writes them out.
     */
    private transient boolean isSuccess;
    private transient int requestCode;
    private transient JSONObject jsonObject;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public JsonElement getData() {
        return data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Callers read "data" from this object, as the login reply handler does.
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
