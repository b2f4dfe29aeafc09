/*
 * Gives subclasses toJson, which serializes the instance with a new default Gson each call.
 */
package cn.com.lorravel.common.bean;

import com.google.gson.Gson;

/**
 * @Title: BaseModel
 * @Package cn.com.lorravel.common.bean
 */
public abstract class BaseModel {
    public String toJson() {
       return new Gson().toJson(this);
    }
}
