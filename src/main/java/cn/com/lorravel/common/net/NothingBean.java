package cn.com.lorravel.common.net;

/**无服务端返回数据时接收类*/
public class NothingBean {
}
