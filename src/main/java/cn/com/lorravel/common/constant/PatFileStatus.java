package cn.com.lorravel.common.constant;

/**
 * 患者档案页面的状态，随 Intent 以 Serializable 传递。
 */
public class PatFileStatus {

    public enum FileStatusEnum {
        /** 查看 */
        VIEW(0),
        /** 新建 */
        CREATE(1),
        /** 修改 */
        UPDATE(2),
        /** 保存 */
        SAVE(3);

        public final int status;

        FileStatusEnum(int status) {
            this.status = status;
        }
    }
}
