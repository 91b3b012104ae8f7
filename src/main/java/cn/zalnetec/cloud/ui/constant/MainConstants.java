package cn.zalnetec.cloud.ui.constant;

/**
 * The bottom tabs in their order; each is also its fragment's tag. -1 means no tab.
 */
public class MainConstants {
    /**
     * The values double as positions, so keep them 0 to 4 in tab order.
     */
    public static final int SHUAXW = 0;
    public static final int KANZB = 1;
    public static final int XIAOM = 2;
    public static final int XUELL = 3;
    public static final int SHANGZP = 4;
}
