/*
 * A generic holder whose one mapped field, data, is returned unchanged by getData and may be null.
 */
package com.galbevel.high.net.data;

/**
 * Envelope of every ApiService response: {"code": ..., "msg": ..., "data": ...}. Callers read only
 * data; code and msg are not checked anywhere, so they are not mapped.
 */
public class BaseResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
