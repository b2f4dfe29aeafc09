/*
 * Serializable adverse reaction record whose fields all start as empty strings rather than null.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * 不良反应信息
 */

public class BuliangfanyingInfoBean implements Serializable{
    public String biaoxian="";//不良反应表现
    public String huanzheZiping="";//患者自评
    public String kaishishijian="";//开始时间
    public String haozhuanshijian="";//好转时间
    public String chixuShichang="";//持续时长
    public String chulifangfa="";//处理方法
}
