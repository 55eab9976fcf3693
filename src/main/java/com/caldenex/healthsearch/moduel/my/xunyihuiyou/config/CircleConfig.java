/*
 * Fixed data for a two-tab screen: tab labels, department and circle names, the statistics event
 * names sent on taps, drawable ids and the web pages each entry opens. Everything is a public
 * static final constant, with no methods and no mutable state. The data is laid out as groups of
 * parallel arrays of equal length.
 */
package com.caldenex.healthsearch.moduel.my.xunyihuiyou.config;

import com.caldenex.healthsearch.R;

public class CircleConfig {

    /**
     * mainTabNames, seekClickEvents, enterIconIds and expertUrls each hold two entries, one per
     * tab, at matching positions.
     */
    public final static String[] mainTabNames = {"寻名医", "会病友"};

    /**
     * departmentNames, departmentClickEvents, departmentIconIds and expertDocUrls each hold 12
     * entries. A new department needs an entry in all four at the same position, or the lengths
     * drift apart. The trailing comma adds no element.
     */
    public final static String[] departmentNames = {"妇产科", "儿科", "皮肤美容", "男科", "内科", "生殖中心", "骨外科", "营养科", "中医学", "肿瘤科", "外科", "五官科",};
    /**
     * circleNames, circleClickEvents, circleIconIds and circleIndexUrls each hold six entries in
     * matching order.
     */
    public final static String[] circleNames = {"孕产圈", "妇科疾病圈", "皮肤病圈", "中医药圈", "月经不调圈", "减肥圈"};
    public final static String[] seekClickEvents = {"click_seekdoc", "click_seekuser"};
    public final static String[] departmentClickEvents = {"click_fuchan", "click_erke", "click_pifu", "click_nanke", "click_neike",
            "click_shengzhi", "click_guwaike", "click_yingyangke", "click_zhongyi", "click_zhongliu", "click_waike", "click_wuguan"};
    public final static String[] circleClickEvents = {"click_yunchan", "click_fukeq", "click_pifuq", "click_zhongyiq", "click_yuejingq", "click_jianfeiq"};

    public final static int[] enterIconIds = {
            R.drawable.icon_xyhy_enter1, R.drawable.icon_xyhy_enter2};
    public final static int[] departmentIconIds = {
            R.drawable.icon_xyhy_keshi_01, R.drawable.icon_xyhy_keshi_02, R.drawable.icon_xyhy_keshi_03, R.drawable.icon_xyhy_keshi_04,
            R.drawable.icon_xyhy_keshi_05, R.drawable.icon_xyhy_keshi_06, R.drawable.icon_xyhy_keshi_07, R.drawable.icon_xyhy_keshi_08
            , R.drawable.icon_xyhy_keshi_09, R.drawable.icon_xyhy_keshi_10, R.drawable.icon_xyhy_keshi_11, R.drawable.icon_xyhy_keshi_12};
    public final static int[] circleIconIds = {
            R.drawable.icon_xyhy_circle1, R.drawable.icon_xyhy_circle2, R.drawable.icon_xyhy_circle3, R.drawable.icon_xyhy_circle4,
            R.drawable.icon_xyhy_circle5, R.drawable.icon_xyhy_circle6};


    public final static String expertUrl_2_45_0 = "http://3g.zhuanjia.health.example/kszhuanjia-2-45-0-doc.htm?from=soapp";
    public final static String expertUrl_3_0_0 = "http://3g.zhuanjia.health.example/kszhuanjia-3-0-0-doc.htm?from=soapp";

    public final static String expertUrl_28_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-28-0-1-doc.htm?from=soapp";
    public final static String expertUrl_12_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-12-0-1-doc.htm?from=soapp";
    public final static String expertUrl_11_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-11-0-1-doc.htm?from=soapp";
    public final static String expertUrl_2_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-2-0-1-doc.htm?from=soapp";
    public final static String expertUrl_4_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-4-0-1-doc.htm?from=soapp";
    public final static String expertUrl_5_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-5-0-1-doc.htm?from=soapp";
    public final static String expertUrl_23_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-23-0-1-doc.htm?from=soapp";
    public final static String expertUrl_15_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-15-0-1-doc.htm?from=soapp";
    public final static String expertUrl_8_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-8-0-1-doc.htm?from=soapp";
    public final static String expertUrl_1_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-1-0-1-doc.htm?from=soapp";
    public final static String expertUrl_7_0_1 = "http://3g.zhuanjia.health.example/kszhuanjia-7-0-1-doc.htm?from=soapp";
    /**
     * The second entry has the same text as circleSquareUrl but is written out separately, so
     * editing one leaves the other unchanged.
     */
    public final static String[] expertUrls = {expertUrl_2_45_0,"http://wap.app.health.example/circle/square?fromurl=fangzhi"};
    /**
     * Within this class, expertUrl_2_45_0 appears only in expertUrls, and this list starts with
     * expertUrl_3_0_0 instead.
     */
    public final static String[] expertDocUrls = {expertUrl_3_0_0,
            expertUrl_28_0_1, expertUrl_12_0_1, expertUrl_11_0_1,
            expertUrl_2_0_1, expertUrl_4_0_1, expertUrl_5_0_1,
            expertUrl_23_0_1, expertUrl_15_0_1, expertUrl_8_0_1,
            expertUrl_1_0_1, expertUrl_7_0_1
    };


    /**
     * Each circle URL is this prefix followed by an id and a source parameter. For example,
     * circleUrl15 becomes the prefix plus "15&from=soapp", so cid takes the value 15. Because the
     * prefix and suffix are literals, the results are compile-time constants.
     */
    private final static String circleUrlPrefix = "http://wap.app.health.example/circleIndex/index?cid=";
    public final static String circleUrl15 = circleUrlPrefix + "15&from=soapp";
    public final static String circleUrl20 = circleUrlPrefix + "20&from=soapp";
    public final static String circleUrl17 = circleUrlPrefix + "17&from=soapp";
    public final static String circleUrl18 = circleUrlPrefix + "18&from=soapp";
    public final static String circleUrl23 = circleUrlPrefix + "23&from=soapp";
    public final static String circleUrl16 = circleUrlPrefix + "16&from=soapp";
    public final static String circleSquareUrl = "http://wap.app.health.example/circle/square?fromurl=fangzhi";

    /**
     * The ids run 15, 20, 17, 18, 23, 16, which is not numeric order, so a position cannot be
     * worked out from the id. Reorder this array only together with the other six-entry arrays.
     */
    public final static String[] circleIndexUrls = {
            circleUrl15, circleUrl20, circleUrl17, circleUrl18, circleUrl23, circleUrl16
    };
}
