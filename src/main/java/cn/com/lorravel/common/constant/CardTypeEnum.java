package cn.com.lorravel.common.constant;

/**
 * 会员卡类型（与服务端 CardType 取值一致）。
 */
public class CardTypeEnum {
    /** 医生卡 */
    public static final int VIP_CARD_TYPE_DOCTOR = 1;
    /** 专家卡 */
    public static final int VIP_CARD_TYPE_EXPERT = 2;
    /** 高级专家卡 */
    public static final int VIP_CARD_TYPE_SENIOR = 3;
    /** 权威专家卡 */
    public static final int VIP_CARD_TYPE_AUTHORITY = 4;
}
