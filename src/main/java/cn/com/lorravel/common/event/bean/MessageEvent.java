package cn.com.lorravel.common.event.bean;

/**
 * 赠送问答次数成功事件
 */
public class MessageEvent {
}
