/*
 * Holds the dotted method-name strings for the server API, one public static String per remote
 * operation. Each value sits under a comment giving its purpose. Most values start with "qd.app."
 * and some with "ad.qd.app."; the prefix is part of the string and must be kept exactly. Most
 * fields are not final, so any code can reassign them at run time. The few final ones are
 * compile-time constants copied into the classes that use them, which must be recompiled if such a
 * value changes. userInfoModify and userModify hold the same string, so editing one leaves the
 * other unchanged.
 */
package com.vallarex.app.framework.api;

/**
 * @desc API接口管理类
 * @path com.vallarex.app.framework.api.ApiManager
 */
public class ApiManager {

    /**
     * app注册
     */
    public static String appRegister = "qd.app.register";
    /**
     * app删除注册
     */
    public static String appUnRegister = "qd.app.unRegister";
    /**
     * 首屏加载
     */
    public static String app_splash = "qd.app.splash";
    /**
     * 帮助列表
     */
    public static String app_help_list = "qd.app.data.help.list";
    /**
     * 客服列表
     */
    public static String app_custom_service = "qd.app.data.custom.service";
    /**
     * 描述列表
     */
    public static String app_description_list = "qd.app.data.descrption.list";
    /**
     * 图片初始化
     */
    public static String app_pic = "qd.app.module.pic.info";
    /**
     * 版本更新查询
     */
    public static String app_version = "qd.app.version";
    /**
     * 地图搜索key
     */
    public static String map_search_key = "qd.app.map.search.key";
    /**
     * 搜索热词
     */
    public static String search_host = "qd.app.search.hots.words";
    /**
     * 搜索频道
     */
    public static String search_type = "qd.app.channel.type";
    /**
     * 城市开放列表
     */
    public static String aera_open_list = "qd.app.area.open.list";
    /**
     * 城市列表
     */
    public static String area_list = "qd.app.area.list";

    /**
     * 城市结构列表
     */
    public static String area_structure_list = "qd.app.area.struct.list";
    /**
     * 搜索区域
     */
    public static String area_search = "qd.app.area.search.list";
    /**
     * 搜索城市关联区域
     */
    public static String area_relate_list = "qd.app.area.relate.list";
    /**
     * 用户更新城市
     */
    public static String userUpdateArea = "qd.app.user.modify.area";
    /**
     * 频道子分类列表
     */
    public static String cate_child_list = "qd.app.cate.child.list";
    /**
     * 频道列表
     */
    public static String cateList="qd.app.cate.list";
    /**
     * 频道分类列表
     */
    public static String cateType="qd.app.cate.type.list";
    /**
     *首页顶部推荐
     */
    public static String home_top_recommender="qd.app.hometop.recommender";
    /**
     *首页分类推荐
     */
    public static String home_cate_recommend="qd.app.home.cate.recommend";
    /**
     *生活频道分类推荐
     */
    public static String life_cate_recommend = "qd.app.life.cate.recommend";
    /**
     * 地点分类推荐列表
     */
    public static String place_cate_recommend = "qd.app.life.place.cate.recommend.list";
    /**
     * 用户登录
     */
    public static String userLogin="qd.app.user.login";

    /**
     * 手机验证码
     */
    public static String phone_checkCode = "qd.app.user.phone.check.code";
    /**
     * 手机验证码校验
     */
    public static String phone_checkCodeOk = "qd.app.user.phone.check.code.ok";

    /**
     * 用户地址添加
     */
    public static String userAddressAdd = "qd.app.user.adress.add";

    /**
     * 用户地址列表
     */
    public static final String user_address_list = "qd.app.user.adress.list";

    /**
     * 用户地址删除
     */
    public static String userAddressDel = "qd.app.user.adress.del";

    /**
     * 用户地址编辑
     */
    public static String userAddressEdit = "qd.app.user.adress.edit";

    /**
     * 用户解绑第三方ID
     */
    public static String delUserGuid = "qd.app.user.del.outlogin.openid";


    /**
     * 删除订单
     */
    public static String orderGoodsDelete = "qd.app.order.goods.delete";
    /**
     * 自动接单
     */
    public static String userMerchantAutoOrder = "qd.app.life.merchant.auto.order";
    /**
     * 产品免跑腿
     */
    public static String userMerchantPersonAdd = "qd.app.life.merchant.person.add";


    /**
     * 产品免跑腿
     */
    public static String userMerchantPersonList = "qd.app.life.merchant.person.list";
    /**
     * 关闭产品免跑腿
     */
    public static String userMerchantPersonDel = "qd.app.life.merchant.person.del";

    /**
     * 用户首页提示
     */
    public static String userNoticeMessage = "qd.app.life.user.notice.message";
    /**
     * 首页公告
     */
    public static String home_notice_recommender = "qd.app.home.notice.recommender";

    /**
     * 用户消息分类列表
     */
    public static String noticeListType = "qd.app.user.notice.type.lst";
    /**
     * 未登录消息
     */
    public static String noticeNoLogin = "qd.app.user.notice.noLogin";
    /**
     * 用户全部消息
     */
    public static String noticeUserAll = "qd.app.user.notice.all";
    /**
     * 用户消息删除
     */
    public static String noticeUserDel = "qd.app.user.notice.del";
    /**
     * 用户消息已读
     */
    public static String noticeUserRead = "qd.app.user.notice.read";

    /**
     * 获取当前定位
     */
    public static String userGetLocation = "qd.app.life.user.get.location";
    /**
     * 查询当前定位前置
     */
    public static String search_geocoder_location_adress = "qd.app.map.search.location.adress";

    /**
     * 上传用户定位信息
     */
    public static String userUploadLocation = "qd.app.life.user.upload.location";

    /**
     * 用户信息修改
     */
    public static final String userInfoModify = "qd.app.user.modify";

    /**
     * 用户信息初始化
     */
    public static String userInfo = "qd.app.user.info";
    /**
     * 商家信息初始化
     */
    public static String userMerchantLogin = "qd.app.user.merchant.login";
    /**
     * 商家退出
     */
    public static final String userMerchantOff = "qd.app.user.merchant.off";
    /**
     * 商家二维码获取
     */
    public static String userMerchantQrcode = "qd.app.life.user.merchant.qr";

    /**
     * 商家收藏功能
     */
    public static String userSubFun = "qd.app.user.sub.merchant";
    /**
     * 收藏商家列表
     */
    public static String userMerchantFollowList = "qd.app.user.sub.merchant.list";

    /**
     * 商家优惠券
     */
    public static String orderCoupon = "qd.app.order.me.coupon.code";

    /*
    支付宝授权appid
     */
    public static String authAliAppKey = "qd.app.order.ali.appid.key";
    /**
     * 支付宝授权
     */
    public static String authAli = "qd.app.alipay.auth.authorize";

    /**
     * 取消授权
     */
    public static String unBindAuth = "qd.app.pay.auth.unbind";

    /**
     * 微信授权
     */
    public static String authWx = "qd.app.wxpay.auth.authorize";

    /**
     * 商品收藏功能
     */
    public static String userFavFun = "qd.app.user.fav.foods";
    /**
     * 商品收藏列表
     */
    public static String userGoodsFavList = "qd.app.user.fav.foods.list";

    /**
     * 小程序码生成
     */
    public static String lifeMerchantMpCode = "qd.app.life.merchant.mp.code";
    /**
     * 分享图片生成
     */
    public static String lifeMerchantSharePic = "qd.app.life.merchant.share.pic";



    /**
     * 获取推荐词语
     */
    public static String recommend_word_search = "qd.app.search.recommend.word";

    /**
     * 搜索列表
     */
    public static String img_search = "qd.app.img.search.list";

    /**
     * 搜索列表
     */
    public static String ad_search = "qd.app.ad.search.list";

    /**
     * 搜索列表
     */
    public static String yp_search = "qd.app.yp.search.list";

    /**
     * 搜索列表
     */
    public static String goods_search = "qd.app.goods.search.list";

    /**
     * 搜索商家列表
     */
    public static String merchant_search = "qd.app.merchant.search.list";
    /*
     * 商家修改产品属性
     */
    public static String merchantGoodsAttUpdate = "qd.app.life.merchant.goods.att.update";

    /*
     * 发布分类
     */
    public static String merchantCate = "qd.app.life.realse.cate";

    /*
     * 将生活商品设置成秒杀商品
     */
    public static String lifeMerchantGoodsseckillSave = "qd.app.life.merchant.goods.seckill.save";

    /*
     * 提货专区分类
     */
    public static String lifeMerchantPickType = "qd.app.life.merchant.pick.type.add";
    /**
     * 餐盒、提货专区商家设置
     */
    public static String lifeMerchantGoodsFood = "qd.app.life.merchant.goods.food";

    /*
     *  商家图片列表
     */
    public static String lifeMerchantPicList = "qd.app.life.merchant.pic.list";
    /*
     *  商家图片
     */
    public static String lifeMerchantPic = "qd.app.life.merchant.pic";
    /*
     *  营业状态
     */
    public static String lifeMerchantOpenState = "qd.app.life.merchant.open.state";
    /*
     *  商家编辑
     */
    public static String lifeMerchantEdit = "qd.app.life.merchant.edit";
    /*
     *  入驻商家
     */
    public static String lifeMerchantEnter = "qd.app.life.merchant.enter";
    /*
     *  用户商家
     */
    public static String myMerchantYpInfo = "qd.app.user.yp.info";
    /*
     *  用户商家申请状态
     */
    public static String myMerchantEnter = "qd.app.user.merchant.enter.info";

    /**
     * 商家修改
     */
    public static String userMerchantEdit = "qd.app.life.merchant.yp.edit";

    /**
     * 获取订单总数
     */
    public static String orderUserCount = "qd.app.order.user.goods.count";

    /**
     * 订单详情
     */
    public static String orderGoodsInfo = "qd.app.order.goods.info";

    /**
     * 我的订单列表
     */
    public static String orderUserList = "qd.app.order.user.goods.list";

    /**
     * 确认收货
     */
    public static String orderUserConfirm = "qd.app.order.user.confirm";

    /**
     * 退款
     */
    public static String orderUserRefund = "qd.app.order.user.refund";

    /**
     * 退款留言
     */
    public static String orderUserRefundMessage = "qd.app.order.user.refund.message";


    /**
     * 商家订单商品列表
     */
    public static String merchantOrderGoods = "qd.app.merchant.order.goods.list";

    /**
     * 订单打印列表
     */
    public static String merchantOrderPrint = "qd.app.merchant.order.print.list";

    /**
     * 商家订单总数
     */
    public static String orderMerchantCount = "qd.app.order.merchant.goods.count";

    /**
     * 获取订单列表
     */
    public static String orderMerchantList = "qd.app.order.merchant.goods.list";


    /**
     * 商品分类列表
     */
    public static String userMerchantGoodsTypeList = "qd.app.user.goods.type.list";
    /**
     * 商品分类增加
     */
    public static String userMerchantGoodsTypeAdd = "qd.app.user.goods.type.add";
    /**
     * 商品分类删除
     */
    public static String userMerchantGoodsTypeDel = "qd.app.user.goods.type.del";
    /**
     * 商品分类编辑
     */
    public static String userMerchantGoodsTypeEdit = "qd.app.user.goods.type.edit";


    /**
     * 商品列表
     */
    public static String userMerchantGoodsList = "qd.app.user.goods.list";
    /**
     * 商品详情
     */
    public static String userMerchantGoodsInfo = "qd.app.user.goods.info";


    /**
     * 商家确认订单
     */
    public static String orderMerchantConfirm = "qd.app.order.goods.confirm";

    /**
     * 订单拒绝
     */
    public static String orderRefuse = "qd.app.order.goods.refuse";

    /**
     * 取消订单
     */
    public static String orderCancel = "qd.app.order.goods.cancel";

    /**
     * 商家扩展信息
     */
    public static String merchantExtend = "qd.app.merchant.extend.info";


    /**
     * 商家账户信息
     */
    public static String merchantAccountInfo = "qd.app.merchant.account.info";

    /**
     * 商家提现
     */
    public static String merchantWithdraw = "qd.app.merchant.account.cash";
    /**
     * 提现列表
     */
    public static String merchantWithdrawHistory = "qd.app.merchant.account.cash.history";


    /**
     * 商家订单搜索
     */
    public static String merchantOrderSearch = "qd.app.order.merchant.seach.list";

    /**
     * 生活商品类型列表
     */
    public static String lifeMerchantGoodsTypeList = "qd.app.life.goods.type.list";

    /**
     * 秒杀商品分类
     */
    public static String lifeGoodsSeckillCate = "qd.app.life.merchant.goods.seckill.cate";

    /**
     * 购物车商家商品计算
     */
    public static String shoppingCartMerchant = "qd.app.cart.merchant.goods.calulate";

    /**
     * 商家秒杀列表
     */
    public static String merchantGoodssekillList = "qd.app.life.merchant.goods.seckill.list";

    /**
     * 生活商品类型
     */
    public static String lifeMerchantGoodsType = "qd.app.life.merchant.goods.type";

    /**
     * 生活商品添加
     */
    public static String lifeMerchantGoodsAdd = "qd.app.life.merchant.goods.add";

    /**
     * 生活商品编辑修改
     */
    public static String lifeMerchantGoodsUpdate = "qd.app.life.merchant.goods.update";
    /**
     * 生活商品初始化
     */
    public static String lifeMerchantGoodsInit = "qd.app.life.merchant.goods.init";
    /**
     * 生活商品删除
     */
    public static String lifeMerchantGoodsDelete = "qd.app.life.merchant.goods.delete";
    /**
     * 商品默认规格
     */
    public static String lifeMerchantGoodsSizeByType = "qd.app.life.merchant.googs.type.size";


    /**
     * 生活商品规格添加
     */
    public static String lifeMerchantCateTypeSizeAdd = "qd.app.life.merchant.cate.type.size.add";

    /**
     * 生活商品规格
     */
    public static String lifeMerchantCateTypeSize = "qd.app.life.merchant.cate.type.size";
    /**
     * Shares its stem with lifeMerchantCateTypeSize and lifeMerchantCateTypeSizeAdd, differing
     * only by the ".del" suffix where the add field uses ".add". Each of the three strings spells
     * the stem out in full rather than building it from a shared part, so a change to the stem
     * must be made in all three fields.
     */
    public static String lifeMerchantCateTypeSizeDel = "qd.app.life.merchant.cate.type.size.del";


    /**
     * 生活商品颜色添加
     */
    public static String lifeMerchantCateTypeColorAdd = "qd.app.life.merchant.cate.type.color.add";

    /**
     * 生活商品类目结构
     */
    public static String lifeMerchantCateType = "qd.app.life.merchant.cate.type.list";

    /**
     * 生活商品颜色
     */
    public static String lifeMerchantCateTypeColor = "qd.app.life.merchant.cate.type.color";
    /**
     * Follows the same pattern as the size fields: the stem of lifeMerchantCateTypeColor plus
     * ".del", where lifeMerchantCateTypeColorAdd appends ".add". Each of the three color strings
     * repeats the stem in full, so a change to it must be copied to all three.
     */
    public static String lifeMerchantCateTypeColorDel = "qd.app.life.merchant.cate.type.color.del";


    /**
     * 商家动态
     */
    public static String merchantDynamic = "qd.app.life.merchant.dynamic";

    /**
     * 商家动态添加
     */
    public static String merchantDynameicAdd = "qd.app.life.merchant.dynameic.add";
    /**
     * 商家动态删除
     */
    public static String merchantDynameicDel = "qd.app.life.merchant.dynameic.del";
    /**
     * 商家自己的动态列表
     */
    public static String lifeMerchantDynameicMe = "qd.app.life.merchant.dynameic.me.list";

    /**
     * 订单备注推荐
     */
    public static String order_memo_recommend = "qd.app.order.memo.recommend.list";

    /**
     * 手机号码查询客户信息
     */
    public static String lifeMerchantPhone = "qd.app.life.merchant.phone.query";

    /**
     * 用户秒杀商品删除
     */
    public static String userSeckillDel = "qd.app.user.seckill.del";
    /**
     * 用户收藏秒杀商品列表
     */
    public static String userSeckillList = "qd.app.user.seckill.list";
    /**
     * 是否包场
     */
    public static String lifeMerchantIsBook = "qd.app.life.merchant.isbook.list";

    /**
     * 商家日期预约列表
     */
    public static String merchantMarketList = "qd.app.life.merchant.market.list";
    /**
     * 商家日期预约
     */
    public static String merchantMarketListInfo = "qd.app.life.merchant.market.list.info";
    /**
     * 日期预约删除
     */
    public static String marketDel = "qd.app.life.merchant.market.delete";
    /**
     * 日期预约添加修改
     */
    public static String marketAddUpdate = "qd.app.life.merchant.market.addUpdate";
    /**
     * 日期预约初始化
     */
    public static String marketInfo = "qd.app.life.merchant.market.info";
    /**
     * 商家账户支出明细
     */
    public static String merchantWalletDetailList = "qd.app.user.merchant.order.account.expend.more";
    /**
     * 商家账户支出分组
     */
    public static String merchantWalletGroupList = "qd.app.user.merchant.order.account.expend";

    /**
     * 商家账户支出合计
     */
    public static String merchantWalletTotal = "qd.app.user.merchant.order.account.expend.sum";


    /**
     * 商品属性数据
     */
    public static String lifeFilterDataList = "qd.app.life.filter.data.list";
    /**
     * 商品属性选择
     */
    public static String lifeFilterBeanList = "qd.app.life.goods.filter.list";
    /**
     * 商家筛选条件
     */
    public static String lifeShopFilterBeanList = "qd.app.life.shop.filter.list";
    /**
     * 生活商品列表
     */
    public static String bu_cate_goods_list = "ad.qd.app.life.goods.list";
    /**
     * 推荐产品
     */
    public static final String bu_goods_recommend_list = "ad.qd.app.life.recommend.goods.list";

    /**
     * 生活商家列表
     */
    public static String bu_cate_merchant_list = "qd.app.life.merchant.list";

    /**
     * 商品额外信息
     */
    public static final String bu_goods_att = "qd.app.life.goods.att";
    /**
     * 生活商品查询
     */
    public static final String bu_goods_info = "ad.qd.app.life.goods.info";

    /**
     * 商家信息初始化
     */
    public static String merchant_info = "qd.app.life.merchant.info";

    /**
     * 商家商品列表
     */
    public static String merchant_goods_list = "qd.app.life.merchant.goods.list";

    /**
     * 用户信息列表
     */
    public static String userInfoList = "ad.qd.app.user.info.list";

    /**
     * 推荐分类
     */
    public static String life_recommend_cate_list = "qd.app.life.recommend.cate.list";

    /**
     * 生活区推荐数据列表
     */
    public static String life_recommend_data_list = "qd.app.life.recommend.data.list";

    /**
     * 广告列表
     */
    public static String adInfoList = "ad.qd.app.info.list";
    /**
     * 广告查询
     */
    public static String adInfo = "ad.qd.app.ad.info";
    /**
     * 广告发布初始化
     */
    public static String adInitRelease = "ad.qd.app.release.init";
    /**
     * 广告发布跳转初始化
     */
    public static String adGoInitRelease = "ad.qd.app.release.go.init";
    /**
     * 广告保存
     */
    public static String adInfoSave = "ad.qd.app.info.save";
    /**
     * 广告价格计算
     */
    public static String adComputePrice = "ad.qd.app.compute.price";

    /**
     * 广告订单
     */
    public static String adOrderByInfoId = "ad.qd.app.query.order.infoid";

    /**
     * 广告支付
     */
    public static String orderAdPay = "qd.app.order.ad.pay";

    /**
     * 广告删除
     */
    public static String adDeleteinfo = "ad.qd.app.delete.info";
    /**
     * 广告提案
     */
    public static String adProposal = "ad.qd.app.proposal";
    /**
     * 广告提案上报
     */
    public static String adReportProposal = "ad.qd.app.proposal.report";
    /**
     * 提案上报
     */
    public static String reportProposal = "qd.app.proposal.report";
    /**
     * 广告列表
     */
    public static String adYpList = "ad.qd.app.yp.list";
    /**
     * 广告详情
     */
    public static String adYpInfo = "ad.qd.app.yp.info";
    /**
     * 广告电话返回
     */
    public static String adYpPhoneList = "ad.qd.app.yp.phone.list";

    /**
     * 用户信息修改
     */
    public static String userModify = "qd.app.user.modify";
    /**
     * 代购价格计算
     */
    public static String goodsProxyComputePrice = "qd.app.goods.release.proxy.compute";
    /**
     * 获取订单总数
     */
    public static String pickOrderCount = "qd.app.pick.order.count";
    /**
     * 获取订单列表
     */
    public static String pickOrderList = "qd.app.pick.order.list";
    /**
     * 取货订单商家列表
     */
    public static String pickOrderMerchantList = "qd.app.pick.order.merchant.list";


    /**
     * 抢单
     */
    public static String pickOrderSnatch = "qd.app.pick.order.snatch";
    /**
     * 通知进店取货
     */
    public static String pickMerchantNoticePerson = "qd.app.pick.order.merchant.notice.person";
    /**
     * 订单详情
     */
    public static String pickOrderInfo = "qd.app.pick.order.info";

    /**
     * 取消订单
     */
    public static String pickOrderDel = "qd.app.pick.order.del";

    /**
     * 商家确认订单
     */
    public static String pickConfirmOrder = "qd.app.pick.order.merchant.confirm";
    /**
     * 订单指派
     */
    public static String pickOrderAssignment = "qd.app.pick.order.assignment";
    /**
     * 退单
     */
    public static String pickReturnOrder = "qd.app.pick.order.person.return";
    /**
     * 订单完成
     */
    public static String pickOrderComplete = "qd.app.pick.order.complete";
    /**
     * 订单送出
     */
    public static String pickOrderSent = "qd.app.pick.order.sent";
    /**
     * 快递发货
     */
    public static String orderExpressGoods = "qd.app.order.goods.express";

    /**
     * 商品订单初始化
     */
    public static String goodsOrderInit = "qd.app.goods.order.init";

    /**
     * 订单送达
     */
    public static String pickOrderDelivered = "qd.app.pick.order.delivered";
    /**
     * 扫码送达
     */
    public static String pickOrderDeliveredQr = "qd.app.pick.order.delivered.qr";

    /**
     * 订单支付
     */
    public static String pickOrderPay = "qd.app.pick.order.pay";
    /**
     * 商家预约订单列表
     */
    public static String pickBookMerchantOrderList = "qd.app.pick.order.book.merchant.list";
    /**
     * 商品订单计算
     */
    public static String goodsOrderCalculate = "qd.app.goods.order.calculate";
    /**
     * 生活区商家信息
     */
    public static String lifeMerchantMeInfo = "qd.app.life.merchant.me.info";

    /**
     * 今日订单列表
     */
    public static String walletMerchantOrderToday = "qd.app.wallet.merchant.order.today.list";
    /**
     * 本月订单列表
     */
    public static String walletMerchantOrderMonth = "qd.app.wallet.merchant.order.month.list";

    /**
     * 代购订单支付
     */
    public static String proxyGoodsPay = "qd.app.user.proxy.goods.pay";
    /**
     * 代购商品信息
     */
    public static String proxyGoodsInfo = "qd.app.user.proxy.goods.info";
    /**
     * 代购商品退款
     */
    public static String proxyGoodsRefund = "qd.app.user.proxy.goods.refund";


    /**
     * 配送员今日统计
     */
    public static String walletMerchantPersonToday = "qd.app.wallet.merchant.person.today.total";
    /**
     * 配送员本月统计
     */
    public static String walletMerchantPersonMonth = "qd.app.wallet.merchant.person.month.total";


    /**
     * 用户举报
     */
    public static String report_user_complaint = "qd.app.complaint.report";

    /**
     * 商家订单统计
     */
    public static String walletMerchantTotal = "qd.app.wallet.merchant.total";


    /**
     * 商家统计，每日的
     */
    public static String walletMerchantToday = "qd.app.wallet.merchant.today.total";

    /**
     * 商家月统计
     */
    public static String walletMerchantMonth = "qd.app.wallet.merchant.month.total";


    /**
     * 商家按日分组统计
     */
    public static String walletMerchantDayGroup = "qd.app.wallet.merchant.day.group";

    /**
     * 商家按月分组统计
     */
    public static String walletMerchantMonthGroup = "qd.app.wallet.merchant.month.group";

    /**
     * 商家分类商品列表
     */
    public static String lifeMerchantTypeGoodsList = "qd.app.life.merchant.type.goods.list";
    /**
     * 商家全部分类商品列表
     */
    public static String lifeMerchantAllTypeGoodsList = "qd.app.life.merchant.type.goods.alllist";

    /**
     * 代购发布
     */
    public static String goodsReleaseProxy = "qd.app.goods.release.proxy";
    /*
    * 商品订单创建
    * */
    public static String goodsOrderCreate = "qd.app.order.goods.add";
    /*
     * 订单支付
     * */
    public static String goodsOrderPay = "qd.app.order.me.pay";
}
