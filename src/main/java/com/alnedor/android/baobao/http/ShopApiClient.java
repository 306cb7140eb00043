/*
 * Wraps each shop back-end call as a method that copies its arguments into a String-to-String
 * HashMap under the server's field names. It then hands that map, a URL (mostly an ApiUrls
 * constant) and the caller's ResultCallback to the ApiClient singleton's post, get or uploadFile.
 * No method returns a value: results arrive only through the callback, whose timing and thread
 * ApiClient decides. Every request obtains ApiClient with DeviceConfig.context, so the context
 * given to getInstance is only stored and is not read by any request here. The single instance
 * keeps no per-request state, so its methods can be called in any order.
 */
package com.alnedor.android.baobao.http;

import android.content.Context;

import com.umeng.socialize.utils.DeviceConfig;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.util.Logger;

import java.io.File;
import java.util.HashMap;

/**
 * 各业务接口的请求封装
 *
 *
 */
public class ShopApiClient {

    /**
     * Overwritten by every getInstance call, so it holds whichever Context came last; no request
     * method in this class reads it.
     */
    private static Context appContext; //最近一次传入的context

    /**
     * Created lazily on the first getInstance call and then shared by every caller for the life of
     * the process.
     */
    private static ShopApiClient instance = null;

    /**
     * Returns the shared instance. The context is stored before the null check, so every call
     * replaces appContext even when the instance already exists, and a null context is stored as
     * given.
     */
    public static ShopApiClient getInstance(Context context) {
        appContext = context;

        if (instance == null) {
            // Double-checked creation: the outer test skips locking once the instance exists, and
            // the second test inside the lock keeps two threads that both saw null from building
            // two instances. The monitor is ApiClient.class, not ShopApiClient.class.
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ShopApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 查询用户所有的COLLECTION 分为店铺，产品类型
     *
     */
    public void queryItemsByType(String userId, String itemType, String curPage, String pageSize, ResultCallback callback) {
        // Paging values are strings forwarded exactly as given, for example curPage "1" and
        // pageSize "20"; nothing is parsed or range-checked here. A null argument is stored as a
        // null value, which HashMap permits.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("itemType", itemType);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        // Posts to favoriteListUrl; the server's reply reaches the caller only through callback.
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.favoriteListUrl, params, callback);
    }

    /**
     * 通过手机注册
     */
    public void registerByPhone(String ticket, String mobile, String password, String confirmPassword, String checkCode, ResultCallback callback) {
        // The mobile number is sent under mPhone and confirmPassword under confirmPwd. The map
        // keys, not the parameter names, form the request contract, so renaming a key changes what
        // the server receives. Nothing here compares password with confirmPassword; both go out as
        // given.
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("mPhone", mobile);
        params.put("checkCode", checkCode);
        params.put("password", password);
        params.put("confirmPwd", confirmPassword);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.registerUrl, params, callback);
    }

    /**
     * 验证vCode
     *
     */
    public void verifyTicketCode(String ticket, String vcode, ResultCallback callback) {
        // The code is sent under vCode with a capital C, the same key spelling
        // resetPasswordByPhone uses for its ticket and code pair.
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("vCode", vcode);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.setPwdVerifyUrl, params, callback);
    }

    /**
     * 登陆
     *
     */
    public void login(String account, String password, String rememberMeFlag, ResultCallback callback) {
        // The three values go out under account, password and rememberMe without change;
        // rememberMeFlag is a string, not a boolean.
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("rememberMe", rememberMeFlag);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.popupLoginUrl, params, callback);
    }

    /**
     * query order
     *
     */
    public void queryOrder(String order, ResultCallback callback) {
        // Posts the order string to ApiUrls.carouselPicturesUrl; the URL constant, not the method
        // name, decides which endpoint receives it.
        HashMap<String, String> params = new HashMap<>();
        params.put("order", order);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.carouselPicturesUrl, params, callback);
    }


    /**
     * 看订单申请退款情况
     *
     */
    public void queryRefund(String refundId, String userId, ResultCallback callback) {
        // This endpoint takes the snake_case keys refund_id and user_id, unlike the camelCase
        // userId that the favorites calls use.
        HashMap<String, String> params = new HashMap<>();
        params.put("refund_id", refundId);
        params.put("user_id", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.refundDetailUrl, params, callback);
    }

    /**
     * 批量收藏
     *
     */

    public void batchUpdateItems(String userId, String itemType, String jsonIdArray, ResultCallback callback) {
        // jsonIdArray is passed through as one string field with no parsing here, alongside userId
        // and itemType. The request goes to favoriteDeleteUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("jsonIdArray", jsonIdArray);
        params.put("itemType", itemType);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.favoriteDeleteUrl, params, callback);
    }

    /**
     * 输入店铺ID，获取店铺内全部商品列表
     *
     */

    public void listShopProducts(String shopId, String orderColum, String orderType, String start, String count, ResultCallback callback) {
        // The key orderColum is spelled this way in searchProducts and searchShopProducts too, so
        // the spelling must stay as it is. start is renamed to from, while count keeps its own
        // name.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("orderColum", orderColum);
        params.put("orderType", orderType);
        params.put("from", start);
        params.put("count", count);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.queryInShopUrl, params, callback);
    }

    /**
     * 根据账号获取用户信息
     *
     */
    public void getUserInfo(String account, ResultCallback callback) {
        // Posts only the account to checkExistUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.checkExistUrl, params, callback);
    }

    /**
     * 手机找回密码
     *
     */
    public void resetPasswordByPhone(String phone, String ticket, String vCode, String newPwd, String confirmPwd, ResultCallback callback) {
        // Carries the same ticket and vCode pair that verifyTicketCode sends, together with the
        // phone under mPhone. It adds the new password under newPwd and its repeat under
        // confirmPwd.
        HashMap<String, String> params = new HashMap<>();
        params.put("mPhone", phone);
        params.put("ticket", ticket);
        params.put("vCode", vCode);
        params.put("newPwd", newPwd);
        params.put("confirmPwd", confirmPwd);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.setPwdUrl, params, callback);
    }

    /**
     * 分页查询
     *
     */
    public void listPage(String currentPage, String pageSize, ResultCallback callback) {
        // Uses pageNum, whereas getUserPage uses pageNo and queryItemsByType uses curPage. Each
        // endpoint has its own paging key, so one paging map cannot serve several calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", currentPage);
        params.put("pageSize", pageSize);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.phaseListUrl, params, callback);
    }

    /**
     * 得到用户的story信息
     *
     */
    public void getUserPage(String uid, String ticket, String skip, String limit, ResultCallback callback) {
        // skip and limit are only renamed to pageNo and pageSize. Whether they mean an offset or a
        // page index is decided by the receiving endpoint, not by this method.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("pageNo", skip);
        params.put("pageSize", limit);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.letterIndexUrl, params, callback);
    }

    /**
     * 查看用户信息
     *
     */
    public void fetchUserProfile(String uid, String ticket, ResultCallback callback) {
        // Sends uid and ticket to letterDeleteAllUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("ticket", ticket);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.letterDeleteAllUrl, params, callback);
    }

    /**
     * 根据id获取私信
     *
     */
    public void getLetter(String uid, String letterId, ResultCallback callback) {
        // Sends uid and letterId to letterDeleteUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("letterId", letterId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.letterDeleteUrl, params, callback);
    }

    /**
     * 收藏
     *
     */
    public void addCollectItem(String userId, String itemId, String itemName, String itemType, ResultCallback callback) {
        // The four item fields go to favoriteAddUrl. itemType uses the same key as
        // queryItemsByType and batchUpdateItems, so the same type values apply across these calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("itemId", itemId);
        params.put("itemName", itemName);
        params.put("itemType", itemType);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.favoriteAddUrl, params, callback);
    }

    /**
     * 查询店铺信息
     *
     */
    public void getShopInfo(String uid, String shopId, ResultCallback callback) {
        // Posts shopId to companyInfoUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.companyInfoUrl, params, callback);
    }

    /**
     * 查询店铺类目（分类）
     *
     */
    public void getShopCategories(String uid, String shopId, ResultCallback callback) {
        // Builds the same request as getShopCategoriesById: shopId posted to shopDetailUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.shopDetailUrl, params, callback);
    }

    /**
     * 查询收货地址
     *
     */
    public void queryAddress(String uid, String userId, ResultCallback callback) {
        // uid is sent under id and userId under usrId, spelled without the e; both keys are always
        // put in the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", uid);
        params.put("usrId", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.productQueryUrl, params, callback);
    }

    /**
     * 关注
     *
     */
    public void followShop(String userId, String shopId, ResultCallback callback) {
        // Posts userId and shopId to isFavoriteUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("shopId", shopId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.isFavoriteUrl, params, callback);
    }

    /**
     * 加入购物车
     *
     */
    public void addProductsToCart(String userId, String jsonProductSkuDatas, ResultCallback callback) {
        // jsonProductSkuDatas is forwarded under the key jsonProducts as a single string.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("jsonProducts", jsonProductSkuDatas);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.favoriteBatchAddUrl, params, callback);
    }

    /**
     * 编辑收货地址
     *
     */
    public void updateAddressById(String postDefault, String areaCode, String address, String name, String mobile, String userId, String postCode, String nationCode, String province, String city, String id, ResultCallback callback) {
        // Builds the same ten fields as addAddress with the same key names: postDefault as
        // defaults, mobile as tel and nationCode as backCode. The two methods must change together
        // when a field is added or renamed.
        HashMap<String, String> params = new HashMap<>();
        params.put("defaults", postDefault);
        params.put("area", areaCode);
        params.put("address", address);
        params.put("contactName", name);
        params.put("tel", mobile);
        params.put("userId", userId);
        params.put("postCode", postCode);
        params.put("backCode", nationCode);
        params.put("province", province);
        params.put("city", city);
        // The address id is not a body field. It is spliced into the path between addressesUrlA
        // and "/update?", so id "42" gives addressesUrlA + "42/update?". A null id turns into the
        // text "null" through string concatenation.
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.addressesUrlA + id + "/update?", params, callback);

    }

    /**
     * 添加收货地址
     *
     */

    public void addAddress(String postDefault, String areaCode, String address, String name, String mobile, String userId, String postCode, String nationCode, String province, String city, ResultCallback callback) {
        // No id is sent; the fixed addressesUrl is used instead of a path built around an id.
        HashMap<String, String> params = new HashMap<>();
        params.put("defaults", postDefault);
        params.put("area", areaCode);
        params.put("address", address);
        params.put("contactName", name);
        params.put("tel", mobile);
        params.put("userId", userId);
        params.put("postCode", postCode);
        params.put("backCode", nationCode);
        params.put("province", province);
        params.put("city", city);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.addressesUrl, params, callback);
    }

    /**
     * 获取宝贝信息
     *
     */
    public void getById(String productId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", productId);
        // Uses a GET with the product id appended directly to productQueryUrl, so "1001" gives
        // productQueryUrl + "1001". The id travels only in the URL.
        ApiClient.getInstance(DeviceConfig.context).get(ApiUrls.productQueryUrl + productId, callback);
    }

    /**
     * 获取商品评论
     *
     */
    public void getProductComments(String productId, String pageNum, String pageSize, ResultCallback callback) {
        // Pages with pageNo and pageSize and posts to purchaseRecordsUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.purchaseRecordsUrl, params, callback);
    }

    /**
     * 好评和差评
     *
     */
    public void getProductReviews(String productId, String pageNum, String pageSize, String type, ResultCallback callback) {
        // type is sent under commentFlag and the page number under curPage, unlike
        // getProductComments, which uses pageNo for the same role.
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("curPage", pageNum);
        params.put("pageSize", pageSize);
        params.put("commentFlag", type);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.commentListUrl, params, callback);
    }

    /**
     * 获取收藏产品
     *
     */
    public void getFavoriteProducts(String userId, String type, ResultCallback callback) {
        // type is sent under productType and posted to cargoListUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("productType", type);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.cargoListUrl, params, callback);
    }

    /*
     *获取购物车
     */
    public void getUserCart(String userId, ResultCallback callback) {
        // Posts userId alone to userDetailUrl.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.userDetailUrl, params, callback);

    }

    /**
     * 我的订单数目.
     */
    public void getOrderStats(String userId, ResultCallback callback) {
        // Posts userId alone to orderStatisticUrl.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.orderStatisticUrl, params, callback);
    }

    /**
     * 意见反馈
     *
     */
    public void submitFeedback(String userId, String ideaType, String ideaDetail, String contactPhone, ResultCallback callback) {
        // All four values go out as given under keys that match the parameter names, posted to
        // insertIdeaUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("ideaType", ideaType);
        params.put("ideaDetail", ideaDetail);
        params.put("contactPhone", contactPhone);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.insertIdeaUrl, params, callback);
    }

    /**
     * 获取用户账户
     *
     */
    public void getUserAccount(String userId, ResultCallback callback) {
        // Uses userDetailWithSpaceUrl, a separate constant from the userDetailUrl that getUserCart
        // uses.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.userDetailWithSpaceUrl, params, callback);
    }

    /**
     * 修改头像
     *
     */
    public void uploadUserAvatar(File file, String userId, ResultCallback callback) {
        // The only call here that goes through uploadFile. The File travels with a map holding
        // userId, so the request carries both. The file is handed over as given; whether it exists
        // is not checked here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        ApiClient.getInstance(DeviceConfig.context).uploadFile(ApiUrls.userUploadUrl, file, params, callback);
    }

    /**
     * 获取用户中心资料
     *
     */
    public void getUserCenter(String userId, ResultCallback callback) {
        // Posts userId alone to userRewardUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.userRewardUrl, params, callback);
    }

    /**
     * 更新用户名，昵称，性别，账号
     *
     */
    public void updateUsername(String userId, String username, ResultCallback callback) {
        // Each of the four update methods posts to userUpdateUrl with userId plus exactly one
        // changed field. One call therefore changes one attribute, and changing several takes one
        // call per field.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("username", username);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.userUpdateUrl, params, callback);
    }

    /**
     * Same shape as updateUsername, with the field under nickname.
     */
    public void updateNickname(String userId, String nickname, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("nickname", nickname);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.userUpdateUrl, params, callback);
    }

    /**
     * Same shape as updateUsername; gender is a free string sent as given.
     */
    public void updateGender(String userId, String gender, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("gender", gender);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.userUpdateUrl, params, callback);
    }

    /**
     * Same shape as updateUsername, with the account under alipayNo.
     */
    public void updateAlipayAccount(String userId, String alipayNo, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("alipayNo", alipayNo);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.userUpdateUrl, params, callback);
    }

    /**
     * 删除用户收货地址
     *
     */
    public void deleteAddress(String address, ResultCallback callback) {
        // The address id is placed in the path, so "7" gives addressesUrlD + "7/delete". The
        // request is posted with a null parameter map, which leaves all data in the URL.
        String url = ApiUrls.addressesUrlD + address + "/delete";
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getInstance(DeviceConfig.context).post(url, null, callback);
    }

    /**
     * 设置默认地址
     *
     */
    public void setDefaultAddress(String addressId, ResultCallback callback) {

        // Uses the same path scheme as deleteAddress, ending in "/defaults". Both use
        // addressesUrlD, while updateAddressById builds its path from addressesUrlA.
        String url = ApiUrls.addressesUrlD + addressId + "/defaults";
        HashMap<String, String> params = new HashMap<>();
        // Logs the built URL through Logger.debug before the request is sent.
        Logger.debug(url);
        // Like deleteAddress, this posts with a null map because the id is already in the URL.
        ApiClient.getInstance(DeviceConfig.context).post(url, null, callback);
    }

    /**
     * 提交评论 宝贝评价
     *
     */

    public void submitComment(String jsonProductOrderComment, ResultCallback callback) {
        // The whole comment payload travels as one JSON string under commentJson; its structure is
        // left to the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("commentJson", jsonProductOrderComment);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.commentAddUrl, params, callback);
    }

    /**
     * 搜索用户
     *
     */

    public void searchUsers(String userId, String jsonUserQuery, ResultCallback callback) {
        // Sends userId and the jsonUserQuery string to cargoDeleteUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("jsonUserQuery", jsonUserQuery);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.cargoDeleteUrl, params, callback);

    }

    /**
     * 订单支付
     *
     */

    public void payOrder(String orderId, String paymentType, String orderPayType, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // paymentType is sent under payCompany. payOrders uses the same payCompany and
        // orderPayType keys but sends orderIds to mergePayUrl.
        params.put("orderId", orderId);
        params.put("payCompany", paymentType);
        params.put("orderPayType", orderPayType);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.payUrl, params, callback);
    }

    /*
     *批量订单支付
     */
    public void payOrders(String orderIds, String paymentType, String orderPayType, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // orderIds is a single string holding every id. Its separator or format is whatever the
        // caller builds; nothing here splits or checks it.
        params.put("orderIds", orderIds);
        params.put("payCompany", paymentType);
        params.put("orderPayType", orderPayType);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.mergePayUrl, params, callback);
    }

    /**
     * 第三方授权，注册登录
     *
     */
    public void loginWithThirdParty(String accessToken, String code, String openid, String partyName, String uid, ResultCallback callback) {
        // All five keys are put in the map even when a value is null, so a provider that supplies
        // no code still yields a code entry with a null value.
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("code", code);
        params.put("openid", openid);
        params.put("partyName", partyName);
        params.put("uid", uid);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.thirdPartyPopupLoginUrl, params, callback);
    }

    /**
     * 搜索产品
     *
     */
    public void searchProducts(int type, String subject, String index, String count, String orderColum, String orderType, String minPrice, String maxPrice, String categoryId, String recentTurnOver, String yunYingType, String regionId, ResultCallback callback) {
        // These five common keys are sent for every type; the branch below only adds filters.
        HashMap<String, String> params = new HashMap<>();
        params.put("subject", subject);
        params.put("from", index);
        params.put("count", count);
        params.put("orderColum", orderColum);
        params.put("orderType", orderType);
        // type 1 adds only the price range, and type 2 adds only the category under catId. type 3
        // adds the price range plus minOrder, brandId and cityId. Any other value, such as 0,
        // sends just the common keys.
        if (1 == type) {
            params.put("minPrice", minPrice);
            params.put("maxPrice", maxPrice);
        } else if (2 == type) {
            params.put("catId", categoryId);
        } else if (3 == type) {
            params.put("minPrice", minPrice);
            params.put("maxPrice", maxPrice);

            // recentTurnOver is sent as minOrder, yunYingType as brandId and regionId as cityId;
            // these renamings are the wire names.
            params.put("minOrder", recentTurnOver);
            params.put("brandId", yunYingType);
            params.put("cityId", regionId);
        }
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.customQueryUrl, params, callback);
    }

    /*
     *取消订单
     */

    public void cancelOrder(String cancel_reason_msg, String cancel_reason_type, String order_id, String user_id, ResultCallback callback) {
        // The keys match the snake_case parameter names one for one, posted to orderCancelUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("cancel_reason_msg", cancel_reason_msg);
        params.put("cancel_reason_type", cancel_reason_type);
        params.put("order_id", order_id);
        params.put("user_id", user_id);

        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.orderCancelUrl, params, callback);
    }

    /**
     * 查询是否注册
     *
     */
    public void queryParty(String partyName, ResultCallback callback) {
        // Posts partyName alone to thirdPartyUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("partyName", partyName);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.thirdPartyUrl, params, callback);
    }

    /**
     * 查看所有订单ORDERS
     *
     */
    public void listOrders(String hasEnded, String pageNo, String pageSize, String userId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // hasEnded is sent under needAllOrderType as given. applyRefund and
        // listOrdersByStatusAndType fix that key to "Y" on the same orderListNewUrl.
        params.put("needAllOrderType", hasEnded);
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        params.put("user_id", userId);

        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.orderListNewUrl, params, callback);
    }

    /**
     * 申请退款 看订单
     *
     */
    public void applyRefund(String orderId, String userId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // needAllOrderType is fixed to "Y" and the list is filtered by preOrderId. No page_no or
        // page_size keys are sent, unlike the other orderListNewUrl calls.
        params.put("needAllOrderType", "Y");
        params.put("preOrderId", orderId);
        params.put("user_id", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.orderListNewUrl, params, callback);
    }

    /**
     * 查看状态ORDERS
     *
     */
    public void listOrdersByStatus(String orderStatusList, String pageNo, String pageSize, String userId, ResultCallback callback) {
        // Posts to preorderListUrl rather than orderListNewUrl. orderStatusList is one string and
        // is not split here.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderStatusList", orderStatusList);
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        params.put("user_id", userId);

        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.preorderListUrl, params, callback);
    }

    /**
     * 获取HomeFragment Banners
     *
     */
    public void getHomeBanners(ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // A plain GET of openScreenUrl with no parameters; getOpenScreen sends the identical
        // request.
        ApiClient.getInstance(DeviceConfig.context).get(ApiUrls.openScreenUrl, callback);

    }

    /**
     * 查看当前订单界面META信息
     *
     */
    public void listOrdersByStatusAndType(String orderStatus, String pageNo, String pageSize, String userId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Combines listOrdersByStatus's status filter with the fixed needAllOrderType "Y", but
        // posts to orderListNewUrl instead of preorderListUrl.
        params.put("needAllOrderType", "Y");
        params.put("orderStatusList", orderStatus);
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        params.put("user_id", userId);

        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.orderListNewUrl, params, callback);
    }

    /**
     * 得到用户下订单的信息
     */
    public void getOrdersByIds(String addressId, String isPostBill, String orderItemsAndTotalPrice, ResultCallback callback) {
        // isPostBill is sent under needInvoice, and orderItemsAndTotalPrice goes as the single
        // orderJson string.
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", addressId);
        params.put("needInvoice", isPostBill);
        params.put("orderJson", orderItemsAndTotalPrice);

        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.orderShowUrl, params, callback);
    }

    /**
     * 搜索店铺
     *
     */
    public void searchShops(String userKey, ResultCallback callback) {
        // userKey is sent under shopCondition to shopListUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopCondition", userKey);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.shopListUrl, params, callback);
    }

    /**
     * 付款界面 从购物车
     *
     */

    public void createOrder(String address_id, String data, String from, String invoice, String message, String mobile, String need_check_stock, String need_invoice, String merchant_id, String pay_style, String user_id, String user_ip, ResultCallback callback) {
        // Twelve snake_case keys, each named after its parameter, are posted to
        // batchCreateOrderUrl. HashMap keeps no insertion order, so the order of the put calls has
        // no effect on the request.
        HashMap<String, String> params = new HashMap<>();
        params.put("address_id", address_id);
        params.put("data", data);
        params.put("from", from);
        params.put("invoice", invoice);
        params.put("mobile", mobile);
        params.put("message", message);
        params.put("need_check_stock", need_check_stock);
        params.put("need_invoice", need_invoice);

        params.put("pay_style", pay_style);
        params.put("merchant_id", merchant_id);
        params.put("user_id", user_id);
        params.put("user_ip", user_ip);

        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.batchCreateOrderUrl, params, callback);
    }

    /**
     * 付款界面 从selection 或product
     *
     */

    public void createOrderWithPassport(String address_id, String data, String from, String invoice, String mobile, String need_invoice, String pay_style, String user_id, String user_ip, String buyerMemberId, String passport_id, ResultCallback callback) {
        // Unlike createOrder, this sends no message, need_check_stock or merchant_id. It adds
        // buyerMemberId in camelCase and passport_id, and posts to batchCreatePreorderUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("address_id", address_id);
        params.put("data", data);
        params.put("from", from);
        params.put("invoice", invoice);
        params.put("mobile", mobile);
        params.put("need_invoice", need_invoice);
        params.put("pay_style", pay_style);
        params.put("user_id", user_id);
        params.put("user_ip", user_ip);

        params.put("buyerMemberId", buyerMemberId);
        params.put("passport_id", passport_id);

        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.batchCreatePreorderUrl, params, callback);
    }

    /**
     * 查看申请退款列表
     *
     */
    public void listBuyerOrderRefunds(String userId, String orderId, String skip, String limit, ResultCallback callback) {
        // userId is sent as buyerId, and skip and limit as pageNo and pageSize, to
        // replenishmentListUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("buyerId", userId);
        params.put("orderId", orderId);
        params.put("pageNo", skip);
        params.put("pageSize", limit);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.replenishmentListUrl, params, callback);
    }

    /**
     * 申请退款 - 宝贝没有到,未收到货
     *
     */
    public void applyRefundDeposit(String userId, String orderId, String amount, String buyReason, String description, ResultCallback callback) {
        // buyReason goes under reason and description under detail, the same keys the other refund
        // requests use.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("amount", amount);
        params.put("reason", buyReason);
        params.put("detail", description);
        // Posts to a fixed literal URL rather than an ApiUrls constant, so changes to ApiUrls do
        // not affect this call.
        ApiClient.getInstance(DeviceConfig.context).post("http://order.shop-test.example/refund/deposit/v1?", params, callback);
    }

    /**
     * 取消退款
     *
     */

    public void cancelRefund(String orderId, String userId, String refund_ids, ResultCallback callback) {
        // refund_ids is one string that may hold several ids. It is forwarded unsplit to
        // refundCloseUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", userId);
        params.put("refund_ids", refund_ids);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.refundCloseUrl, params, callback);
    }

    /**
     * 申请退款
     *
     */
    public void submitRefundRequest(String userId, String orderId, String refundAmount, String refundProductNumbers, String refundCount, String refundType, String description, String isPackageBroken, ResultCallback callback) {
        // refundType is sent under reason, description under detail and isPackageBroken under
        // goods_status. submitRefundWithGoods and updateRefundRequest reuse these eight keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("amount", refundAmount);
        params.put("products", refundProductNumbers);
        params.put("refund_counts", refundCount);
        params.put("reason", refundType);
        params.put("detail", description);
        params.put("goods_status", isPackageBroken);

        // Posts to refundDepositUrlAlt, a different constant from the refundApplyUrl used when
        // goods details are included.
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.refundDepositUrlAlt, params, callback);
    }

    /**
     * 申请退款（含退货信息）
     *
     */

    public void submitRefundWithGoods(String userId, String orderId, String refundAmount, String refundProductNumbers, String refundCount, String refundType, String description, String isPackageBroken, String refundGoods, String is_goods_received, String isAddReturnPostFee, ResultCallback callback) {
        // Sends the eight keys of submitRefundRequest plus refundGoods, goods_received and
        // carriage, posted to refundApplyUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("amount", refundAmount);
        params.put("products", refundProductNumbers);
        params.put("refund_counts", refundCount);
        params.put("reason", refundType);
        params.put("detail", description);
        params.put("goods_status", isPackageBroken);
        params.put("refundGoods", refundGoods);
        params.put("goods_received", is_goods_received);
        params.put("carriage", isAddReturnPostFee);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.refundApplyUrl, params, callback);
    }

    /**
     * 修改已有的退款申请
     *
     */
    public void updateRefundRequest(String userId, String orderId, String refundAmount, String refundProductNumbers, String refundCount, String refundType, String description, String isPackageBroken, String refundId, String refundGoods, String is_goods_received, String isAddReturnPostFee, ResultCallback callback) {
        // Sends the same eleven keys as submitRefundWithGoods plus refund_id, which names the
        // existing request, posted to refundModifyUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("amount", refundAmount);
        params.put("products", refundProductNumbers);
        params.put("refund_counts", refundCount);
        params.put("reason", refundType);
        params.put("detail", description);
        params.put("goods_status", isPackageBroken);
        params.put("refund_id", refundId);
        params.put("refundGoods", refundGoods);
        params.put("goods_received", is_goods_received);
        params.put("carriage", isAddReturnPostFee);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.refundModifyUrl, params, callback);
    }

    /**
     * 查看退款详情
     *
     */
    public void getRefundDetail(String userId, String refundId, String orderId, ResultCallback callback) {
        // Mixes the snake_case keys user_id and refund_id with camelCase orderId; the key
        // spellings must stay exactly as written.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("refund_id", refundId);
        params.put("orderId", orderId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.refundDetail2Url, params, callback);
    }

    /**
     * 按订单查看退款详情，第一个参数为用户ID，第二个为订单ID
     *
     */
    public void checkAppVersion(String versionName, String versionCode, ResultCallback callback) {
        // Fills the same user_id and orderId keys as getRefundDetail, with versionName under
        // user_id and versionCode under orderId, and posts to refundDetail2Url.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", versionName);
        params.put("orderId", versionCode);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.refundDetail2Url, params, callback);
    }

    /**
     * 查询产品库存
     *
     */
    public void getProductStock(String productId, ResultCallback callback) {
        // productId is sent under the key productNumber to searchProductNumberUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("productNumber", productId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.searchProductNumberUrl, params, callback);
    }

    /**
     * 追踪物流
     *
     */
    public void getOrderProgress(String userId, String orderId, String productId, ResultCallback callback) {
        // productId is sent under products, alongside user_id and order_id, to buyerReceiveUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("products", productId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.buyerReceiveUrl, params, callback);
    }

    /**
     * 获取快递订单关键字
     *
     */
    public void getOrderLogistics(String orderId, ResultCallback callback) {
        // Posts orderId alone to invoiceEditUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.invoiceEditUrl, params, callback);
    }

    /**
     * 获取商家的产品的库存信息
     *
     */
    public void getShopProductStock(String shopId, String keyword, String pageNo, String pageSize, ResultCallback callback) {
        // keyword is sent under productNumber, the same key getProductStock uses, with pageNo and
        // pageSize for paging.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("productNumber", keyword);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.shopReplenishmentUrl, params, callback);

    }

    /**
     * 获取快递订单快递费
     *
     */
    public void getPreOrder(String orderId, ResultCallback callback) {
        // Posts orderId alone to invoiceCancelUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.invoiceCancelUrl, params, callback);
    }

    /**
     * 每个订单提交发票信息
     *
     */
    public void submitInvoice(String invoiceContent, String invoiceFee, String invoiceTitle, String isPaper, String orderId, String orderTotalPrice, ResultCallback callback) {
        // isPaper is sent under invoiceType and orderTotalPrice under totalProductPrice. Amounts
        // are strings passed through unformatted.
        HashMap<String, String> params = new HashMap<>();
        params.put("invoiceContent", invoiceContent);
        params.put("invoiceFee", invoiceFee);
        params.put("invoiceTitle", invoiceTitle);
        params.put("invoiceType", isPaper);
        params.put("orderId", orderId);
        params.put("totalProductPrice", orderTotalPrice);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.invoiceApplyUrl, params, callback);
    }

    /**
     * 获取订单是否需要打印发票信息
     *
     */
    public void getPreOrderItems(String orderId, String userId, ResultCallback callback) {
        // A single orderId is sent under the plural key orderIds, together with userId, to
        // orderListMergeUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderIds", orderId);
        params.put("userId", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.orderListMergeUrl, params, callback);
    }

    /**
     * 根据预订单ID获取信息
     *
     */
    public void getShopDetail(String preOrderId, ResultCallback callback) {
        // Posts preOrderId to shopVideoIndexUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("preOrderId", preOrderId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.shopVideoIndexUrl, params, callback);
    }

    /**
     * 提交取消预订单的理由
     *
     */
    public void cancelPreOrder(String cancelReasonType, String preOrderId, String buyerId, String userId, ResultCallback callback) {
        // The key preorderId uses a lowercase o, unlike preOrderId in applyRefund and
        // getShopDetail. cancelReasonType is sent under reason and buyerId under buyerMemberId.
        HashMap<String, String> params = new HashMap<>();
        params.put("reason", cancelReasonType);
        params.put("preorderId", preOrderId);
        params.put("buyerMemberId", buyerId);
        params.put("userId", userId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.preorderCancelUrl, params, callback);
    }

    /**
     * 添加商品数量和属性到购物车
     *
     */
    public void addSkuToCart(String userId, String shopId, String productId, String jsonProduct, ResultCallback callback) {
        // jsonProduct is forwarded as the jsonSku string along with the user, shop and product ids
        // to cargoAddUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("shopId", shopId);
        params.put("productId", productId);
        params.put("jsonSku", jsonProduct);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.cargoAddUrl, params, callback);
    }

    /**
     * 获取category tree列表
     *
     */
    public void getCategoryTree(ResultCallback callback) {
        // A GET of quickOrderShopListUrl with no parameters.
        ApiClient.getInstance(DeviceConfig.context).get(ApiUrls.quickOrderShopListUrl, callback);
    }

    /**
     * 获取用户收藏
     *
     */
    public void getUserCollection(String userId, String pageNo, String pageSize, ResultCallback callback) {
        // pageNo is sent under pageNum, the key listPage also uses, and posted to ideaAppListUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNum", pageNo);
        params.put("pageSize", pageSize);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.ideaAppListUrl, params, callback);
    }

    /**
     * 根据关键字模糊搜索店铺中的产品
     *
     */
    public void searchShopProducts(String shopId, String searchWords, String sortField, String isDesc, String fromIndex, String count, ResultCallback callback) {
        // Sends the same key set as listShopProducts plus subject, posted to queryInShopV1Url.
        // isDesc is a string placed under orderType.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("subject", searchWords);
        params.put("orderColum", sortField);
        params.put("orderType", isDesc);
        params.put("from", fromIndex);
        params.put("count", count);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.queryInShopV1Url, params, callback);
    }

    /**
     * 根据店铺Id获取该店的分类信息
     *
     */
    public void getShopCategoriesById(String shopId, ResultCallback callback) {
        // Sends the same request as getShopCategories: shopId posted to shopDetailUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.shopDetailUrl, params, callback);
    }

    /**
     * 检查版本更新
     *
     */
    public void checkVersion(String version, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // apptype is fixed to ANDROID_PHONE; only version comes from the caller.
        params.put("apptype", "ANDROID_PHONE");
        params.put("version", version);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.checkVersionUrl, params, callback);

    }

    /**
     * 按名称搜索
     *
     */
    public void searchByName(String name, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Posts name to searchProductNameUrl.
        params.put("name", name);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.searchProductNameUrl, params, callback);

    }

    /**
     * 提交反馈建议
     *
     */
    public void submitSuggestion(String suggestion, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // suggestion is sent under the key suggest to suggestNameUrl.
        params.put("suggest", suggestion);
        ApiClient.getInstance(DeviceConfig.context).post(ApiUrls.suggestNameUrl, params, callback);

    }

    /**
     * Sends the same GET of openScreenUrl as getHomeBanners, and the response goes to
     * stringCallBack.
     */
    public void getOpenScreen(ResultCallback stringCallBack) {
        ApiClient.getInstance(DeviceConfig.context).get(ApiUrls.openScreenUrl, stringCallBack);
    }
}
