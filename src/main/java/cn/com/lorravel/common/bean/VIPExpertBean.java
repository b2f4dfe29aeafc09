/*
 * Holds one expert's id, head image, hospital, name, title and ToFansNo as public String fields.
 */
package cn.com.lorravel.common.bean;

public class VIPExpertBean{
    public String Expert ;
    public String Head ;
    public String Hospital ;
    public String Name ;
    public String Title ;
    public String ToFansNo ;
}
