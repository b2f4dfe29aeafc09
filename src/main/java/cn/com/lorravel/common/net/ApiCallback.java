/*
 * Success gets only the Result's data; failure gets the whole Result.
 */
package cn.com.lorravel.common.net;

import cn.com.lorravel.common.bean.Result;

public abstract class ApiCallback<T> {

    public abstract void onSuccess(T bean);

    public abstract void onFailure(Result<T> errorBean);

}
