/*
 * A mutable row model holding a name, a current month, a maximum month and a checked flag.
 */
package cn.com.lorravel.common.view;

public class YongyaoxinxiBean {
	public YongyaoxinxiBean(String name, int curMonth, int maxMonth) {
		this.name = name;
		this.curMonth = curMonth;
		this.maxMonth = maxMonth;
		this.isChecked = false;
	}
	/**
	 * Field initializers run first, so maxMonth stays 60 here and in the name-only constructor,
	 * and curMonth stays 0 there.
	 */
	public YongyaoxinxiBean(String name, int curMonth, boolean isChecked) {
		this.name = name;
		this.curMonth = curMonth;
		this.isChecked = isChecked;
	}
	public YongyaoxinxiBean(String name) {
		this.name = name;
	}

	public YongyaoxinxiBean(String name, int curMonth, int maxMonth, boolean isChecked) {
		this.name = name;
		this.curMonth = curMonth;
		this.maxMonth = maxMonth;
		this.isChecked = isChecked;
	}

	public boolean isChecked = false;
	public String name;
	public int curMonth = 0;
	public int maxMonth = 60;
}
