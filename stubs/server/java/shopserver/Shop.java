/*
 * Stand-in for the shop's back-end servers: the in-memory state (seeded from data/seed.json) and
 * one handler per route the app calls, grouped by service (see the README's Stand-ins section);
 * each reply sends the success flag its caller tests.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

class Shop {

    interface Route {
        Object run(Request q) throws Exception;
    }

    /** A refused request; answered as {"status":false,"msg":...}. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private static final String FILES = "http://img.shop.example/files/";
    private static final List<String> OPEN_REFUND = Arrays.asList("wait_seller_agree", "wait_buyer_modify", "wait_buyer_send", "wait_seller_receive");

    private final Path dir;
    private final JsonObject categories, home, pictures, version;
    private final String openScreen;
    private final List<JsonObject> brands, shops, products, users, messages, comments, quickOrderShops;
    private final List<JsonObject> orders = new ArrayList<>(), preorders = new ArrayList<>(), refunds = new ArrayList<>();
    private final List<JsonObject> cart = new ArrayList<>(), favorites = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<Integer, JsonObject> skus = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String[]> tickets = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;

    Shop(Path dir) throws IOException {
        this.dir = dir;
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        categories = seed.getAsJsonObject("categories");
        home = seed.getAsJsonObject("home");
        pictures = seed.getAsJsonObject("pictures");
        version = seed.getAsJsonObject("version");
        openScreen = str(seed, "openScreen");
        brands = objs(seed.get("brands"));
        shops = objs(seed.get("shops"));
        products = objs(seed.get("products"));
        users = objs(seed.get("users"));
        messages = objs(seed.get("messages"));
        comments = objs(seed.get("comments"));
        quickOrderShops = new ArrayList<>();
        for (JsonElement id : seed.getAsJsonArray("quickOrderShops")) {
            quickOrderShops.add(byId(shops, id.getAsInt()));
        }
        for (JsonObject p : products) {
            makeSkus(p);
        }
        for (String key : new String[]{"orders", "preorders"}) {
            for (JsonObject so : objs(seed.get(key))) {
                List<int[]> wanted = new ArrayList<>();
                for (JsonElement l : so.getAsJsonArray("lines")) {
                    wanted.add(new int[]{l.getAsJsonArray().get(0).getAsInt(), l.getAsJsonArray().get(1).getAsInt()});
                }
                JsonObject user = byId(users, num(so, "userId"));
                JsonObject order = newOrder(num(so, "id"), user, byId(objs(user.get("addresses")), num(so, "addressId")), lines(wanted),
                        str(so, "status"), str(so, "payType"), str(so, "orderType"), "", so.get("gmtCreate").getAsLong());
                if (so.has("delivery")) {
                    order.add("delivery", so.get("delivery"));
                }
                // an order made from a confirmed intent order (listMerge finds it by that id), and a paid deposit
                order.addProperty("preOrderId", num(so, "preOrderId"));
                order.addProperty("deposit", dbl(so, "deposit"));
                (key.equals("orders") ? orders : preorders).add(order);
            }
        }
        registerRoutes();
    }

    Object dispatch(Request q) throws Exception {
        if (q.path.startsWith("/files/")) {
            return file(q.path.substring(7));
        }
        Route r = routes.get(q.svc + " " + q.path);
        if (r == null && q.svc.equals("member") && q.path.startsWith("/me/addresses")) {
            r = this::addresses;
        }
        if (r == null) {
            return null;
        }
        try {
            return r.run(q);
        } catch (Refused e) {
            return no(e.getMessage());
        }
    }

    private void registerRoutes() {
        Map<String, Route> m = routes;
        m.put("member /genVCode", this::sendCode);
        m.put("member /check_exist", q -> o("result", userByAccount(q.s("account")) != null));
        m.put("member /security/register", this::register);
        m.put("member /security/popupLogin", this::login);
        m.put("member /setPwd/verify", q -> o("success", ticketMatches(q.s("ticket"), null, q.s("vCode"))));
        m.put("member /security/setPwd", this::resetPassword);
        m.put("member /logout", this::logout);
        m.put("member /user/detail", this::userDetail);
        m.put("member /user/update", this::userUpdate);
        m.put("member /user/upload", this::userUpload);
        m.put("member /shop/detail/v1", this::shopDetail);
        m.put("member /shop/companyInfo/v1", this::companyInfo);
        m.put("member /shop/isFavorite", this::shopIsFavorite);
        m.put("member /shop/list/v1", this::shopList);
        m.put("member /shop/suggestName", this::shopSuggest);
        m.put("member /shop/video/index", this::shopVideos);

        m.put("activity /carousel/newList/v3", q -> o("status", true, "msg", "", "data", home));
        m.put("activity /carousel/pictures", this::pictures);
        m.put("activity /activity-web/carousel/openscreen", q -> o("status", true, "data", o("picUrl", openScreen)));
        m.put("activity /quickOrderShop/list", this::quickOrderShops);
        m.put("activity /api/activity/letter/index", this::letters);
        m.put("activity /api/activity/letter/deleteAll", this::lettersDeleteAll);
        m.put("activity /api/activity/letter/delete", this::letterDelete);

        m.put("product /product/query_v3", this::productDetail);
        m.put("product /product/purchase/records", this::purchaseRecords);
        m.put("product /items/customQuery", this::search);
        m.put("product /search/productName", this::productNames);
        m.put("product /brand/getAllBrand", this::brands);
        m.put("product /product-web/items/queryInShop", this::shopProducts);
        m.put("product /items/queryInShop/v1", this::shopSearch);
        m.put("product /items/shop/replenishment", this::shopReplenishment);
        m.put("product /product/replenishment/list", this::orderReplenishment);

        m.put("cart /cargo/list/v1", this::cartList);
        m.put("cart /cargo/delete", this::cartDelete);
        m.put("cart /cargo/add", this::cartAdd);
        m.put("cart /favorite/add", this::favoriteAdd);
        m.put("cart /favorite/delete", this::favoriteDelete);
        m.put("cart /favorite/batchAdd", this::favoriteBatchAdd);
        m.put("cart /favorite/list", this::favoriteList);
        m.put("cart /comment/list", this::commentList);
        m.put("cart /cart-web/comment/add", this::commentAdd);
        m.put("cart /api/order/show/v2", this::orderPreview);

        m.put("order /api/order/batch/create", this::orderCreate);
        m.put("order /api/preorder/batch/create", this::preorderCreate);
        m.put("order /api/order/listNew", this::orderList);
        m.put("order /api/preorder/list/v2", this::preorderList);
        m.put("order /api/preorder/cancel/v2", this::preorderCancel);
        m.put("order /api/order/cancel", this::orderCancel);
        m.put("order /api/order/listMerge", this::orderMerge);
        m.put("order /api/pay/v1/getUrl", this::pay);
        m.put("order /api/mergepay/v1/getUrl", this::pay);
        m.put("order /pay/buyer_receive", this::confirmReceipt);
        m.put("order /order/statistic", this::orderStatistic);
        m.put("order /api/user/reward", q -> o("status", true, "data", user(q).get("rewards")));
        m.put("order /refund/detail2/v1", this::refundLimits);
        m.put("order /refund/detail/v1", this::refundDetail);
        m.put("order /refund/apply/v1", q -> saveRefund(q, null));
        m.put("order /refund/deposit/v1", this::refundDeposit);
        m.put("order /refund/modify/v1", q -> saveRefund(q, refund(user(q), q.i("refund_id"))));
        m.put("order /refund/close/v1", this::refundClose);
        m.put("order /invoice/edit", this::invoiceInfo);
        m.put("order /invoice/apply", this::invoiceApply);
        m.put("order /invoice/cancel", this::invoiceCancel);

        m.put("operate /items/checkVersion", this::checkVersion);
        m.put("operate /ideaFeedBack/insertIdea", this::feedbackAdd);
        m.put("operate /ideaFeedBack/ideaAPPList", this::feedbackList);
        m.put("operate /pay/offline", this::offlinePay);
        // the agreement page on http://operate.example (no .shop host, so no service name)
        m.put(" /protocol/serviceItem", q -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务协议</title></head>"
                + "<body><h3>服务协议</h3><p>注册即表示同意本平台的服务条款。</p></body></html>");
    }

    // ---------------------------------------------------------------- member: account

    private Object sendCode(Request q) {
        String phone = q.s("mobile");
        if (!phone.matches("1\\d{10}")) {
            return o("message", "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String ticket = Long.toHexString(random.nextLong());
        tickets.put(ticket, new String[]{phone, code});
        smsCodes.put(phone, code);
        // Unlike a real verification service, nothing is texted to the phone: the code only goes
        // to standard output and into smsCodes.
        System.out.println("code for " + phone + ": " + code);
        return o("ticket", ticket, "message", "验证码已发送");
    }

    /** The ticket was issued for this phone (when given) with this code. */
    private boolean ticketMatches(String ticket, String phone, String code) {
        String[] t = tickets.get(ticket);
        return t != null && (phone == null || t[0].equals(phone)) && t[1].equals(code);
    }

    private Object register(Request q) {
        String phone = q.s("mPhone"), pw = q.s("password");
        String problem = !ticketMatches(q.s("ticket"), phone, q.s("checkCode")) ? "验证码错误"
                : userByAccount(phone) != null ? "手机号已存在"
                : pw.isEmpty() || !pw.equals(q.s("confirmPwd")) ? "两次输入的密码不一致" : null;
        if (problem != null) {
            return o("result", false, "code", problem);
        }
        tickets.remove(q.s("ticket"));
        JsonObject u = o("id", nextId++, "account", phone, "password", pw, "username", phone, "nickname", "", "gender", "",
                "alipayNo", "", "logoPic", "", "rewards", new JsonArray(), "addresses", new JsonArray());
        users.add(u);
        return o("result", true);
    }

    private Object login(Request q) {
        JsonObject u = userByAccount(q.s("account"));
        String pw = q.s("password");
        if (u == null || pw.isEmpty() || !pw.equals(str(u, "password"))) {
            return o("success", false, "errorMsg", "账号或密码错误");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, num(u, "id"));
        q.setCookies.add("bb&_token=" + token + "; Path=/");
        if (q.s("rememberMe").equals("true")) {
            q.setCookies.add("bb&remember_me=" + sha256(token).substring(0, 16) + "; Path=/");
        }
        q.setCookies.add("_l_flag=1; Path=/");
        return o("success", true, "token", token, "data", Arrays.asList(o("userId", num(u, "id"))), "errorMsg", "");
    }

    private Object resetPassword(Request q) {
        String phone = q.s("mPhone"), pw = q.s("newPwd");
        JsonObject u = userByAccount(phone);
        if (u == null || !ticketMatches(q.s("ticket"), phone, q.s("vCode"))) {
            return o("success", false, "msg", "验证码错误");
        }
        if (pw.isEmpty() || !pw.equals(q.s("confirmPwd"))) {
            return o("success", false, "msg", "两次输入的密码不一致");
        }
        tickets.remove(q.s("ticket"));
        u.addProperty("password", pw);
        return o("success", true);
    }

    private Object logout(Request q) {
        sessions.remove(q.sessionToken());
        return o("msg", true);
    }

    private Object userDetail(Request q) {
        JsonObject u = user(q);
        return o("result", true, "user", o("username", str(u, "username"), "nickname", str(u, "nickname"), "gender", str(u, "gender"),
                "alipayNo", str(u, "alipayNo"), "logoPic", str(u, "logoPic"), "account", str(u, "account")));
    }

    private Object userUpdate(Request q) {
        JsonObject u = user(q);
        for (String key : new String[]{"username", "nickname", "gender", "alipayNo"}) {
            if (q.form.containsKey(key)) {
                String v = q.s(key);
                if ((key.equals("gender") && !v.equals("男") && !v.equals("女")) || (key.equals("username") && v.isEmpty())) {
                    return o("success", false, "msg", "内容不正确");
                }
                u.addProperty(key, v);
                return o("success", true);
            }
        }
        return o("success", false, "msg", "没有要修改的内容");
    }

    private Object userUpload(Request q) {
        JsonObject u = user(q);
        byte[] img = q.files.get("imgFile");
        if (img == null || img.length == 0) {
            return o("error", "1", "message", "没有收到图片");
        }
        String name = "avatar-" + num(u, "id") + "-" + nextId++ + ".png";
        uploads.put(name, img);
        u.addProperty("logoPic", FILES + name);
        return o("error", "0", "url", FILES + name);
    }

    // ---------------------------------------------------------------- member: addresses

    /** GET/POST /me/addresses/ (list, or add when fields are sent), /me/addresses/add, /me/addresses/{id}/update|delete|defaults. */
    private Object addresses(Request q) {
        JsonObject u = user(q);
        JsonArray list = u.getAsJsonArray("addresses");
        String[] parts = q.path.substring("/me/addresses".length()).replaceAll("^/|/$", "").split("/");
        String action = parts.length == 2 ? parts[1] : q.form.containsKey("contactName") ? "add" : "list";
        if (action.equals("list")) {
            return o("msg", true, "addrs", list);
        }
        JsonObject a = action.equals("add") ? null : byId(objs(list), parseInt(parts[0]));
        if (!action.equals("add") && a == null) {
            return o("msg", false, "message", "地址不存在");
        }
        if (action.equals("delete")) {
            list.remove(a);
            if (bool(a, "defaults") && list.size() > 0) {
                list.get(0).getAsJsonObject().addProperty("defaults", true);
            }
            return o("msg", true);
        }
        if (action.equals("add") || action.equals("update")) {
            if (q.s("contactName").isEmpty() || q.s("tel").isEmpty() || q.s("address").isEmpty()) {
                return o("msg", false, "message", "请填写完整的收货信息");
            }
            if (a == null) {
                a = o("id", nextId++);
                list.add(a);
            }
            for (String k : new String[]{"contactName", "tel", "province", "city", "area", "address", "postCode", "backCode"}) {
                a.addProperty(k, q.s(k));
            }
            a.addProperty("userId", num(u, "id"));
            a.addProperty("defaults", bool(a, "defaults"));
            if (!q.s("defaults").equals("1") && !(list.size() == 1)) {
                return o("msg", true);
            }
        } else if (!action.equals("defaults")) {
            return null;
        }
        for (JsonObject other : objs(list)) {
            other.addProperty("defaults", other == a);
        }
        return o("msg", true);
    }

    // ---------------------------------------------------------------- member: shops

    private Object shopDetail(Request q) {
        JsonObject s = shop(q.i("shopId"));
        return o("status", true, "msg", "", "data", o("fanCount", fans(s), "shop", shopView(s)));
    }

    /** The company card (ShopActivity, ShopDetailsActivity): the shop with its description, fans, sales and product count. */
    private Object companyInfo(Request q) {
        JsonObject s = shop(q.i("shopId")), view = shopView(s);
        List<JsonObject> own = productsOfShop(num(s, "id"), "");
        int sales = 0;
        for (JsonObject p : own) {
            sales += num(p, "salAmount");
        }
        view.addProperty("description", str(s, "shopDesc"));
        for (String k : new String[]{"regNumber", "brandName", "mainIndustry", "mainCustomer"}) {
            view.addProperty(k, str(s, k));
        }
        return o("status", true, "msg", "", "data", o("shop", view, "fanCount", fans(s), "totalSale", sales, "totalProduct", own.size()));
    }

    /** The shop's seeded followers plus the users who keep it among their favourites. */
    private int fans(JsonObject s) {
        int fans = num(s, "fans");
        for (JsonObject f : favorites) {
            fans += str(f, "itemType").equals("SHOP") && num(f, "itemId") == num(s, "id") ? 1 : 0;
        }
        return fans;
    }

    private Object shopIsFavorite(Request q) {
        JsonObject u = userOrNull(q);
        return o("isFavorite", u != null && favorite(u, "SHOP", q.i("shopId")) != null ? "Y" : "N");
    }

    private List<JsonObject> shopsMatching(String kw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : shops) {
            if (str(s, "shopName").contains(kw) || str(s, "mainProduct").contains(kw)) {
                out.add(s);
            }
        }
        return out;
    }

    private Object shopList(Request q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : shopsMatching(q.s("shopCondition"))) {
            list.add(o("id", num(s, "id"), "shopName", str(s, "shopName"), "filePath", str(s, "filePath"), "address", fullAddress(s),
                    "mainProduct", str(s, "mainProduct"), "manageModel", str(s, "manageModel")));
        }
        return o("status", true, "data", o("shopVoList", list));
    }

    private Object shopSuggest(Request q) {
        JsonArray names = new JsonArray();
        for (JsonObject s : q.s("suggest").isEmpty() ? new ArrayList<JsonObject>() : shopsMatching(q.s("suggest"))) {
            names.add(str(s, "shopName"));
        }
        return names;
    }

    private Object shopVideos(Request q) {
        JsonObject s = shop(q.i("preOrderId", "shopId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : objs(s.get("videos"))) {
            JsonObject copy = v.deepCopy();
            copy.addProperty("shopid", num(s, "id"));
            copy.addProperty("gmtmodify", v.get("gmtcreate").getAsLong());
            list.add(copy);
        }
        return o("status", true, "data", list);
    }

    // ---------------------------------------------------------------- activity

    private Object pictures(Request q) {
        JsonElement list = pictures.get(q.s("order", "type", "pictureType").isEmpty() ? "1" : q.s("order", "type", "pictureType"));
        return o("status", true, "msg", "", "data", list == null ? new JsonArray() : list);
    }

    private Object quickOrderShops(Request q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : quickOrderShops) {
            list.add(o("shopId", num(s, "id"), "title", str(s, "shopName"), "address", fullAddress(s), "picUrl", str(s, "filePath")));
        }
        return o("status", true, "data", list);
    }

    private List<JsonObject> messagesOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (num(m, "userId") == num(u, "id")) {
                out.add(0, m);
            }
        }
        return out;
    }

    private Object letters(Request q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : page(messagesOf(user(q)), q.i("pageNo"), q.i("pageSize"))) {
            list.add(o("id", num(m, "id"), "title", str(m, "title"), "content", str(m, "content"), "gmtcreate", m.get("gmtcreate").getAsLong()));
        }
        return o("status", true, "data", list);
    }

    private Object lettersDeleteAll(Request q) {
        messages.removeAll(messagesOf(user(q)));
        return o("status", true);
    }

    private Object letterDelete(Request q) {
        return o("status", messages.remove(byId(messagesOf(user(q)), q.i("letterId"))));
    }

    // ---------------------------------------------------------------- product

    private Object productDetail(Request q) {
        JsonObject p = product(q.i("id"));
        JsonObject s = shop(num(p, "shopId"));
        JsonObject u = userOrNull(q);
        if (u == null && q.i("usrId") > 0) {
            u = byId(users, q.i("usrId"));
        }
        List<String> pics = strs(p.get("pics"));
        JsonObject item = o("id", num(p, "id"), "shopid", num(s, "id"), "merchantId", num(s, "merchantId"), "subject", str(p, "subject"),
                "itemtype", str(p, "itemtype"), "salAmount", num(p, "salAmount"), "cityname", str(p, "cityname"), "pricemode", str(p, "pricemode"),
                "price", dbl(p, "price"), "minOrder", num(p, "minOrder"), "unitNumber", num(p, "unitNumber"), "mainpic", pics.get(0),
                "picture", pics, "detailPics", p.get("detailPics"), "productnumber", str(p, "productNumber"));
        List<JsonObject> ranges = new ArrayList<>();
        for (JsonObject r : objs(p.get("ranges"))) {
            ranges.add(o("minRange", String.valueOf(num(r, "min")), "maxRange", String.valueOf(num(r, "max")), "rangePrice", fmt(dbl(r, "price")),
                    "rangeDesc", num(r, "max") == 0 ? "≥" + num(r, "min") + "件" : num(r, "min") + "-" + num(r, "max") + "件"));
        }
        double min = Double.MAX_VALUE, max = 0;
        Map<String, List<JsonObject>> byColor = new LinkedHashMap<>();
        for (JsonElement e : p.getAsJsonArray("skus")) {
            JsonObject k = e.getAsJsonObject();
            min = Math.min(min, dbl(k, "price"));
            max = Math.max(max, dbl(k, "price"));
            byColor.computeIfAbsent(str(k, "color"), c -> new ArrayList<>()).add(o("id", num(k, "id"), "itemid", num(p, "id"),
                    "picUrl", str(k, "pic"), "price", dbl(k, "price"), "stock", num(k, "stock"), "skuvalue", skuValue(k),
                    "skuValue2", str(k, "size"), "yudingNum", 0));
        }
        if ("amountPrice".equals(str(p, "pricemode")) && !ranges.isEmpty()) {
            min = Double.MAX_VALUE;
            max = 0;
            for (JsonObject r : objs(p.get("ranges"))) {
                min = Math.min(min, dbl(r, "price"));
                max = Math.max(max, dbl(r, "price"));
            }
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : byColor.entrySet()) {
            groups.add(o("skuKey1", g.getKey(), "list", g.getValue()));
        }
        List<JsonObject> cs = commentsOf(num(p, "id"));
        double stars = 0;
        for (JsonObject c : cs) {
            stars += num(c, "star");
        }
        List<JsonObject> records = purchases(num(p, "id"));
        JsonObject data = o("item", item,
                "delivery", o("deliveryMethod", str(p, "deliveryType"), "deliveryDesc", str(p, "deliveryDesc")),
                "satisFaction", o("star", cs.isEmpty() ? "0" : String.format("%.1f", stars / cs.size()), "num", String.valueOf(cs.size())),
                "skuMap", o("颜色", p.get("colors"), "尺码", p.get("sizes")),
                "rangeList", ranges,
                "pager", o("total", records.size(), "list", page(records, 1, 3)),
                "shop", o("shopName", str(s, "shopName"), "mobile", str(s, "mobile"), "shopAddr", fullAddress(s), "shopDesc", str(s, "shopDesc"),
                        "shopPic", str(s, "filePath"), "vedioNum", s.getAsJsonArray("videos").size()),
                "collecs", o("collec", u != null && favorite(u, "PRODUCT", num(p, "id")) != null ? "Y" : "N"),
                "productSkuMapVO", o("minPrice", fmt(min), "maxPrice", fmt(max), "skus", groups));
        return o("status", true, "msg", "", "data", data);
    }

    /** Purchases of a product in orders not cancelled, newest first. */
    private List<JsonObject> purchases(int productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : orders) {
            int count = 0;
            for (JsonObject l : objs(order.get("lines"))) {
                count += num(l, "productId") == productId ? num(l, "count") : 0;
            }
            if (count > 0 && !str(order, "status").equals("cancel")) {
                JsonObject u = byId(users, num(order, "userId"));
                String phone = str(u, "account");
                out.add(0, o("buyerLogo", str(u, "logoPic"), "mobile", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
                        "purchaseCount", count, "createDate", order.get("gmtCreate").getAsLong()));
            }
        }
        out.sort(Comparator.comparingLong((JsonObject r) -> r.get("createDate").getAsLong()).reversed());
        return out;
    }

    private Object purchaseRecords(Request q) {
        return o("status", true, "data", page(purchases(q.i("productId")), q.i("pageNo"), q.i("pageSize")));
    }

    private Object search(Request q) {
        String kw = q.s("subject");
        double minPrice = q.d("minPrice"), maxPrice = q.d("maxPrice");
        List<JsonObject> hits = new ArrayList<>();
        JsonObject catmap = new JsonObject();
        for (JsonObject p : products) {
            if (!str(p, "subject").contains(kw)) {
                continue;
            }
            String cat = String.valueOf(num(p, "categoryId"));
            if (categories.has(cat)) {
                catmap.add(cat, categories.get(cat));
            }
            if ((minPrice < 0 || dbl(p, "price") >= minPrice) && (maxPrice <= 0 || dbl(p, "price") <= maxPrice)
                    && (q.i("catId") == 0 || num(p, "categoryId") == q.i("catId"))
                    && (q.i("brandId") == 0 || num(p, "brandId") == q.i("brandId"))
                    && (q.i("cityId") == 0 || num(p, "cityId") == q.i("cityId"))
                    && (q.i("minOrder") == 0 || num(p, "minOrder") <= q.i("minOrder"))) {
                hits.add(p);
            }
        }
        JsonObject data = productPage(hits, q);
        return o("result", "success", "data", data, "productParam", o("catmap", catmap, "catId", q.i("catId"), "from", q.i("from"), "count", q.i("count")));
    }

    /** Sorts by orderColum (1 sales, 2 price, 3 newest, else listing order) and orderType (1 = descending price), then pages by from/count. */
    private JsonObject productPage(List<JsonObject> list, Request q) {
        String col = q.s("orderColum");
        Comparator<JsonObject> c = Comparator.comparingInt(p -> num(p, "id"));
        if (col.equals("1")) {
            c = Comparator.comparingInt((JsonObject p) -> num(p, "salAmount")).reversed();
        } else if (col.equals("2")) {
            c = Comparator.comparingDouble(p -> dbl(p, "price"));
            c = q.s("orderType").equals("1") ? c.reversed() : c;
        } else if (col.equals("3")) {
            c = Comparator.comparingLong((JsonObject p) -> p.get("gmtcreate").getAsLong()).reversed();
        }
        list.sort(c);
        int size = q.i("count") > 0 ? q.i("count") : 10;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : page(list, q.i("from"), size)) {
            JsonObject s = shop(num(p, "shopId"));
            rows.add(o("id", num(p, "id"), "subject", str(p, "subject"), "productnumber", str(p, "productNumber"), "mainpic", strs(p.get("pics")).get(0),
                    "shopid", num(s, "id"), "merchantId", num(s, "merchantId"), "status", "online", "itemtype", str(p, "itemtype"),
                    "pricemode", str(p, "pricemode"), "price", dbl(p, "price"), "minOrder", num(p, "minOrder"), "salAmount", num(p, "salAmount"),
                    "categoryid", num(p, "categoryId"), "brandid", num(p, "brandId"), "cityid", num(p, "cityId"), "cityname", str(p, "cityname"),
                    "gmtcreate", p.get("gmtcreate").getAsLong()));
        }
        return o("currentPage", Math.max(1, q.i("from")), "pageSize", size, "pageCount", (list.size() + size - 1) / size, "total", list.size(), "list", rows);
    }

    private Object productNames(Request q) {
        JsonArray names = new JsonArray();
        for (JsonObject p : products) {
            if (!q.s("name").isEmpty() && str(p, "subject").contains(q.s("name")) && names.size() < 10) {
                names.add(str(p, "subject"));
            }
        }
        return names;
    }

    private Object brands(Request q) {
        Map<String, List<JsonObject>> byLetter = new TreeMap<>();
        for (JsonObject b : brands) {
            byLetter.computeIfAbsent(str(b, "letter"), k -> new ArrayList<>())
                    .add(o("id", num(b, "id"), "brandName", str(b, "brandName"), "brandLogo", str(b, "brandLogo")));
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : byLetter.entrySet()) {
            groups.add(o("firstName", g.getKey(), "data", g.getValue()));
        }
        return o("status", true, "data", groups);
    }

    private List<JsonObject> productsOfShop(int shopId, String subject) {
        shop(shopId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) {
            if (num(p, "shopId") == shopId && str(p, "subject").contains(subject)) {
                out.add(p);
            }
        }
        return out;
    }

    private Object shopProducts(Request q) {
        JsonObject page = productPage(productsOfShop(q.i("shopId"), ""), q);
        return o("code", "200", "data", o("data", page));
    }

    private Object shopSearch(Request q) {
        return o("status", true, "msg", "", "data", productPage(productsOfShop(q.i("shopId"), q.s("subject")), q));
    }

    private Object shopReplenishment(Request q) {
        JsonObject s = shop(q.i("shopId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : productsOfShop(num(s, "id"), "")) {
            if (str(p, "productNumber").contains(q.s("productNumber"))) {
                rows.add(o("productId", num(p, "id"), "productNumber", str(p, "productNumber"), "productName", str(p, "subject"),
                        "merchantId", num(s, "merchantId"), "shopId", num(s, "id"), "itemType", str(p, "itemtype")));
            }
        }
        JsonObject shopView = o("shopName", str(s, "shopName"), "shopType", str(s, "shopType"), "city", str(s, "city"),
                "favoriteNumber", fans(s), "backgroundPic", str(s, "backgroundPic"), "filePath", str(s, "filePath"));
        return o("status", true, "data", o("shop", shopView, "pager", o("total", rows.size(), "list", page(rows, q.i("pageNo"), q.i("pageSize")))));
    }

    private Object orderReplenishment(Request q) {
        JsonObject order = order(user(q), q.i("orderId"));
        List<JsonObject> rows = new ArrayList<>();
        for (Integer pid : group(objs(order.get("lines")), l -> num(l, "productId")).keySet()) {
            JsonObject p = product(pid);
            rows.add(o("productId", pid, "productName", str(p, "subject"), "mainPicture", strs(p.get("pics")).get(0), "minOrder", num(p, "minOrder")));
        }
        return o("status", true, "data", o("list", page(rows, q.i("pageNo"), q.i("pageSize"))));
    }

    // ---------------------------------------------------------------- cart and favourites

    private Object cartAdd(Request q) {
        JsonObject u = user(q);
        JsonObject p = product(q.i("productId"));
        if (objs(parse(q.s("jsonSku"))).isEmpty()) {
            return o("status", false, "msg", "请选择商品数量");
        }
        for (JsonObject w : objs(parse(q.s("jsonSku")))) {
            JsonObject k = skus.get(num(w, "skuId"));
            int count = num(w, "count");
            if (k == null || num(k, "productId") != num(p, "id") || count <= 0) {
                throw new Refused("商品规格不存在");
            }
            JsonObject line = cartLine(u, num(k, "id"));
            int total = count + (line == null ? 0 : num(line, "count"));
            if (total > num(k, "stock")) {
                throw new Refused("库存不足");
            }
            if (line == null) {
                cart.add(o("userId", num(u, "id"), "skuId", num(k, "id"), "count", total));
            } else {
                line.addProperty("count", total);
            }
        }
        return o("status", true, "msg", "加入进货车成功");
    }

    private JsonObject cartLine(JsonObject u, int skuId) {
        for (JsonObject l : cart) {
            if (num(l, "userId") == num(u, "id") && num(l, "skuId") == skuId) {
                return l;
            }
        }
        return null;
    }

    private Object cartList(Request q) {
        JsonObject u = user(q);
        String type = q.s("productType");
        List<int[]> wanted = new ArrayList<>();
        for (JsonObject l : cart) {
            JsonObject p = product(num(skus.get(num(l, "skuId")), "productId"));
            if (num(l, "userId") == num(u, "id") && (type.isEmpty() || str(p, "itemtype").equals(type))) {
                wanted.add(new int[]{num(l, "skuId"), num(l, "count")});
            }
        }
        List<JsonObject> shopsOut = new ArrayList<>();
        for (List<Line> shopLines : group(lines(wanted), l -> num(l.p, "shopId")).values()) {
            JsonObject s = shop(num(shopLines.get(0).p, "shopId"));
            List<JsonObject> productsOut = new ArrayList<>();
            for (List<Line> pl : group(shopLines, l -> num(l.p, "id")).values()) {
                JsonObject p = pl.get(0).p;
                List<JsonObject> skuOut = new ArrayList<>(), rangeOut = new ArrayList<>();
                for (Line l : pl) {
                    skuOut.add(o("productId", num(p, "id"), "skuId", num(l.sku, "id"), "count", l.count, "isSelected", "no",
                            "skuValue", skuValue(l.sku), "price", l.price, "stock", num(l.sku, "stock")));
                }
                for (JsonObject r : objs(p.get("ranges"))) {
                    rangeOut.add(o("minNums", num(r, "min"), "maxNums", num(r, "max"), "price", dbl(r, "price")));
                }
                productsOut.add(o("productId", num(p, "id"), "isSelected", "no", "productName", str(p, "subject"), "mainPic", strs(p.get("pics")).get(0),
                        "price", pl.get(0).price, "status", "online", "minOrder", num(p, "minOrder"), "productType", str(p, "itemtype"),
                        "pricemode", str(p, "pricemode"), "isShowPrice", "Y", "canTrade", "Y", "skus", skuOut, "priceRangeList", rangeOut));
            }
            shopsOut.add(o("merchantId", num(s, "merchantId"), "shopId", num(s, "id"), "shopName", str(s, "shopName"), "isSelected", "no",
                    "shopStatus", "normal", "supportInvoice", bool(s, "supportInvoice"), "products", productsOut));
        }
        return o("msg", "", "items", o("userId", num(u, "id"), "shops", shopsOut));
    }

    private Object cartDelete(Request q) {
        JsonObject u = user(q);
        JsonObject query = parse(q.s("jsonUserQuery")).getAsJsonObject();
        for (JsonObject s : objs(query.get("shops"))) {
            for (JsonObject p : objs(s.get("products"))) {
                List<String> wanted = strs(p.get("skus"));
                cart.removeIf(l -> num(l, "userId") == num(u, "id") && num(skus.get(num(l, "skuId")), "productId") == num(p, "productId")
                        && (wanted.isEmpty() || wanted.contains(String.valueOf(num(l, "skuId")))));
            }
        }
        return o("status", true, "msg", "删除成功");
    }

    private JsonObject favorite(JsonObject u, String type, int itemId) {
        for (JsonObject f : favorites) {
            if (num(f, "userId") == num(u, "id") && str(f, "itemType").equals(type) && num(f, "itemId") == itemId) {
                return f;
            }
        }
        return null;
    }

    private void addFavorite(JsonObject u, String type, int itemId, String name) {
        if (type.equals("SHOP")) {
            shop(itemId);
        } else {
            product(itemId);
        }
        if (favorite(u, type, itemId) == null) {
            favorites.add(o("userId", num(u, "id"), "itemType", type, "itemId", itemId, "itemName", name));
        }
    }

    private Object favoriteAdd(Request q) {
        String type = q.s("itemType").equals("SHOP") ? "SHOP" : "PRODUCT";
        addFavorite(user(q), type, q.i("itemId"), q.s("itemName"));
        return o("status", true, "msg", "收藏成功");
    }

    private Object favoriteBatchAdd(Request q) {
        JsonObject u = user(q);
        for (JsonObject item : objs(parse(q.s("jsonProducts")))) {
            // skuIds lists every selected SKU in the cart; a product goes in only if one of them is its own.
            for (String skuId : strs(item.get("skuIds"))) {
                JsonObject k = skus.get(parseInt(skuId));
                if (k != null && num(k, "productId") == num(item, "itemId")) {
                    addFavorite(u, "PRODUCT", num(item, "itemId"), str(item, "itemName"));
                    break;
                }
            }
        }
        return o("msg", "OK");
    }

    private Object favoriteDelete(Request q) {
        JsonObject u = user(q);
        for (String id : strs(parse(q.s("jsonIdArray")))) {
            favorites.remove(favorite(u, q.s("itemType"), parseInt(id)));
        }
        return o("status", true, "msg", "已取消收藏");
    }

    private Object favoriteList(Request q) {
        JsonObject u = user(q);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : favorites) {
            if (num(f, "userId") != num(u, "id") || !str(f, "itemType").equals(q.s("itemType"))) {
                continue;
            }
            JsonObject item;
            if (str(f, "itemType").equals("SHOP")) {
                JsonObject s = shop(num(f, "itemId"));
                item = o("shopName", str(s, "shopName"), "filePath", str(s, "filePath"), "address", fullAddress(s));
            } else {
                JsonObject p = product(num(f, "itemId"));
                item = o("productName", str(p, "subject"), "productPrice", dbl(p, "price"), "mainPic", strs(p.get("pics")).get(0),
                        "shopName", str(shop(num(p, "shopId")), "shopName"));
            }
            rows.add(0, o("itemId", num(f, "itemId"), "itemName", str(f, "itemName"), "itemType", str(f, "itemType"), "item", item));
        }
        int size = q.i("pageSize") > 0 ? q.i("pageSize") : 10;
        return o("msg", "OK", "page", o("totalPage", (rows.size() + size - 1) / size), "items", page(rows, q.i("curPage"), size));
    }

    // ---------------------------------------------------------------- comments

    private List<JsonObject> commentsOf(int productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (num(c, "productId") == productId) {
                out.add(0, c);
            }
        }
        return out;
    }

    /** commentFlag 1/2/3 = good (4-5 stars), medium (3), bad (1-2); anything else = all. */
    private Object commentList(Request q) {
        List<JsonObject> all = commentsOf(q.i("productId")), shown = new ArrayList<>();
        int[] counts = new int[4];
        double[] sums = new double[4];
        for (JsonObject c : all) {
            int star = num(c, "star"), kind = star >= 4 ? 1 : star == 3 ? 2 : 3;
            counts[kind]++;
            sums[0] += star;
            sums[1] += num(c, "descriptionMatch");
            sums[2] += num(c, "serviceAttitude");
            sums[3] += num(c, "arriveSpeed");
            if (!q.s("commentFlag").matches("[123]") || q.i("commentFlag") == kind) {
                shown.add(o("username", str(c, "username"), "content", str(c, "content"), "createTime", str(c, "createTime"),
                        "skuValue", str(c, "skuValue"), "productCount", num(c, "productCount"), "star", star));
            }
        }
        int n = Math.max(1, all.size());
        JsonObject satisfaction = o("sumStar", money(sums[0] / n), "sumDescriptionMatch", money(sums[1] / n),
                "sumServiceAttitude", money(sums[2] / n), "sumArriveSpeed", money(sums[3] / n));
        return o("msg", "OK", "items", o("satisfaction", satisfaction, "goodCommentCount", counts[1], "mediumCommentCount", counts[2],
                "badCommentCount", counts[3], "commentList", page(shown, q.i("curPage"), q.i("pageSize"))));
    }

    private Object commentAdd(Request q) {
        JsonObject u = user(q);
        JsonObject in = parse(q.s("commentJson")).getAsJsonObject();
        JsonObject order = findOrder(u, num(in, "orderId"));
        if (order == null || !str(order, "status").equals("success") || bool(order, "commented")) {
            return o("success", false, "msg", "该订单不能评价");
        }
        String name = str(u, "nickname").isEmpty() ? str(u, "username") : str(u, "nickname");
        Map<Integer, List<JsonObject>> bought = group(objs(order.get("lines")), l -> num(l, "productId"));
        for (JsonObject c : objs(in.get("productInfoList"))) {
            if (!bought.containsKey(num(c, "productId"))) {
                continue;
            }
            String anonymous = str(c, "isAnonymous");
            int count = 0;
            String skuValue = "";
            for (JsonObject k : objs(c.get("skuInfoList"))) {
                count += num(k, "productCount");
                skuValue = skuValue.isEmpty() ? str(k, "skuValue") : skuValue;
            }
            comments.add(o("productId", num(c, "productId"), "userId", num(u, "id"),
                    "username", anonymous.matches("Y|y|true|1") ? name.substring(0, Math.min(1, name.length())) + "***" : name,
                    "content", str(c, "content"), "star", num(c, "star"), "descriptionMatch", num(c, "descriptionMatch"),
                    "serviceAttitude", num(c, "serviceAttitude"), "arriveSpeed", num(c, "arriveSpeed"),
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "skuValue", skuValue, "productCount", count));
        }
        order.addProperty("commented", true);
        return o("success", true);
    }

    // ---------------------------------------------------------------- orders: pricing

    /** One priced order or cart line. */
    private static class Line {
        JsonObject p, sku;
        int count;
        double price;
    }

    /** Merges {skuId,count} pairs into lines; the unit price follows the tier of the product's total count (amountPrice) or the SKU price. */
    private List<Line> lines(List<int[]> wanted) {
        Map<Integer, Line> bySku = new LinkedHashMap<>();
        Map<Integer, Integer> perProduct = new HashMap<>();
        for (int[] w : wanted) {
            JsonObject k = skus.get(w[0]);
            if (k == null || w[1] <= 0) {
                throw new Refused("商品规格不存在");
            }
            Line l = bySku.computeIfAbsent(w[0], id -> new Line());
            l.sku = k;
            l.p = product(num(k, "productId"));
            l.count += w[1];
            perProduct.merge(num(l.p, "id"), w[1], Integer::sum);
        }
        List<Line> out = new ArrayList<>();
        for (List<Line> pl : group(new ArrayList<>(bySku.values()), l -> num(l.p, "id")).values()) {
            for (Line l : pl) {
                l.price = unitPrice(l.p, l.sku, perProduct.get(num(l.p, "id")));
                out.add(l);
            }
        }
        return out;
    }

    private double unitPrice(JsonObject p, JsonObject sku, int productCount) {
        List<JsonObject> ranges = objs(p.get("ranges"));
        if (!str(p, "pricemode").equals("amountPrice") || ranges.isEmpty()) {
            return dbl(sku, "price");
        }
        JsonObject hit = ranges.get(0);
        for (JsonObject r : ranges) {
            if (productCount >= num(r, "min") && (num(r, "max") == 0 || productCount <= num(r, "max"))) {
                hit = r;
            }
        }
        return dbl(hit, "price");
    }

    /** Freight: each product whose delivery type is buyer-pays adds its fee once. */
    private double freight(List<Line> lines) {
        double fee = 0;
        for (List<Line> pl : group(lines, l -> num(l.p, "id")).values()) {
            fee += str(pl.get(0).p, "deliveryType").equals("买家承担运费") ? dbl(pl.get(0).p, "deliverFee") : 0;
        }
        return fee;
    }

    private static double goods(List<Line> lines) {
        double sum = 0;
        for (Line l : lines) {
            sum += l.price * l.count;
        }
        return sum;
    }

    /** The {skuId,count} pairs of the order JSON the app submits ("items" with skuId/count, or "skuList"). */
    private static List<int[]> wanted(JsonObject entry) {
        List<int[]> out = new ArrayList<>();
        for (JsonObject i : objs(entry.has("items") ? entry.get("items") : entry.get("skuList"))) {
            out.add(new int[]{num(i, "skuId"), num(i, "count")});
        }
        return out;
    }

    private Object orderPreview(Request q) {
        JsonObject u = user(q);
        JsonObject addr = address(u, q.i("addressId"));
        List<Line> all = new ArrayList<>();
        for (JsonObject m : objs(parse(q.s("orderJson")).getAsJsonObject().get("merchantList"))) {
            all.addAll(lines(wanted(m)));
        }
        if (all.isEmpty()) {
            throw new Refused("没有要结算的商品");
        }
        List<JsonObject> shopsOut = new ArrayList<>();
        double sumGoods = 0, sumFreight = 0;
        int pieces = 0;
        for (List<Line> sl : group(all, l -> num(l.p, "shopId")).values()) {
            JsonObject s = shop(num(sl.get(0).p, "shopId"));
            List<JsonObject> productsOut = new ArrayList<>();
            int shopPieces = 0;
            for (List<Line> pl : group(sl, l -> num(l.p, "id")).values()) {
                JsonObject p = pl.get(0).p;
                List<JsonObject> skuOut = new ArrayList<>();
                for (Line l : pl) {
                    skuOut.add(o("skuId", num(l.sku, "id"), "count", l.count, "price", l.price, "skuValue", skuValue(l.sku)));
                    shopPieces += l.count;
                }
                productsOut.add(o("productId", num(p, "id"), "productName", str(p, "subject"), "mainPic", strs(p.get("pics")).get(0),
                        "deliveryType", str(p, "deliveryType"), "deliverFee", freight(pl), "deliveryFeeRate", p.get("deliveryFeeRate"), "skus", skuOut));
            }
            double g = goods(sl), f = freight(sl);
            sumGoods += g;
            sumFreight += f;
            pieces += shopPieces;
            shopsOut.add(o("merchantId", num(s, "merchantId"), "shopId", num(s, "id"), "shopName", str(s, "shopName"), "message", "",
                    "shopTotalPrice", money(g + f), "shopProductPrice", money(g), "shopDeliveryFee", money(f),
                    "shopTotalPieces", shopPieces, "shopSkuKindCount", sl.size(), "products", productsOut));
        }
        JsonObject cargo = o("sumTotalPrice", money(sumGoods + sumFreight), "sumDeliveryFee", money(sumFreight), "sumProductPrice", money(sumGoods),
                "sumSkuKindCount", all.size(), "sumTotalPieces", pieces, "shops", shopsOut);
        return o("status", true, "data", o("userAddressVo", addr, "cargoVo", cargo));
    }

    // ---------------------------------------------------------------- orders: create, list, act

    private JsonObject newOrder(int id, JsonObject u, JsonObject addr, List<Line> lines, String status, String payType, String type, String message, long time) {
        JsonObject s = shop(num(lines.get(0).p, "shopId"));
        JsonArray ls = new JsonArray();
        for (Line l : lines) {
            ls.add(o("productId", num(l.p, "id"), "skuId", num(l.sku, "id"), "productName", str(l.p, "subject"), "productType", str(l.p, "itemtype"),
                    "pic", str(l.sku, "pic"), "color", str(l.sku, "color"), "size", str(l.sku, "size"), "price", money(l.price),
                    "count", l.count, "refundId", 0, "refundStatus", ""));
        }
        double g = goods(lines), f = freight(lines);
        return o("id", id, "userId", num(u, "id"), "shopId", num(s, "id"), "merchantId", num(s, "merchantId"), "shopName", str(s, "shopName"),
                "status", status, "payType", payType.isEmpty() ? "payonline" : payType, "orderType", type, "preOrderId", 0,
                "addressId", num(addr, "id"), "buyerName", str(addr, "contactName"), "buyerMobile", str(addr, "tel"),
                "address", str(addr, "province") + str(addr, "city") + str(addr, "area") + str(addr, "address"), "message", message,
                "gmtCreate", time, "productPrice", money(g), "carriage", money(f), "totalPrice", money(g + f), "deposit", 0,
                "refundId", 0, "refundStatus", "", "commented", false, "delivery", new JsonArray(), "lines", ls);
    }

    /** Builds one order per shop from the submitted "data" array; refuses all if any line is unknown or over stock. */
    private List<JsonObject> ordersFrom(Request q, JsonObject u, String status, boolean takeStock) {
        JsonObject addr = address(u, q.i("address_id"));
        if (addr == null) {
            throw new Refused("请选择收货地址");
        }
        List<List<Line>> groups = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        List<String> types = new ArrayList<>();
        Map<Integer, Integer> need = new HashMap<>();
        for (JsonObject entry : objs(parse(q.s("data")))) {
            for (List<Line> sl : group(lines(wanted(entry)), l -> num(l.p, "shopId")).values()) {
                groups.add(sl);
                notes.add(str(entry, "message"));
                types.add(str(objs(entry.has("items") ? entry.get("items") : entry.get("skuList")).get(0), "type"));
                for (Line l : sl) {
                    need.merge(num(l.sku, "id"), l.count, Integer::sum);
                }
            }
        }
        if (groups.isEmpty()) {
            throw new Refused("没有要提交的商品");
        }
        for (Map.Entry<Integer, Integer> n : need.entrySet()) {
            JsonObject k = skus.get(n.getKey());
            if (takeStock && n.getValue() > num(k, "stock")) {
                throw new Refused("库存不足：" + str(product(num(k, "productId")), "subject") + " " + str(k, "color") + " " + str(k, "size"));
            }
        }
        List<JsonObject> made = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            made.add(newOrder(nextId++, u, addr, groups.get(i), status, q.s("pay_style"), types.get(i), notes.get(i), System.currentTimeMillis()));
            for (Line l : groups.get(i)) {
                if (takeStock) {
                    l.sku.addProperty("stock", num(l.sku, "stock") - l.count);
                    l.p.addProperty("salAmount", num(l.p, "salAmount") + l.count);
                }
                if (q.s("from").equals("cargo")) {
                    cart.remove(cartLine(u, num(l.sku, "id")));
                }
            }
        }
        return made;
    }

    private Object orderCreate(Request q) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject order : ordersFrom(q, user(q), "wait_buyer_pay_all", true)) {
            orders.add(order);
            ids.add(num(order, "id"));
        }
        return o("status", true, "data", o("orderIds", ids), "msg", "");
    }

    private Object preorderCreate(Request q) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonObject pre : ordersFrom(q, user(q), "wait_seller_confirm", false)) {
                preorders.add(pre);
                ids.add(num(pre, "id"));
            }
        } catch (Refused e) {
            return o("result", "false", "message", o("global", e.getMessage(), "field", new JsonObject()));
        }
        return o("result", "true", "data", o("checkPass", true, "hasCreateOrder", false, "orderId", join(ids)),
                "message", o("global", "", "field", new JsonObject()));
    }

    private JsonObject findOrder(JsonObject u, int id) {
        for (JsonObject order : orders) {
            if (num(order, "id") == id && num(order, "userId") == num(u, "id")) {
                return order;
            }
        }
        return null;
    }

    private JsonObject order(JsonObject u, int id) {
        JsonObject order = findOrder(u, id);
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    private static boolean hasOpenRefund(JsonObject order) {
        for (JsonObject l : objs(order.get("lines"))) {
            if (OPEN_REFUND.contains(str(l, "refundStatus"))) {
                return true;
            }
        }
        return false;
    }

    /** Statuses as the order tabs send them; exchange_goods = orders with a refund under way. */
    private static boolean inStatuses(JsonObject order, List<String> wanted) {
        return wanted.isEmpty() || wanted.contains(str(order, "status")) || (wanted.contains("exchange_goods") && hasOpenRefund(order));
    }

    private Object orderList(Request q) {
        JsonObject u = user(q);
        List<String> statuses = split(q.s("orderStatusList"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject order : orders) {
            if (num(order, "userId") == num(u, "id") && inStatuses(order, statuses)
                    && (q.i("preOrderId") == 0 || num(order, "preOrderId") == q.i("preOrderId") || num(order, "id") == q.i("preOrderId"))) {
                hits.add(0, order);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : page(hits, q.i("page_no"), q.i("page_size"))) {
            rows.add(orderResult(order));
        }
        return o("status", true, "data", o("total_count", hits.size(), "result", rows));
    }

    private JsonObject orderResult(JsonObject order) {
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> g : group(objs(order.get("lines")), l -> num(l, "productId")).entrySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject l : g.getValue()) {
                items.add(o("skuId", num(l, "skuId"), "productId", num(l, "productId"), "productName", str(l, "productName"),
                        "productType", str(l, "productType"), "skuPic", str(l, "pic"), "skuVal", Arrays.asList(str(l, "color"), str(l, "size")),
                        "skuValue", skuValue(l), "price", dbl(l, "price"), "count", num(l, "count"), "refundId", num(l, "refundId"),
                        "refundStatus", str(l, "refundStatus")));
            }
            groups.add(o("productId", g.getKey(), "items", items));
        }
        return o("id", num(order, "id"), "shopId", num(order, "shopId"), "merchantId", num(order, "merchantId"), "shopName", str(order, "shopName"),
                "buyerId", num(order, "userId"), "payType", str(order, "payType"), "orderType", str(order, "orderType"),
                "preOrderStatus", str(order, "status"), "preOrderId", num(order, "preOrderId"), "addressId", num(order, "addressId"),
                "refundId", num(order, "refundId"), "refundStatus", str(order, "refundStatus"), "carriagePrice", dbl(order, "carriage"),
                "totalPrice", dbl(order, "totalPrice"), "deposit", dbl(order, "deposit"), "commented", bool(order, "commented"),
                "needInvoice", order.has("invoice"), "gmtCreate", order.get("gmtCreate").getAsLong(), "orderItemGroups", groups);
    }

    private Object orderMerge(Request q) {
        JsonObject u = user(q);
        List<String> ids = split(q.s("orderIds", "orderId"));
        List<JsonObject> found = new ArrayList<>(), details = new ArrayList<>(), results = new ArrayList<>();
        double total = 0;
        for (JsonObject order : orders) {
            if (num(order, "userId") == num(u, "id") && (ids.contains(str(order, "id")) || ids.contains(str(order, "preOrderId")))) {
                found.add(order);
                // What the pay route charges now; an order with nothing due reports its total (order details show it).
                total += due(order, "") < 0 ? dbl(order, "totalPrice") : due(order, "");
                details.add(orderDetail(order));
                results.add(orderResult(order));
            }
        }
        if (found.isEmpty()) {
            throw new Refused("订单不存在");
        }
        return o("status", true, "data", o("totalPay", money(total), "orders", details, "total_count", found.size(), "result", results));
    }

    private JsonObject orderDetail(JsonObject order) {
        List<JsonObject> products = new ArrayList<>(), merged = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> g : group(objs(order.get("lines")), l -> num(l, "productId")).entrySet()) {
            List<JsonObject> skuRows = new ArrayList<>();
            for (JsonObject l : g.getValue()) {
                skuRows.add(o("skuId", num(l, "skuId"), "productId", num(l, "productId"), "title", str(l, "productName"), "pic", str(l, "pic"),
                        "unitPrice", fmt(dbl(l, "price")), "count", num(l, "count"), "skuVals", Arrays.asList(str(l, "color"), str(l, "size")),
                        "refundStatus", str(l, "refundStatus")));
                merged.add(o("id", num(l, "skuId"), "productId", num(l, "productId"), "refundId", num(l, "refundId"), "refundStatus", str(l, "refundStatus"),
                        "title", str(l, "productName"), "pic", str(l, "pic"), "skuPrice", dbl(l, "price"), "skuAmount", num(l, "count"),
                        "skuVals", Arrays.asList(str(l, "size"), str(l, "color"))));
            }
            products.add(o("productId", g.getKey(), "skus", skuRows));
        }
        return o("id", num(order, "id"), "shopName", str(order, "shopName"), "orderStatus", str(order, "status"), "payStyle", str(order, "payType"),
                "gmtCreate", order.get("gmtCreate").getAsLong(), "carriage", dbl(order, "carriage"), "totalPrice", dbl(order, "totalPrice"),
                "refundStatus", str(order, "refundStatus"), "supportInvoice", bool(shop(num(order, "shopId")), "supportInvoice"),
                "hasApplyInvoice", order.has("invoice"), "canModifyInvoice", false, "hasComment", bool(order, "commented"),
                "buyer", o("buyerName", str(order, "buyerName"), "buyerMobile", str(order, "buyerMobile"), "address", str(order, "address")),
                "delivery", order.get("delivery"), "products", products, "mergedSkuVO", merged);
    }

    private Object preorderList(Request q) {
        JsonObject u = user(q);
        List<String> statuses = split(q.s("orderStatusList"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pre : preorders) {
            if (num(pre, "userId") == num(u, "id") && (statuses.isEmpty() || statuses.contains(str(pre, "status")))) {
                hits.add(0, pre);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pre : page(hits, q.i("page_no"), q.i("page_size"))) {
            List<JsonObject> items = new ArrayList<>();
            int count = 0;
            for (JsonObject l : objs(pre.get("lines"))) {
                count += num(l, "count");
                items.add(o("productId", num(l, "productId"), "skuId", num(l, "skuId"), "productName", str(l, "productName"), "productImage", str(l, "pic"),
                        "price", dbl(l, "price"), "count", num(l, "count"), "skuValueList", Arrays.asList(str(l, "color"), str(l, "size"))));
            }
            rows.add(o("id", num(pre, "id"), "userId", num(u, "id"), "buyerId", num(u, "id"), "buyerName", str(pre, "buyerName"),
                    "buyerPhone", str(pre, "buyerMobile"), "buyerAddress", str(pre, "address"), "shopName", str(pre, "shopName"),
                    "carriagePrice", dbl(pre, "carriage"), "totalPrice", dbl(pre, "totalPrice"), "totalCount", count, "payType", str(pre, "payType"),
                    "gmtCreate", pre.get("gmtCreate").getAsLong() / 1000, "preOrderStatus", str(pre, "status"), "orderItemGroups", items));
        }
        return o("status", true, "data", rows);
    }

    private Object preorderCancel(Request q) {
        JsonObject u = user(q);
        for (JsonObject pre : preorders) {
            if (num(pre, "id") == q.i("preorderId", "preOrderId") && num(pre, "userId") == num(u, "id")
                    && (str(pre, "status").equals("wait_seller_confirm") || str(pre, "status").equals("seller_confirmed"))) {
                pre.addProperty("status", "cancel");
                pre.addProperty("cancelReasonType", q.s("reason"));
                return o("status", true);
            }
        }
        return o("status", false, "msg", "该意向单不能取消");
    }

    /** Cancels an unpaid order and puts its stock back. */
    private Object orderCancel(Request q) {
        JsonObject order = order(user(q), q.i("order_id"));
        if (!str(order, "status").startsWith("wait_buyer_pay")) {
            return o("status", false, "msg", "该订单不能取消");
        }
        order.addProperty("status", "cancel");
        order.addProperty("cancelReasonType", q.s("cancel_reason_type"));
        order.addProperty("cancelReasonMessage", q.s("cancel_reason_msg"));
        for (JsonObject l : objs(order.get("lines"))) {
            JsonObject k = skus.get(num(l, "skuId"));
            k.addProperty("stock", num(k, "stock") + num(l, "count"));
        }
        return o("status", true, "msg", "");
    }

    /** The amount due at the given stage (all, deposit, rest; empty = the order's own stage), or -1 if the order is not waiting for it. */
    private static double due(JsonObject order, String stage) {
        String status = str(order, "status");
        String own = status.equals("wait_buyer_pay_all") ? "all" : status.equals("wait_buyer_pay_deposit") ? "deposit"
                : status.equals("wait_buyer_pay_rest") ? "rest" : "";
        if (own.isEmpty() || !(stage.isEmpty() || stage.equals(own))) {
            return -1;
        }
        return own.equals("all") ? dbl(order, "totalPrice") : own.equals("deposit") ? dbl(order, "deposit") : dbl(order, "totalPrice") - dbl(order, "deposit");
    }

    /**
     * payUrl and mergePayUrl: the order string the app hands to the Alipay / WeChat SDK. Payment
     * itself is theirs; nothing here marks an order paid.
     */
    private Object pay(Request q) throws UnsupportedEncodingException {
        JsonObject u = user(q);
        List<String> ids = split(q.s("orderIds", "orderId"));
        double amount = 0;
        String subject = "";
        for (String id : ids) {
            JsonObject order = order(u, parseInt(id));
            double d = due(order, q.s("orderPayType"));
            if (d < 0) {
                throw new Refused("订单" + id + "当前不需要支付");
            }
            amount += d;
            subject = str(order, "shopName");
        }
        if (ids.isEmpty()) {
            throw new Refused("订单不存在");
        }
        String tradeNo = join(ids).replace(",", "_") + "_" + System.currentTimeMillis();
        String data;
        // The app and partner ids here are fixed, and each sign is a bare SHA-256 hex digest with
        // no merchant key, whereas Alipay and WeChat Pay accept only order strings signed with the
        // merchant's private or API key, so neither SDK can complete a real payment with them.
        if (q.s("payCompany").equals("wxpay")) {
            JsonObject wx = o("appid", "wx-baobao", "partnerid", "baobao", "prepayid", "wx" + tradeNo, "noncestr", Long.toHexString(random.nextLong()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
            wx.addProperty("sign", sha256(wx.toString()));
            data = wx.toString();
        } else {
            String biz = o("out_trade_no", tradeNo, "total_amount", fmt(amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY").toString();
            data = "app_id=baobao&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(biz, "UTF-8");
            data += "&sign=" + sha256(data);
        }
        return o("status", true, "data", data);
    }

    private Object confirmReceipt(Request q) {
        JsonObject order = order(user(q), q.i("order_id"));
        if (!str(order, "status").equals("wait_buyer_receive")) {
            return o("status", false, "msg", "当前订单不能确认收货");
        }
        order.addProperty("status", "success");
        order.addProperty("gmtCompleted", System.currentTimeMillis());
        return o("status", true, "msg", "确认收货成功");
    }

    private Object orderStatistic(Request q) {
        JsonObject u = user(q);
        int[] n = new int[7];
        for (JsonObject order : orders) {
            if (num(order, "userId") != num(u, "id")) {
                continue;
            }
            String s = str(order, "status");
            n[0] += s.startsWith("wait_buyer_pay") ? 1 : 0;
            n[1] += s.equals("wait_buyer_pay_deposit") ? 1 : 0;
            n[2] += s.equals("wait_buyer_pay_rest") ? 1 : 0;
            n[3] += s.equals("wait_seller_send") ? 1 : 0;
            n[4] += s.equals("wait_buyer_receive") ? 1 : 0;
            n[5] += s.equals("success") && !bool(order, "commented") ? 1 : 0;
            n[6] += hasOpenRefund(order) ? 1 : 0;
        }
        return o("status", true, "data", o("waitPayNumber", n[0], "waitPayDepositNumber", n[1], "waitPayRestNumber", n[2], "waitSendNumber", n[3],
                "waitClaimStatusesNumber", n[4], "waitCommentNumber", n[5], "exchangeNumber", n[6]));
    }

    // ---------------------------------------------------------------- refunds

    private JsonObject refund(JsonObject u, int id) {
        for (JsonObject r : refunds) {
            if (num(r, "id") == id && num(r, "userId") == num(u, "id")) {
                return r;
            }
        }
        throw new Refused("售后申请不存在");
    }

    /** Freight still refundable on the order: its carriage less what other open refunds claim. */
    private double carriageLeft(JsonObject order, JsonObject except) {
        double left = dbl(order, "carriage");
        for (JsonObject r : refunds) {
            if (r != except && num(r, "orderId") == num(order, "id") && !str(r, "status").equals("refund_close")) {
                left -= dbl(r, "carriage");
            }
        }
        return money(Math.max(0, left));
    }

    private Object refundLimits(Request q) {
        JsonObject u = user(q);
        JsonObject order = order(u, q.i("orderId", "order_id"));
        JsonObject r = q.i("refund_id") > 0 ? refund(u, q.i("refund_id")) : null;
        JsonObject data = o("canRefundCarriage", str(order, "status").equals("wait_seller_send"), "refundMaxCarriage", carriageLeft(order, r));
        if (r != null) {
            data = o("canRefundCarriage", data.get("canRefundCarriage"), "refundMaxCarriage", data.get("refundMaxCarriage"),
                    "applyCarriage", dbl(r, "carriage"), "applyPayment", dbl(r, "amount"), "goodsReceived", str(r, "goodsReceived"),
                    "needRefundGoods", str(r, "refundGoods"), "applyReason", str(r, "reason"), "description", str(r, "detail"),
                    "refundType", str(r, "refundType"));
        }
        return o("status", true, "data", data);
    }

    /** refund/apply (existing == null) and refund/modify: checks the SKUs, counts, amount and freight against the order. */
    private Object saveRefund(Request q, JsonObject existing) {
        JsonObject u = user(q);
        JsonObject order = order(u, q.i("order_id"));
        if (!Arrays.asList("wait_seller_send", "wait_buyer_receive", "success").contains(str(order, "status"))) {
            throw new Refused("该订单不能申请售后");
        }
        if (existing != null && (num(existing, "orderId") != num(order, "id") || !Arrays.asList("wait_seller_agree", "wait_buyer_modify").contains(str(existing, "status")))) {
            throw new Refused("该售后申请不能修改");
        }
        List<String> skuIds = split(q.s("products")), counts = split(q.s("refund_counts"));
        if (skuIds.isEmpty() || skuIds.size() != counts.size()) {
            throw new Refused("请选择退货商品");
        }
        JsonArray picked = new JsonArray();
        double goods = 0;
        for (int i = 0; i < skuIds.size(); i++) {
            JsonObject line = null;
            for (JsonObject l : objs(order.get("lines"))) {
                line = num(l, "skuId") == parseInt(skuIds.get(i)) ? l : line;
            }
            int count = parseInt(counts.get(i));
            if (line == null || count <= 0 || count > num(line, "count")
                    || (OPEN_REFUND.contains(str(line, "refundStatus")) && (existing == null || num(line, "refundId") != num(existing, "id")))) {
                throw new Refused("退货商品或数量不正确");
            }
            goods += dbl(line, "price") * count;
            picked.add(o("skuId", num(line, "skuId"), "count", count));
        }
        double carriage = Math.max(0, q.d("carriage"));
        if (carriage > carriageLeft(order, existing)) {
            return o("status", false, "msg", "APPLY_CARRIAGE_OVER_LIMIT");
        }
        double amount = q.d("amount");
        if (amount <= 0 || amount > goods + carriage + 0.005) {
            throw new Refused("退款金额超出可退金额");
        }
        JsonObject r = existing != null ? existing : o("id", nextId++, "orderId", num(order, "id"), "userId", num(u, "id"), "deposit", false);
        if (existing != null) {
            mark(order, r, "refund_close");
        }
        boolean returnGoods = q.s("refundGoods").equals("true");
        r.addProperty("status", "wait_seller_agree");
        r.addProperty("refundType", returnGoods ? "return_goods" : "refund_only");
        r.addProperty("amount", money(amount));
        r.addProperty("carriage", money(carriage));
        r.addProperty("reason", q.s("reason"));
        r.addProperty("detail", q.s("detail"));
        r.addProperty("goodsReceived", q.s("goods_received").equals("true") ? "true" : "false");
        r.addProperty("refundGoods", returnGoods ? "true" : "false");
        r.addProperty("submitTime", System.currentTimeMillis());
        r.add("lines", picked);
        if (existing == null) {
            refunds.add(r);
        }
        mark(order, r, "wait_seller_agree");
        return o("status", true, "msg", "");
    }

    /** Writes the refund's status onto the order and onto the lines it covers. */
    private static void mark(JsonObject order, JsonObject r, String status) {
        r.addProperty("status", status);
        for (JsonObject l : objs(order.get("lines"))) {
            for (JsonObject p : objs(r.get("lines"))) {
                if (num(p, "skuId") == num(l, "skuId")) {
                    l.addProperty("refundId", num(r, "id"));
                    l.addProperty("refundStatus", status);
                }
            }
        }
        order.addProperty("refundId", num(r, "id"));
        order.addProperty("refundStatus", status);
    }

    private Object refundDeposit(Request q) {
        JsonObject u = user(q);
        JsonObject order = order(u, q.i("order_id"));
        String s = str(order, "status");
        if (!(s.equals("wait_buyer_pay_rest") || s.equals("wait_seller_complete_product")) || dbl(order, "deposit") <= 0
                || OPEN_REFUND.contains(str(order, "refundStatus"))) {
            return o("status", false, "msg", "该订单不能退订金");
        }
        JsonObject r = o("id", nextId++, "orderId", num(order, "id"), "userId", num(u, "id"), "deposit", true, "refundType", "deposit",
                "amount", dbl(order, "deposit"), "carriage", 0, "reason", q.s("reason"), "detail", q.s("detail"), "goodsReceived", "false",
                "refundGoods", "false", "submitTime", System.currentTimeMillis(), "lines", new JsonArray());
        refunds.add(r);
        mark(order, r, "wait_seller_agree");
        return o("status", true);
    }

    private Object refundClose(Request q) {
        JsonObject u = user(q);
        for (String id : split(q.s("refund_ids", "refund_id"))) {
            JsonObject r = refund(u, parseInt(id));
            if (!OPEN_REFUND.contains(str(r, "status"))) {
                throw new Refused("该售后申请不能撤销");
            }
            mark(order(u, num(r, "orderId")), r, "refund_close");
        }
        return o("status", true);
    }

    private Object refundDetail(Request q) {
        JsonObject u = user(q);
        JsonObject r = refund(u, q.i("refund_id"));
        JsonObject order = order(u, num(r, "orderId"));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject p : objs(r.get("lines"))) {
            for (JsonObject l : objs(order.get("lines"))) {
                if (num(l, "skuId") == num(p, "skuId")) {
                    goods.add(o("img", str(l, "pic"), "name", str(l, "productName"), "price", dbl(l, "price"), "count", num(p, "count"),
                            "skuVal1", str(l, "color"), "skuVal2", str(l, "size")));
                }
            }
        }
        return o("status", true, "data", o("status", str(r, "status"), "order_id", num(order, "id"), "refund_id", num(r, "id"),
                "orderType", str(order, "orderType"), "shop", str(order, "shopName"), "carriage", dbl(r, "carriage"), "amount", dbl(r, "amount"),
                "submit_time", r.get("submitTime").getAsLong() / 1000, "reason", str(r, "reason"), "goods_received", str(r, "goodsReceived"),
                "return_item", str(r, "refundGoods"), "discription", str(r, "detail"), "products", goods));
    }

    // ---------------------------------------------------------------- invoices

    private Object invoiceInfo(Request q) {
        JsonObject u = user(q);
        JsonObject order = order(u, q.i("orderId"));
        JsonObject s = shop(num(order, "shopId"));
        JsonObject inv = order.has("invoice") ? order.getAsJsonObject("invoice") : new JsonObject();
        int point = num(s, "invoicePoint");
        return o("status", true, "data", o("orderId", num(order, "id"), "userId", num(u, "id"), "merchantId", num(s, "merchantId"),
                "invoiceTitle", inv.get("invoiceTitle"), "invoiceContent", inv.get("invoiceContent"), "invoiceType", inv.get("invoiceType"),
                "isMerchantDeal", false, "invoice_fee", money(dbl(order, "productPrice") * point / 100), "invoicePoint", point,
                "invoicePointStr", point + "%", "merchantPhone", str(s, "mobile"), "productTotalPrice", dbl(order, "productPrice")));
    }

    private Object invoiceApply(Request q) {
        JsonObject order = order(user(q), q.i("orderId"));
        if (!bool(shop(num(order, "shopId")), "supportInvoice") || !str(order, "status").equals("success")) {
            return o("status", false, "msg", "该订单不能申请发票");
        }
        if (q.s("invoiceTitle").isEmpty()) {
            return o("status", false, "msg", "请填写发票抬头");
        }
        order.add("invoice", o("invoiceTitle", q.s("invoiceTitle"), "invoiceContent", q.s("invoiceContent"), "invoiceType", q.s("invoiceType"),
                "invoiceFee", money(dbl(order, "productPrice") * num(shop(num(order, "shopId")), "invoicePoint") / 100)));
        return o("status", true, "msg", "");
    }

    private Object invoiceCancel(Request q) {
        JsonObject order = order(user(q), q.i("orderId"));
        if (order.remove("invoice") == null) {
            return o("status", false, "msg", "没有发票申请");
        }
        return o("status", true, "msg", "已取消开票申请");
    }

    // ---------------------------------------------------------------- operate

    private Object checkVersion(Request q) {
        String[] mine = q.s("version").split("\\."), latest = str(version, "version").split("\\.");
        int cmp = 0;
        for (int i = 0; i < Math.max(mine.length, latest.length) && cmp == 0; i++) {
            cmp = Integer.compare(i < latest.length ? parseInt(latest[i]) : 0, i < mine.length ? parseInt(mine[i]) : 0);
        }
        // The app downloads the package with Apache's DefaultHttpClient, which ignores the JVM's proxy setting
        // (-Dhttp.proxyHost) and goes straight to the host: the package is handed out at this server's own address.
        String url = str(version, "url").replace(FILES, q.self + "/files/");
        return o("isUpdate", cmp > 0 ? "Y" : "N", "msg", o("description", str(version, "description"), "url", cmp > 0 ? url : "",
                "version", str(version, "version")));
    }

    private Object feedbackAdd(Request q) {
        JsonObject u = user(q);
        if (q.s("ideaDetail").isEmpty()) {
            return o("msg", "请填写反馈内容");
        }
        feedback.add(o("userId", num(u, "id"), "ideaType", q.s("ideaType"), "content", q.s("ideaDetail"), "contactPhone", q.s("contactPhone"),
                "dateStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        return o("msg", "success");
    }

    private Object feedbackList(Request q) {
        JsonObject u = user(q);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : feedback) {
            if (num(f, "userId") == num(u, "id")) {
                mine.add(0, f);
            }
        }
        int size = q.i("pageSize") > 0 ? q.i("pageSize") : 10;
        // MyProblemActivity compares "totalPage" with the rows it holds: it is the count of rows
        return o("status", true, "page", o("totalPage", mine.size()), "data", page(mine, q.i("pageNum"), size));
    }

    /** The page the app opens in a web view for offline payment of the orders named in orderIds. */
    private Object offlinePay(Request q) {
        StringBuilder rows = new StringBuilder();
        double total = 0;
        for (String id : split(q.s("orderIds"))) {
            for (JsonObject order : orders) {
                if (str(order, "id").equals(id)) {
                    double d = Math.max(0, due(order, ""));
                    total += d;
                    rows.append("<tr><td>").append(id).append("</td><td>").append(html(str(order, "shopName"))).append("</td><td>")
                            .append(fmt(d)).append("</td></tr>");
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>线下支付</title></head><body><h3>线下支付</h3>"
                + "<table border=\"1\"><tr><th>订单号</th><th>店铺</th><th>应付(元)</th></tr>" + rows + "</table>"
                + "<p>合计应付：" + fmt(total) + " 元。请转账至商家账户并备注订单号。</p></body></html>";
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject user(Request q) {
        JsonObject u = userOrNull(q);
        if (u == null) {
            throw new ShopServer.Unauthorized();
        }
        return u;
    }

    /** The session user: the "&_token" cookie, or the login token sent as the ticket field. */
    private JsonObject userOrNull(Request q) {
        Integer id = sessions.get(q.sessionToken());
        if (id == null) {
            id = sessions.get(q.s("ticket"));
        }
        return id == null ? null : byId(users, id);
    }

    private JsonObject userByAccount(String account) {
        for (JsonObject u : users) {
            if (str(u, "account").equals(account)) {
                return u;
            }
        }
        return null;
    }

    /** The user's address with this id, else the default one, else the first; null when there is none. */
    private static JsonObject address(JsonObject u, int id) {
        List<JsonObject> list = objs(u.get("addresses"));
        JsonObject a = byId(list, id);
        for (JsonObject x : list) {
            a = a == null && bool(x, "defaults") ? x : a;
        }
        return a == null && !list.isEmpty() ? list.get(0) : a;
    }

    private JsonObject shop(int id) {
        JsonObject s = byId(shops, id);
        if (s == null) {
            throw new Refused("店铺不存在");
        }
        return s;
    }

    private JsonObject product(int id) {
        JsonObject p = byId(products, id);
        if (p == null) {
            throw new Refused("商品不存在");
        }
        return p;
    }

    private static JsonObject shopView(JsonObject s) {
        return o("id", num(s, "id"), "shopName", str(s, "shopName"), "shopType", str(s, "shopType"), "province", str(s, "province"),
                "city", str(s, "city"), "address", str(s, "address"), "filePath", str(s, "filePath"), "backgroundPic", str(s, "backgroundPic"),
                "mobile", str(s, "mobile"), "mainProduct", str(s, "mainProduct"), "manageModel", str(s, "manageModel"), "shopDesc", str(s, "shopDesc"));
    }

    private static String fullAddress(JsonObject s) {
        return str(s, "province") + str(s, "city") + str(s, "address");
    }

    /** SKUs are colour x size; ids are productId*100 + n, the price is the colour's (colorPrices) or the product's. */
    private void makeSkus(JsonObject p) {
        JsonArray list = new JsonArray();
        List<String> colors = strs(p.get("colors")), sizes = strs(p.get("sizes")), pics = strs(p.get("pics"));
        JsonArray colorPrices = p.getAsJsonArray("colorPrices");
        int n = 0;
        for (int c = 0; c < colors.size(); c++) {
            for (String size : sizes) {
                JsonObject k = o("id", num(p, "id") * 100 + ++n, "productId", num(p, "id"), "color", colors.get(c), "size", size,
                        "price", colorPrices != null ? colorPrices.get(c).getAsDouble() : dbl(p, "price"), "stock", num(p, "stock"),
                        "pic", pics.get(c % pics.size()));
                list.add(k);
                skus.put(num(k, "id"), k);
            }
        }
        p.add("skus", list);
    }

    /** The SKU text the app splits and strips: size first, then colour. */
    private static String skuValue(JsonObject k) {
        return o("尺码", str(k, "size"), "颜色", str(k, "color")).toString();
    }

    private byte[] file(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        Path f = dir.resolve(name);
        return name.matches("[\\w-]+\\.(png|apk)") && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    // ---------------------------------------------------------------- JSON and small helpers

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            r.add((String) kv[i], j(kv[i + 1]));
        }
        return r;
    }

    private static JsonElement j(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(j(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private static JsonObject no(String msg) {
        return o("status", false, "msg", msg);
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text.isEmpty() ? "[]" : text);
        } catch (RuntimeException e) {
            throw new Refused("数据格式不正确");
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    private static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String k) {
        return str(o, k).equals("true");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> objs(JsonElement arr) {
        List<JsonObject> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<String> strs(JsonElement arr) {
        List<String> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject x : list) {
            if (num(x, "id") == id) {
                return x;
            }
        }
        return null;
    }

    /** Groups keeping first-seen order. */
    private static <T> Map<Integer, List<T>> group(List<T> list, Function<T, Integer> key) {
        Map<Integer, List<T>> out = new LinkedHashMap<>();
        for (T x : list) {
            out.computeIfAbsent(key.apply(x), k -> new ArrayList<>()).add(x);
        }
        return out;
    }

    /** 1-based page; page 0 counts as 1, size 0 as 10. */
    private static <T> List<T> page(List<T> list, int page, int size) {
        size = size > 0 ? size : 10;
        int from = Math.min(list.size(), (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static String join(List<?> list) {
        StringBuilder b = new StringBuilder();
        for (Object x : list) {
            b.append(b.length() == 0 ? "" : ",").append(x);
        }
        return b.toString();
    }

    private static double money(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String fmt(double x) {
        return String.format("%.2f", x);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
