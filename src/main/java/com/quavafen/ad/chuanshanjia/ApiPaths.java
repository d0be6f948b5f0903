/*
 * Holds the request paths the app uses, grouped by feature, as relative strings that begin with
 * "/". WebUrls holds the full page URLs. For each of them, EnvConfig.isTest() picks a test or
 * production host once, when the class is first loaded. Fields without public can be reached only
 * from within the com.quavafen.ad.chuanshanjia package.
 */
package com.quavafen.ad.chuanshanjia;

import com.quavafen.env.EnvConfig;

/**
 * <div>
 * 描述：相关的接口
 * </div>
 */
public class ApiPaths {

    /**
     * 运动日历路由url
     */
    public static final String    sportIndex                    = "/sport/index/v2";             //用户主页

    /**
     * Marked in the code as updating the state of the guide page.
     */
    public static final String sportGuide              = "/sport/guide";       //  引导页状态更新

    /**
     * This and the next two paths sit under the same /exportations/ root that exportationsPrefix
     * describes.
     */
    public static final String sportIcon              = "/exportations/sport_icon";       //  首页悬浮icon

    public static final String sportHotActivity              = "/exportations/sport_hot_activity";       //  热门活动列表

    public static final String sportRecommend              = "/exportations/sport_recommend";       //  运动列表


    /**
     * 运动流程路由Url
     */
    public static final String sportPopup = "/sport/popup"; //运动流程 PageId

    /**
     * The popup flow uses nested paths, where stage and step extend sportPopup.
     */
    public static final String sportPopupStage = "/sport/popup/stage"; //运动流程 ActId

    public static final String sportPopupStep = "/sport/popup/step"; //运动流程 StepId


    /**
     * 开屏相关路由Url
     */
    public static final String sportRandom = "/sport/random"; //开屏随机名字


    /**
     * 配置相关路由Url
     */
    static final String adGet = "/ad/get";

    /**
     * Package-visible config endpoints sit next to these public ones, so check the modifier before
     * reusing a path from another package.
     */
    public static final String tongwanAdd    = "/config/tongwan-add";

    /**
     * The trailing slash means a key is appended directly; for example, prefix + "abc" gives
     * "/config/user-definition/abc".
     */
    public static final String userDefinitionPrefix = "/config/user-definition/";


    /**
     * 账户相关路由Url
     */
    public static final String userActivate= "/user/activate";

    /**
     * Both switch paths query a single server-side flag.
     */
    public static final String screenLockSwitch= "/switch/is-screen-lock-open";

    public static final String isChannelBlocked= "/switch/is-channel-blocked";






    // 配置
    // get
    static final String configUrl = "/config/url";

    // 新手红包
    // get
    static final String newbieBonus = "/newbie-bonus";
    // 领取新手红包
    // post
    static final String newbieBonusSkip = "/newbie-bonus/skip";

    // 获取新手引导
    // get
    static final String newUserGuideGet = "/new-user-guide/get";

    // get
    static final String benefitsCenterFirst = "/benefits-center/first";

    // get
    static final String adActive = "/ad/active";

    // 获取用户红包信息
    // get
    static final String bonus = "/bonus";

    /**
     * Extends userActivate by one segment; the two are separate endpoints.
     */
    static final String userActivateEvery = "/user/activate/every";

    // 获取微信红包
    // get
    static final String wechatBinding = "/user/wechat/binding";

    // 削除微信授权
    // delete
    static final String wechat = "/user/wechat";

    // 登录开关
    // get
    static final String loginSwitch = "/user/login/switch";

    // 审核下发红包
    // post
    static final String bonusCallback = "/bonus/callback";

    // 获取悬浮条和它下面的tab
    // get
    static final String exportationsTab = "/exportations/tab";


    // get
    static final String exportationsPrefix = "/exportations/";

    // 获取sport开奖界面
    // get
    static final String mainEgg = "/exportations/main_egg";

    // 信息图表浮标
    // get
    static final String chartFloat = "/exportations/chart_float";

    // 检查更新
    // get
    public static final String update = "/update";

    //test
    static final String exportationsTest = "/exportations/test";

    // 检查百万红包页是否可以领取
    static final String bonusCheck = "/bonus/check";


    // 版本检查更新接口
    // get
    public static final String versionCheckUpdate = "/version/check-update";

    /**
     * Fields without public are visible only inside com.quavafen.ad.chuanshanjia. Widen the access
     * before using one from another package.
     */
    public static final String log = "/log";

    /**
     * Package-private, like most of the paths without public.
     */
    static final String noticePermanent = "/notice/permanent";

    /**
     * Because these are static final, the test or production choice is fixed the first time
     * WebUrls is used; a later change to EnvConfig does not change them. In each pair, the two
     * URLs differ only by the "test." host prefix.
     */
    public static class WebUrls {
        /**
         * Unlike the rule pages, this URL also carries isapp=1 and a prdId parameter.
         */
        public static final String awardPopUrl = EnvConfig.isTest() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=award_pop&isapp=1&prdId=8022":  "http://app-service.example/bookkeeping_service/common?appid=3&funname=award_pop&isapp=1&prdId=8022";

        // 记账红包钱包规则
        public static final String wheelRuleUrl = EnvConfig.isTest() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=wheel_rule" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=wheel_rule";

        // 获取记账红包转盘信息
        public static final String turntableInfoUrl = EnvConfig.isTest() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=game/turntable/info&service=cash-game" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=game/turntable/info&service=cash-game";

        //协议相关url
        public static final String userProtocolUrl = EnvConfig.isTest() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=protocol&isapp=1&protocol_type=user" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=protocol&isapp=1&protocol_type=user";
        /**
         * It matches userProtocolUrl except for protocol_type, which is privacy here and user
         * there.
         */
        public static final String privacyProtocolUrl = EnvConfig.isTest() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=protocol&isapp=1&protocol_type=privacy" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=protocol&isapp=1&protocol_type=privacy";

        //金币猜成语规则url
        public static final String guessRuleUrl = EnvConfig.isTest() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=guess_rule" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=guess_rule";

        //获取猜成语游戏信息
        public static final String guessIdiomInfoUrl = EnvConfig.isTest() ? "http://test.app-service.example/bookkeeping_service/common?appid=3&funname=game/guess-idiom/info&service=cash-game" : "http://app-service.example/bookkeeping_service/common?appid=3&funname=game/guess-idiom/info&service=cash-game";
    }
}
