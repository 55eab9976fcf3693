/*
 * Holds the web page addresses that the menu entries open, grouped by the menu's three sections.
 * Every address ends with from=soapp. The five addresses in the first section use fromurl=3ghome,
 * and the other ten use fromurl=hs_app. The fragment reads these constants directly when building
 * its items.
 */
package com.caldenex.healthsearch.moduel.my.healthbox;

/**
 * ASK_DOCTOR_URL and ASK_FREE_URL are the same string, as are DISEASE_QUERY_URL and
 * COMMON_DISEASE_URL, so each pair opens the same page.
 */
public class HealthBoxUrls {

    // ================ 名医会诊部分 ================

    public static final String QUERY_SUFFIX = "?from=soapp";
    /**
     * QUERY_SUFFIX starts a query string with "?", while FROM_SUFFIX appends the same parameter
     * after existing ones with "&".
     */
    public static final String FROM_SUFFIX = "&from=soapp";

    /**
     * 问医生页面
     */
    public static final String ASK_DOCTOR_URL = "http://3g.club.healthsite.example/ask.php?fromurl=3ghome&from=soapp";

    /**
     * 预约转诊页面
     */
    public static final String EXPERT_BOOKING_URL = "http://3g.zhuanjia.healthsite.example/plus_expert.php?fromurl=3ghome&from=soapp";

    /**
     * 家庭医生页面
     */
    public static final String FAMILY_DOCTOR_URL = "http://3g.club.healthsite.example/familyDoctor?fromurl=3ghome&from=soapp";

    /**
     * 电话医生页面
     */
    public static final String PHONE_DOCTOR_URL = "http://3g.zhuanjia.healthsite.example/dhyslist.htm?fromurl=3ghome&from=soapp";

    /**
     * 免费提问页面
     */
    public static final String ASK_FREE_URL = "http://3g.club.healthsite.example/ask.php?fromurl=3ghome&from=soapp";


    // ================ 疾病自查部分 ================

    /**
     * 查疾病页面
     */
    public static final String DISEASE_QUERY_URL = "http://3g.jib.healthsite.example/?fromurl=hs_app&from=soapp";

    /**
     * 常见疾病页面
     */
    public static final String COMMON_DISEASE_URL = "http://3g.jib.healthsite.example/?fromurl=hs_app&from=soapp";

    /**
     * 智能导诊页面
     */
    public static final String SMART_DIAGNOSIS_URL = "http://m.healthsite.example/ig/index?fromurl=hs_app&from=soapp";

    /**
     * 附近医院页面
     */
    public static final String NEARBY_HOSPITAL_URL = "http://3g.zhuanjia.healthsite.example/diqu-1.htm?fromurl=hs_app&from=soapp";

    /**
     * 健康百科页面
     */
    public static final String HEALTH_WIKI_URL = "http://3g.healthsite.example/bj?fromurl=hs_app&from=soapp";


    // ================ 药品大全部分 ================

    /**
     * 药品页面
     */
    public static final String MEDICINE_SEARCH_URL = "http://3g.yao.healthsite.example/class.html?fromurl=hs_app&from=soapp";

    /**
     * 疾病找药页面
     */
    public static final String DISEASE_MEDICINE_URL = "http://3g.yao.healthsite.example/jb.html?fromurl=hs_app&from=soapp";

    /**
     * 部位找药页面
     */
    public static final String BODY_MEDICINE_URL = "http://3g.yao.healthsite.example/bw.html?fromurl=hs_app&from=soapp";

    /**
     * 附近药店页面
     */
    public static final String NEARBY_PHARMACY_URL = "http://3g.yao.healthsite.example/store/list.htm?DYW3G&MD_nearby_home&source=1&fromurl=hs_app&from=soapp";

    /**
     * 中药百科页面
     */
    public static final String CHINESE_MEDICINE_URL = "http://3g.zy.healthsite.example/bk.html?fromurl=hs_app&from=soapp";
}
