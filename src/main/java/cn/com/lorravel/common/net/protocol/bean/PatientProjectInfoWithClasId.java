/*
 * Exposes name, sex and age as public fields with no accessors.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class PatientProjectInfoWithClasId {
    /*
           Name :病例名称；Sex：患者性别；Age:年龄 */

    public String Name;
    public String Sex;
    public int Age;

}
