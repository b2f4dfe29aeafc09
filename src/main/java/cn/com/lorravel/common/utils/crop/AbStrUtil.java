package cn.com.lorravel.common.utils.crop;

/**
 * Text checks.
 */
public class AbStrUtil {

    private AbStrUtil() {
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
