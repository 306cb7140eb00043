/*
 * Holds the HTTP endpoint addresses as static final strings, each joined from a service host
 * prefix, Constants.envSuffix and a path. Because envSuffix is not a compile-time constant, the
 * joins run once, when ApiUrls is initialised. The suffix must therefore be set before any of
 * these fields is first read, and later changes have no effect on them. With envSuffix set to
 * "-test", the "shop" part of each joined host becomes "shop-test".
 */
package com.alnedor.android.baobao.common;

/**
 * Entries ending in "?" are shaped for a caller to append a query string directly after them.
 * refundDepositUrl has "shop-test" written into its host, so it keeps that host whatever envSuffix
 * holds. refundDepositUrlAlt follows the suffix like the other entries.
 */
public class ApiUrls {
	/** 获取验证码 */
	public static final String verifyCodeUrl = "http://member.shop"+Constants.envSuffix+".example/genVCode?";

	/** 轮播图列表 */
	public static final String carouselNewListUrl = "http://activity.shop"+Constants.envSuffix+".example/carousel/newList/v3";

	/** 第三方信息 */
	public static final String thirdPartyUrl = "http://member.shop"+Constants.envSuffix+".example/thirdparty/getthirdparty?";

	/** 收藏夹列表 */
	public static final String favoriteListUrl = "http://cart.shop"+Constants.envSuffix+".example/favorite/list";

	/** 删除收藏夹 */
	public static final String favoriteDeleteUrl = "http://cart.shop"+Constants.envSuffix+".example/favorite/delete";

    /** 注册 */
    public static final String registerUrl = "http://member.shop"+Constants.envSuffix+".example/security/register";

    /** 登录 */
    public static final String popupLoginUrl = "http://member.shop"+Constants.envSuffix+".example/security/popupLogin?";

	/** 检查是否已存在 */
	public static final String checkExistUrl = "http://member.shop"+Constants.envSuffix+".example/check_exist";

    /** 设置密码验证验证码 */
    public static final String setPwdVerifyUrl = "http://member.shop"+Constants.envSuffix+".example/setPwd/verify";

    /** 设置密码 */
    public static final String setPwdUrl = "http://member.shop"+Constants.envSuffix+".example/security/setPwd";

    /** 轮播图片 */
    public static final String carouselPicturesUrl = "http://activity.shop"+Constants.envSuffix+".example/carousel/pictures";

	/** 查询售后详情接口 */
	public static final String refundDetailUrl= " http://order.shop"+Constants.envSuffix+".example/refund/detail/v1?";

	/** 消息列表 */
	public static final String letterIndexUrl = "http://activity.shop"+Constants.envSuffix+".example/api/activity/letter/index?";

	/** 删除全部消息 */
	public static final String letterDeleteAllUrl = "http://activity.shop"+Constants.envSuffix+".example/api/activity/letter/deleteAll?";

	/** 删除消息 */
	public static final String letterDeleteUrl = "http://activity.shop"+Constants.envSuffix+".example/api/activity/letter/delete?";
      /**轮播图片查询*/
        public static final String carouselPicturesQueryUrl = "http://activity.shop"+Constants.envSuffix+".example/carousel/pictures?";
	/**
	 * 查询店内商品
	 */
	public static final String queryInShopUrl = "http://product.shop"+Constants.envSuffix+".example/product-web/items/queryInShop";


        /**
         * 活动阶段列表
         */
        public static final String phaseListUrl = "http://activity.shop"+Constants.envSuffix+".example/activity-web/phase/list";

	/**
	 * 添加收藏夹
	 */
	public static final String favoriteAddUrl = "http://cart.shop"+Constants.envSuffix+".example/favorite/add";

	/**
	 * 批量添加收藏夹
	 */
	public static final String favoriteBatchAddUrl = "http://cart.shop"+Constants.envSuffix+".example/favorite/batchAdd";

    /**
	 * 企业信息
	 */
	public static final String companyInfoUrl = "http://member.shop"+Constants.envSuffix+".example/shop/companyInfo/v1";

	/**
	 * 店铺详情
	 */
	public static final String shopDetailUrl = "http://member.shop"+Constants.envSuffix+".example/shop/detail/v1";

    /** 查询售后详情2 */
    public static final String refundDetail2Url = "http://order.shop"+Constants.envSuffix+".example/refund/detail2/v1?";
    /**
     * 查询商品信息
     */
    public static final String productQueryUrl = "http://product.shop"+Constants.envSuffix+".example/product/query_v3";

	/**
	 * 是否关注店铺
	 */
	public static final String isFavoriteUrl = "http://member.shop"+Constants.envSuffix+".example/shop/isFavorite";

	/** 地址接口 */
	public static final String addressesUrl = "http://member.shop"+Constants.envSuffix+".example/me/addresses/";

	/** 地址接口 */
	public static final String addressesUrlA = "http://member.shop"+Constants.envSuffix+".example/me/addresses/";

	/** 地址接口 */
	public static final String addressesUrlB = "http://member.shop"+Constants.envSuffix+".example/me/addresses/";

	/** 查询地址列表 */
	public static final String addressesQueryUrl = "http://member.shop"+Constants.envSuffix+".example/me/addresses/?";

	/**地址接口*/
	public static final String addressesUrlD = "http://member.shop"+Constants.envSuffix+".example/me/addresses/";

	/**地址接口*/
	public static final String addressesUrlE = "http://member.shop"+Constants.envSuffix+".example/me/addresses/";

	/**采购记录*/
	public static final String purchaseRecordsUrl = "http://product.shop"+Constants.envSuffix+".example/product/purchase/records";

	/**
	 *  查询购物车
	 */
	public static final String cargoListUrl = "http://cart.shop"+Constants.envSuffix+".example/cargo/list/v1";

	/**商品评论接口*/
	public static final String commentListUrl = "http://cart.shop"+Constants.envSuffix+".example/comment/list";

	/** 用户信息 */
	public static final String userDetailUrl = "http://member.shop"+Constants.envSuffix+".example/user/detail?";

	/** 登出 */
	public static final String logoutUrl = "http://member.shop"+Constants.envSuffix+".example/logout";

	/** 订单统计 */
	public static final String orderStatisticUrl = "http://order.shop"+Constants.envSuffix+".example/order/statistic?";

	/** 意见反馈 */
	public static final String insertIdeaUrl = "http://operate.shop"+Constants.envSuffix+".example/ideaFeedBack/insertIdea?";

	/** 用户奖励 */
	public static final String userRewardUrl = "http://order.shop"+Constants.envSuffix+".example/api/user/reward?";

	/** 用户上传 */
	public static final String userUploadUrl = "http://member.shop"+Constants.envSuffix+".example/user/upload?";

    /** 用户信息 */
    public static final String userDetailWithSpaceUrl = " http://member.shop"+Constants.envSuffix+".example/user/detail?";

	/**修改个人信息*/
	public static final String userUpdateUrl = "http://member.shop"+Constants.envSuffix+".example/user/update?";


	/** 自定义查询商品 */
	public static final String customQueryUrl = "http://product.shop"+Constants.envSuffix+".example/items/customQuery?";

	/** 删除购物车 */
	public static final String cargoDeleteUrl = "http://cart.shop"+Constants.envSuffix+".example/cargo/delete";

	/**
	 * 评论接口
	 */
	public static final String commentAddUrl = "http://cart.shop"+Constants.envSuffix+".example/cart-web/comment/add?";

	/**
	 * 获取支付地址
	 */
	public static final String payUrl = "http://order.shop"+Constants.envSuffix+".example/api/pay/v1/getUrl?";

	/**
	 * 第三方登录
	 */
	public static final String thirdPartyPopupLoginUrl = " http://member.shop"+Constants.envSuffix+".example/thirdparty/popupLogin?";
    /**
     * 获取全部品牌
     */
    public static final String allBrandUrl = " http://product.shop"+Constants.envSuffix+".example/brand/getAllBrand";

	/** 订单列表 */
	public static final String orderListNewUrl = "http://order.shop"+Constants.envSuffix+".example/api/order/listNew?";
    /** 订金订单列表 */
    public static final String preorderListUrl = "http://order.shop"+Constants.envSuffix+".example/api/preorder/list/v2?";

	/** 订单取消 */
	public static final String orderCancelUrl = "http://order.shop"+Constants.envSuffix+".example/api/order/cancel?";

	/** 订单展示*/
	public static final String orderShowUrl = "http://cart.shop"+Constants.envSuffix+".example/api/order/show/v2?";

    /** 批量下订单 */
    public static final String batchCreateOrderUrl = "http://order.shop"+Constants.envSuffix+".example/api/order/batch/create";

    /** 店铺列表 */
    public static final String shopListUrl = "http://member.shop"+Constants.envSuffix+".example/shop/list/v1";

    /**  预售批量下订单 */
    public static final String batchCreatePreorderUrl = "http://order.shop"+Constants.envSuffix+".example/api/preorder/batch/create?";

    /** 补货商品列表 */
    public static final String replenishmentListUrl = "http://product.shop"+Constants.envSuffix+".example/product/replenishment/list?";

    /** 确认收货 */
    public static final String buyerReceiveUrl = "http://order.shop"+Constants.envSuffix+".example/pay/buyer_receive?";
    /**
     * 按商品编号搜索
     */
    public static final String searchProductNumberUrl = "http://product.shop"+Constants.envSuffix+".example/search/productNumber";

    /** 店铺补货商品 */
    public static final String shopReplenishmentUrl = " http://product.shop"+Constants.envSuffix+".example/items/shop/replenishment";

	/** 加入购物车 */
	public static final String cargoAddUrl = "http://cart.shop"+Constants.envSuffix+".example/cargo/add";

	/** 快速下单店铺列表 */
	public static final String quickOrderShopListUrl = "http://activity.shop"+Constants.envSuffix+".example/quickOrderShop/list";

	/** 提交售后申请 */
	public static final String refundApplyUrl = "http://order.shop"+Constants.envSuffix+".example/refund/apply/v1?";

	/** APP意见反馈列表 */
	public static final String ideaAppListUrl = "http://operate.shop"+Constants.envSuffix+".example/ideaFeedBack/ideaAPPList?";

    /**订金售后申请(测试环境)*/
    public static final String refundDepositUrl = "http://order.shop-test.example/refund/deposit/v1?";

    /**订金售后申请*/
    public static final String refundDepositUrlAlt = "http://order.shop"+Constants.envSuffix+".example/refund/deposit/v1?";

    /** 提交开票申请 */
    public static final String invoiceApplyUrl = "http://order.shop"+Constants.envSuffix+".example/invoice/apply?";

	/** 取消开票申请 */
	public static final String invoiceCancelUrl = " http://order.shop"+Constants.envSuffix+".example/invoice/cancel?";

	/** 修改开票信息 */
	public static final String invoiceEditUrl = "http://order.shop"+Constants.envSuffix+".example/invoice/edit?" ;

    /** 合并订单列表 */
    public static final String orderListMergeUrl = "http://order.shop"+Constants.envSuffix+".example/api/order/listMerge?";

    /** 订金订单列表 */
    public static final String preorderListUrl2 = "http://order.shop"+Constants.envSuffix+".example/api/preorder/list/v2?";

    /** 订金订单取消 */
    public static final String preorderCancelUrl = "http://order.shop"+Constants.envSuffix+".example/api/preorder/cancel/v2?";

	/** 查询店内商品 */
	public static final String queryInShopV1Url = "http://product.shop"+Constants.envSuffix+".example/items/queryInShop/v1";

	/** 线下支付 */
	public static final String offlinePayUrl = "http://operate.shop"+Constants.envSuffix+".example/pay/offline?";

	/** 视频列表 */
	public static final String shopVideoIndexUrl = "http://member.shop"+Constants.envSuffix+".example/shop/video/index?";

	/** 检查版本更新 */
	public static final String checkVersionUrl = "http://operate.shop"+Constants.envSuffix+".example/items/checkVersion";

    /** 开屏图 */
	public static final String openScreenUrl = "http://activity.shop"+Constants.envSuffix+".example/activity-web/carousel/openscreen";

	/** 修改售后申请 */
	public static final String refundModifyUrl = "http://order.shop"+Constants.envSuffix+".example/refund/modify/v1?";

	/** 取消售后申请 */
	public static final String refundCloseUrl = "http://order.shop"+Constants.envSuffix+".example/refund/close/v1?";

    /**
     * 按商品名称搜索
     */
    public static final String searchProductNameUrl = "http://product.shop"+Constants.envSuffix+".example/search/productName";



    /**店铺名称搜索建议**/
    public static final String suggestNameUrl="http://member.shop"+Constants.envSuffix+".example/shop/suggestName";

	/** 合并支付地址 */
	public static final String mergePayUrl = "http://order.shop"+Constants.envSuffix+".example/api/mergepay/v1/getUrl?";
}
