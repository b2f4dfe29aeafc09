/*
 * Read-only accessors for a login screen's phone number, security code and coordinates.
 */
package cn.com.lorravel.common.view;

public interface LoginView extends BaseView {
	
	public String getPhoneNum();
	
	public String getSecurityCode();
	
	public double getLongitude();
	
	public double getLatitude();
}
