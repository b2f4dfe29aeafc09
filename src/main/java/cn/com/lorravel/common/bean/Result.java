/*
 * isError is true for any code except 0, and code starts at -1, so a Result whose code was never
 * set counts as an error.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * 数据返回 data为解析后的数据
 */
public class Result<T> extends BaseModel implements Serializable{

	public int code = -1;
	public String text = "";
	public T data;

	public boolean isError() {
		return code != 0;
	}
	@Override
	public String toString() {
		return "Result [code=" + code + ", text=" + text + ", data=" + data
				+ "]";
	}

}
