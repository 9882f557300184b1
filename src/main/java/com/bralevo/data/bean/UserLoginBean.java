/*
 * Serializable holder for the login response: account figures, server and SIP settings, UI links
 * and banner lists. Most values are raw strings that callers must parse themselves, for example
 * the rates and balances. Every list field and app start non-null, so a fresh instance can be
 * iterated without null checks, and dataver starts at "0". Because app is built in a field
 * initializer, its client_shop_tip and client_find_tip defaults are present from the start. The
 * nested app, iminfo and ClientApp types are non-static inner classes, so each instance is tied to
 * an enclosing UserLoginBean.
 */
package com.bralevo.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Default Java serialization writes every non-transient field, including list contents and app.
 * Each element type stored in these lists must itself be Serializable, or writing fails with
 * NotSerializableException.
 */
public class UserLoginBean implements Serializable {

    /**
     * Starts as an empty list rather than null. A parser that assigns the field can still replace
     * it, so the empty default only covers instances built here.
     */
    public List<Module> module = new ArrayList<Module>();
    /**
     * 充值余额返点率
     */
    public String rate2;
    /**
     * 代金券兑换余额返点率
     */
    public String rate1;
    /**
     * 过期时间
     */
    public String expdate;
    /**
     * 是否通过电信验证
     */
    public int ismovetel;
    /**
     * 配置APP的界面上的图标或链接
     */
    public app app = new app();
    /**
     * 服务商客服号码
     */
    public String service_num;
    /**
     * 1才同步通话记录，默认为0
     */
    public String upContacts;
    /**
     * 运营商组电话号码链接
     */
    public String authMobile;
    /**
     * 用户ID
     */
    public String user_id;
    /**
     * 电话余额
     */
    public String balance;
    /**
     * 用户积分奖励金额
     */
    public String rewardBalance;
    /**
     * 用户积分
     */
    public String point;
    /**
     * siphost地址
     */
    public String siphost;
    /**
     * siphost地址端口
     */
    public String sipport;
    /**
     * 平台类型
     */
    public String platform;
    /**
     * 查看我的订单的图标是否显示
     */
    public String myorderisshow;
    /**
     * 电话拨打界面 banner
     */
    public List<Banner> dial_banner = new ArrayList<Banner>();
    /**
     * 主叫显示模式
     */
    public String shownum_mode;
    /**
     * offerwall_tip 广告墙图标未领取数量
     */
    public String offerwall_tip;

    /**
     * banner数据版本
     */
    public String dataver = "0";
    /**
     * 服务商自定义上端图标
     */
    public List<Banner> mainpic = new ArrayList<Banner>();
    /**
     * 服务商批量服务下拉菜单
     */
    public List<Acctmodule> acctmodule = new ArrayList<Acctmodule>();
    /**
     * VIP1按钮显示标识
     */
    public String vip1;
    /**
     * 判断显示VIP1按钮所需金币个数
     */
    public String vip1NeedMoney;
    /**
     * 判断显示VIP2按钮所需金币个数
     */
    public String vip2NeedMoney;
    /**
     * 标签管理
     */
    public List<Banner> banner = new ArrayList<Banner>();
    /**
     * 客户端界面上图标链接
     */
    public List<ClientApp> clientapp = new ArrayList<ClientApp>();
    /**
     * Like the other lists it begins empty, so code reading it before any data arrives sees size
     * 0, not null.
     */
    public List<Productrec> productrec = new ArrayList<Productrec>();

    /**
     * app
     */
    public class app implements Serializable {
        /**
         * client_shop_tip 我的商城文本
         */
        public String client_shop_tip = "商城";
        /**
         * client_shop_url 我的商城图标
         */
        public String client_shop_url;
        /**
         * client_find_tip 发现图标
         */
        public String client_find_tip = "找一找";
        /**
         * bulletin公告内容 shop_url 商城上层图标
         */
        public String bulletin, shop_url, header_ico, callimg, appname;

        /**
         * reLauncher_ico被呼时 呼叫界面广告图标,不带任何东西为空,有什么东西图标就显示什么
         */
        public String reLauncher_ico;
        /**
         * reLauncher_url 被呼时 呼叫界面广告图标链接,不带任何东西为空,有什么东西图标就显示什么
         */
        public String reLauncher_url;
        /**
         * 主叫时 呼叫界面广告关闭按钮,为空关闭按钮为"X" 不为空,关闭按钮替换
         */
        public String callback_tones;
        /**
         * 客户端电话界面下端支付时用的图标链接
         */
        public String client_pay_url;
        /**
         * 客户端电话界面下端支付时用的图标
         */
        public String client_pay_ico;
        /**
         * 自动回复短信内容
         */
        public String sms_msg;
        /**
         * 推荐使用短信内容
         */
        public String recommend_msg;
        /**
         * 保密来电选择号 如果为手机号，来电时显示手机号，含UserID来电时显示名称
         */
        public String voipcontactname, voipcontacttel;
        /**
         * 防骚扰陌生电遮挡图片 参照 防骚扰陌生电须拨打对应 id返回值。
         */
        public String shelterimg, hotcall, hotcall_tip;
    }

    /**
     * Non-static inner class: creating one needs an enclosing UserLoginBean, as in bean.new
     * iminfo(), and serializing it also writes that enclosing bean. Every field is a string left
     * null until set.
     */
    public class iminfo implements Serializable {
        /**
         * 头像
         */
        public String head_ico;
        /**
         * 环信密码
         */
        public String hx_pass;
        /**
         * 环信ID
         */
        public String hx_id;
        /**
         * 环信账号
         */
        public String imid;
        /**
         * 环信呢称
         */
        public String name;
        /**
         * acctname
         */
        public String acctname;
        public String address;
        /**
         * 生日
         */
        public String birthday;
        /**
         * 星座
         */
        public String constellation;
        /**
         * 性别
         */
        public String sex;
        /**
         * 签名
         */
        public String sign;
        /**
         * 年龄
         */
        public String age;
    }

    /**
     * clientapp
     */
    public class ClientApp implements Serializable {
        /**
         * url链接
         */
        public String url;
        /**
         * ico图标
         */
        public String ico;
        /**
         * tip图标后面的文字
         */
        public String tip;
    }
}
