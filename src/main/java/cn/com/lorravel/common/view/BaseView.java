/*
 * Generic screen contract: toggle loading, report an error by type, and deliver a typed result
 * bean.
 */
package cn.com.lorravel.common.view;

/**
 * Base View
 */
public interface BaseView<T> {

	public void showLoading();

	public void hideLoading();

	/**
	 * 
	 * @param type
	 *            响应类型
	 */
	public void showError(int type, String result);

	public void loadFinish(int type, T bean);

}
