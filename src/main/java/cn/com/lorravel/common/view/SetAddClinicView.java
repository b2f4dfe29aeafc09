/*
 * Reads the outpatient count and the ordinary and expert prices as integers.
 */
package cn.com.lorravel.common.view;

public interface SetAddClinicView {

	public int getOutpatientCount();

	public int getOrdinaryPrice();

	public int getExpertPrice();
	
}
