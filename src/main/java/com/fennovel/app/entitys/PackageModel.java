package com.fennovel.app.entitys;

import java.io.Serializable;

/**
 * The server's reply envelope: a code, a message and the payload. EventBusModel.getData() fills
 * it with Gson and sets isNullRecord when the payload is empty.
 */
public class PackageModel<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
    public boolean isNullRecord;

    public T getData() {
        return data;
    }
}
