/*
 * Holds a patient's display fields as six Strings with plain accessors. Numeric-looking values
 * such as Age and ConsNumber come in and go out as text, so callers must parse them if they need
 * numbers.
 */
package cn.com.lorravel.common.bean;

public class PatientBean {
	private String Name;//（病患名称）
	private String DoctorNumber;//工号
	private String Head;//头像
	private String ConsNumber;//(问诊数)
	private String Age;//（年龄）
	private String Sex;//性别
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDoctorNumber() {
		return DoctorNumber;
	}
	public void setDoctorNumber(String doctorNumber) {
		DoctorNumber = doctorNumber;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getHead() {
		return Head;
	}
	public void setHead(String head) {
		Head = head;
	}
	public String getConsNumber() {
		return ConsNumber;
	}
	public void setConsNumber(String consNumber) {
		ConsNumber = consNumber;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}	
	
	
}
