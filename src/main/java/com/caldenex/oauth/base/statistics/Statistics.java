/*
 * String identifiers for statistics events and pages. They are passed to StatisticalTools as
 * eventId or pageName. Only the string values reach the sink, so renaming a constant changes
 * nothing recorded, but editing a value does.
 */
package com.caldenex.oauth.base.statistics;

/**
 * 统计ID表
 */
public class Statistics {
    //登录模块（一级id）
    public final static String p_login_dlym_id = "login";//登录界面
    /**
     * The value here differs from the constant's name, as it does for p_login_dlym_id. Most other
     * values repeat the name without the trailing "_id".
     */
    public final static String b_login_zc_id = "register";//注册
    public final static String b_login_mmdl_an_id = "b_login_mmdl_an";//密码登录
    public final static String b_login_dtmmdl_an_id = "b_login_dtmmdl_an";//动态密码登录
    public final static String b_login_qtdlfs_zfb_id = "b_login_qtdlfs_zfb";//支付宝登录
    public final static String b_login_qtdlfs_wx_id = "b_login_qtdlfs_wx";//微信登录
    public final static String b_login_qtdlfs_qq_id = "b_login_qtdlfs_qq";//QQ登录
    public final static String b_login_qtdlfs_wb_id = "b_login_qtdlfs_wb";//微博登录

    /**
     * This name has no "_id" suffix, yet its value still equals the name.
     */
    public final static String p_my_grzx_sz = "p_my_grzx_sz";//设置
    public final static String p_my_grzx_jbzl_id = "p_my_grzx_jbzl";//基本资料

    public final static String b_my_grzx_sz_bdsj_id = "b_my_grzx_sz_bdsj";//绑定手机(编辑手机)
    /**
     * No description is given for this one. Its value is b_my_grzx_sz_bdsj with "_fh" appended.
     */
    public final static String b_my_grzx_sz_bdsj_fh_id = "b_my_grzx_sz_bdsj_fh";
    public final static String b_my_grzx_sz_bdsj_ghsj_id = "b_my_grzx_sz_bdsj_ghsj";//更换手机

    public final static String b_my_grzx_sz_xgmm_id = "b_my_grzx_sz_xgmm";//修改密码

    public final static String b_my_grzx_sz_jcxbb_id = "b_my_grzx_sz_jcxbb";//检测新版本

    public final static String b_my_grzx_sz_tcdd_an_id = "b_my_grzx_sz_tcdd_an";//退出当前账号
}
