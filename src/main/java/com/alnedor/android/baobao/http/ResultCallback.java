/*
 * Abstract receiver of request outcomes; ApiClient calls only onStringResult, onFailure and
 * onErrorCode on it.
 */
package com.alnedor.android.baobao.http;

import com.alnedor.android.baobao.dao.ReturnData;

public abstract class ResultCallback {
    public abstract void onSuccess(ReturnData returnData);

    public abstract void onFailure(BpztException exception);

    public abstract void onStringResult(String result);

    public abstract void onErrorCode(int code);

}
