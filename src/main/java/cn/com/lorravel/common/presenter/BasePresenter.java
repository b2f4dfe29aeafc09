/*
 * Empty interface: implementing it requires no methods.
 */
package cn.com.lorravel.common.presenter;

public interface BasePresenter {
}
