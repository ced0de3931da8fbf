// Stand-in for the app's API server (not to be had here): the account, store and common acts.
package com.miviren.chejia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.miviren.chejia.stubserver.Db.a;
import static com.miviren.chejia.stubserver.Db.d;
import static com.miviren.chejia.stubserver.Db.i;
import static com.miviren.chejia.stubserver.Db.obj;
import static com.miviren.chejia.stubserver.Db.s;

/**
 * The api acts of the stand-in server: accounts, codes, stores and the small look-ups. The shop
 * (packages, coupons, goods, verification, pay) and content (articles, rescue, used cars,
 * after-sales, messages, loans) acts are in ShopActs and MoreActs.
 */
final class Acts {

    interface Act {
        /** The record of a success (may be null), a {@link Raw} envelope, or throws Req.Fail. */
        Object run(Req q);
    }

    /** A whole answer written as is (for the few callers that read other keys than the envelope). */
    static final class Raw {
        final JsonObject o;

        Raw(JsonObject o) {
            this.o = o;
        }
    }

    final StubServer srv;
    final Db db;
    private final Map<String, Act> map = new HashMap<>();
    /** Accounts whose last password login failed: the next one needs a picture code (1008). */
    private final Set<String> needPicture = new HashSet<>();
    /** Devices (the form's uuid) whose last register check or reset failed: the next one needs a picture code (1008). */
    private final Set<String> pictureDevices = new HashSet<>();
    /** User ids that passed forgetOne and may set a new password with forgetSecond. */
    private final Set<Integer> resetAllowed = new HashSet<>();
    final ShopActs shop;

    Acts(StubServer srv) {
        this.srv = srv;
        this.db = srv.db;
        accounts();
        stores();
        misc();
        shop = new ShopActs(this);
        new MoreActs(this);
    }

    void on(String act, Act a) {
        map.put(act, a);
    }

    JsonObject run(Req q) {
        Act a = map.get(q.act);
        if (a == null) return StubServer.envelope(1001, "未知接口：" + q.act, null);
        try {
            Object r = a.run(q);
            if (r instanceof Raw) return ((Raw) r).o;
            return StubServer.envelope(1000, "操作成功", (JsonElement) r);
        } catch (Req.Fail f) {
            return StubServer.envelope(f.code, f.getMessage(), null);
        }
    }

    String payNotify(String tradeId) {
        return shop.payNotify(tradeId);
    }

    // ================================================================ shared builders

    /** The generic operation result (bean.MessageInfo). */
    static JsonObject msgInfo(String text) {
        return obj("success", true, "message", text, "message_M", text, "msg", text, "to_home", 0);
    }

    JsonObject share(Req q, String title, String descr, String url, String image) {
        return obj("share_type", 1, "share_title", title, "share_descr", descr, "share_url", q.url(url),
                "share_image", q.url(image), "share_param", "");
    }

    JsonObject findAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        JsonObject u = db.find("users", "mobile", account);
        return u != null ? u : db.find("users", "user_name", account);
    }

    static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    /** Id of the merchant account that owns the user's store (the user itself or its parent). */
    static int ownerId(JsonObject u) {
        return i(u, "parent_id") > 0 ? i(u, "parent_id") : i(u, "id");
    }

    /** The logged-in user, who must belong to a store (merchant or sub-account). */
    JsonObject merchant(Req q) {
        JsonObject u = q.user();
        if (i(u, "store_id") <= 0) throw Req.fail("当前账号不是商家账号");
        return u;
    }

    List<JsonObject> ownStores(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        int owner = ownerId(u);
        for (JsonObject s : db.all("stores")) if (i(s, "user_id") == owner) out.add(s);
        return out;
    }

    JsonObject ownStore(Req q, JsonObject u, int storeId) {
        JsonObject s = db.byId("stores", storeId);
        if (s == null || i(s, "user_id") != ownerId(u)) throw Req.fail("门店不存在");
        return s;
    }

    JsonObject store(int id) {
        JsonObject s = db.byId("stores", id);
        if (s == null) throw Req.fail("门店不存在");
        return s;
    }

    List<JsonObject> menusOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        if (i(u, "store_id") <= 0) return out;
        List<Integer> granted = Db.ints(u, "menus");
        for (JsonObject m : db.all("menus")) {
            if (i(u, "parent_id") == 0 || granted.contains(i(m, "menu_id"))) out.add(m);
        }
        return out;
    }

    static JsonObject menuJson(JsonObject m) {
        return obj("menu_id", i(m, "menu_id"), "cnname", s(m, "cnname"));
    }

    JsonObject userJson(Req q, JsonObject u) {
        JsonObject store = db.byId("stores", i(u, "store_id"));
        int sex = i(u, "sex");
        JsonObject o = obj("user_id", s(u, "id"), "user_name", s(u, "user_name"), "mobile", s(u, "mobile"),
                "nickname", s(u, "nickname"), "real_name", s(u, "real_name"), "avatar", q.url(s(u, "avatar")),
                "set_tip", sex == 1 ? "男" : sex == 2 ? "女" : "", "birthday", s(u, "birthday"),
                "status", i(u, "status"), "store_id", i(u, "store_id"),
                "store_name", store == null ? "" : s(store, "store_name"),
                "logo_url", store == null ? "" : q.url(s(store, "logo_url")));
        JsonArray top = new JsonArray(), menu = new JsonArray();
        for (JsonObject m : menusOf(u)) (i(m, "top") == 1 ? top : menu).add(menuJson(m));
        o.add("top_menu", top);
        o.add("menu_info", menu);
        JsonObject company = u.has("company_info") ? Db.copy(u.getAsJsonObject("company_info")) : new JsonObject();
        company.addProperty("business_url", q.url(s(company, "business_url")));
        o.add("company_info", company);
        JsonArray doors = new JsonArray();
        for (JsonElement e : a(u, "company_door")) doors.add(obj("pic_url", q.url(e.getAsString())));
        o.add("company_door_info", doors);
        return o;
    }

    /** Distance text from the caller's position (data lat/lng, else the session's). */
    static String distance(Req q, JsonObject s) {
        double lat = q.d("lat"), lng = q.d("lng");
        if ((lat == 0 || lng == 0) && q.session != null) {
            lat = q.session.lat;
            lng = q.session.lng;
        }
        double km = km(lat, lng, d(s, "lat"), d(s, "lng"));
        return km < 0 ? "" : String.format("%.1fkm", km);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 || lng1 == 0 || lat2 == 0 || lng2 == 0) return -1;
        double r = Math.PI / 180, dl = (lat2 - lat1) * r, dg = (lng2 - lng1) * r;
        double h = Math.sin(dl / 2) * Math.sin(dl / 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dg / 2) * Math.sin(dg / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    String typeTitles(String coll, String idKey, List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject t : db.all(coll)) {
            if (ids.contains(i(t, idKey))) sb.append(sb.length() > 0 ? "、" : "").append(s(t, "title"));
        }
        return sb.toString();
    }

    /** A store in the shape of every store bean the app has (they read different subsets). */
    JsonObject storeJson(Req q, JsonObject s) {
        String address = s(s, "cata_province") + s(s, "cata_city") + s(s, "cata_area") + s(s, "cata_address");
        String tels = s(s, "tels");
        String dist = distance(q, s);
        int status = i(s, "status");
        JsonObject o = obj("id", i(s, "id"), "store_id", i(s, "id"), "user_id", i(s, "user_id"), "seller_id", i(s, "user_id"),
                "store_name", s(s, "store_name"), "logo_url", s(s, "logo_url"), "show_logo_url", q.url(s(s, "logo_url")),
                "store_logo", q.url(s(s, "logo_url")), "head_ad_url", s(s, "head_ad_url"),
                "show_head_ad_url", q.url(s(s, "head_ad_url")), "cata_province", s(s, "cata_province"),
                "cata_city", s(s, "cata_city"), "cata_area", s(s, "cata_area"), "cata_address", s(s, "cata_address"),
                "complete_address", address, "detail_address", address, "store_address", address,
                "status", status, "status_tip", status == 1 ? "营业中" : "已停业",
                "business_cate_id", i(s, "business_cate_id"), "business_cate_subid", i(s, "business_cate_subid"),
                "business_type", i(s, "business_type"), "business_stime", s(s, "business_stime"),
                "business_etime", s(s, "business_etime"), "tels", tels, "tel", tels.split("[,，]")[0], "mobile", tels.split("[,，]")[0],
                "lng", d(s, "lng"), "lat", d(s, "lat"), "geo", dist, "store_geo", dist, "grade_score", i(s, "grade_score"),
                "created", Db.secs(s(s, "created")), "close_time", Db.secs(s(s, "close_time")),
                "store_qrcode", qrUrl(q, storeQrText(s)), "is_rescue", i(s, "is_rescue"),
                "server_name", typeTitles("service_types", "id", Db.ints(s, "server_ids")),
                "rescue_project_tip", typeTitles("rescue_types", "id", Db.ints(s, "rescue_type_ids")),
                "is_online_pay", i(s, "is_online_pay"));
        JsonArray doors = new JsonArray();
        for (JsonElement e : a(s, "door_urls")) {
            doors.add(obj("pic_url", e.getAsString(), "show_pic_url", q.url(e.getAsString())));
        }
        o.add("door_urls", doors);
        return o;
    }

    static String storeQrText(JsonObject s) {
        return "chejia://store?type=2&store_id=" + i(s, "id");
    }

    static String qrUrl(Req q, String text) {
        try {
            return q.base + "qr?text=" + URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds a car owner to a store: 1 bound now, 2 bound already, 3 bound to another store (answered with that one). */
    JsonObject bind(Req q, JsonObject u, JsonObject s) {
        int old = i(u, "bound_store_id");
        int status;
        String tip = "";
        if (old == i(s, "id")) {
            status = 2;
        } else if (old > 0 && db.byId("stores", old) != null) {
            status = 3;
            s = db.byId("stores", old);
            tip = "您已绑定" + s(s, "store_name");
        } else {
            u.addProperty("bound_store_id", i(s, "id"));
            status = 1;
        }
        return obj("status", status, "store_id", i(s, "id"), "store_name", s(s, "store_name"), "store_name_tip", tip);
    }

    // ================================================================ accounts and codes

    private void accounts() {
        on("login", q -> {
            String account = q.s("account");
            if (needPicture.contains(account)) {
                String img = q.s("imagecode");
                if (img.isEmpty() || !srv.passedPictureCodes.remove(img)) throw new Req.Fail(1008, "请输入图形验证码");
            }
            JsonObject u = findAccount(account);
            if (u == null || !s(u, "password").equals(q.s("password"))) {
                needPicture.add(account);
                throw Req.fail("账号或密码错误");
            }
            if (i(u, "disabled") == 1) throw Req.fail("该账号已被禁用");
            needPicture.remove(account);
            return loggedIn(q, u);
        });
        on("smsCodeLogin", q -> {
            JsonObject u = db.find("users", "mobile", q.s("mobile"));
            if (u == null) throw Req.fail("该手机号未注册");
            if (!srv.checkSmsCode(q.s("mobile"), q.s("phonecode"), true)) throw Req.fail("短信验证码错误");
            if (i(u, "disabled") == 1) throw Req.fail("该账号已被禁用");
            return loggedIn(q, u);
        });
        on("loginOut", q -> {
            q.logout();
            return null;
        });
        on("sendSmsCode", q -> {
            String mobile = q.s("mobile");
            int type = q.i("type");
            if (!isMobile(mobile)) throw Req.fail("请输入正确的手机号");
            boolean registered = db.find("users", "mobile", mobile) != null;
            if (type == 1 && registered) throw Req.fail("该手机号已注册");
            if ((type == 4 || type == 102 || type == 105) && !registered) throw Req.fail("该手机号未注册");
            srv.newSmsCode(mobile, type);
            return null;
        });
        on("checkSmsCode", q -> {
            if (!srv.checkSmsCode(q.s("mobile"), q.s("code"), false)) throw Req.fail("短信验证码错误");
            return null;
        });
        on("checkImageCode", q -> {
            String want = srv.pictureCodes.get(q.s("token"));
            if (want == null || !want.equalsIgnoreCase(q.s("imagecode").trim())) throw Req.fail("图形验证码错误");
            srv.pictureCodes.remove(q.s("token"));
            srv.passedPictureCodes.add(want);
            pictureDevices.remove(q.form.get("uuid"));
            return null;
        });
        on("checkRegMobile", q -> {
            pictureFirst(q);
            if (!isMobile(q.s("mobile"))) throw Req.fail("请输入正确的手机号");
            if (db.find("users", "mobile", q.s("mobile")) != null) throw new Req.Fail(1009, "该手机号已注册");
            pictureDevices.remove(q.form.get("uuid"));
            return null;
        });
        on("registerCuser", q -> {
            JsonObject u = newUser(q.s("mobile"), q.s("mobile"), q.s("user_pass"), q.s("code"), 0);
            return obj("user_id", i(u, "id"), "mobile", s(u, "mobile"));
        });
        on("register", q -> {
            JsonObject u = newUser(q.s("mobile"), q.s("user_name"), q.s("user_pass"), q.s("code"), 1);
            q.login(u);
            return null;
        });
        on("registerSecond", q -> {
            JsonObject u = q.user();
            if (!q.has("company_name") || !q.has("business_number") || q.i("business_cate_id") <= 0) {
                throw Req.fail("请填写完整的企业信息");
            }
            JsonObject c = company(u);
            for (String k : new String[]{"company_name", "business_number", "legal_name", "legal_card_number",
                    "business_cate_id", "business_cate_subid", "business_url"}) {
                if (q.data.has(k)) c.add(k, q.data.get(k));
            }
            u.addProperty("status", 11);
            return null;
        });
        on("registerThird", q -> {
            JsonObject u = q.user();
            if (i(u, "status") != 11) throw Req.fail("请先完成企业信息");
            if (!q.has("contact_name") || !q.has("cata_city") || !q.has("cata_address")) throw Req.fail("请填写完整的联系信息");
            JsonObject c = company(u);
            for (String k : new String[]{"contact_name", "contact_mobile", "contact_email", "contact_qq", "cata_province",
                    "cata_city", "cata_area", "cata_address", "postcode", "fax"}) {
                if (q.data.has(k)) c.add(k, q.data.get(k));
            }
            u.add("company_door", q.arr("company_door"));
            JsonObject store = obj("id", db.nextId("stores", "id"), "user_id", i(u, "id"),
                    "store_name", s(c, "company_name"), "logo_url", "", "cata_province", s(c, "cata_province"),
                    "cata_city", s(c, "cata_city"), "cata_area", s(c, "cata_area"), "cata_address", s(c, "cata_address"),
                    "business_cate_id", i(c, "business_cate_id"), "business_cate_subid", i(c, "business_cate_subid"),
                    "tels", s(c, "contact_mobile"), "status", 1, "grade_score", 5, "created", Db.tip(Db.now()),
                    "invitation_code", "CJ" + (1000 + db.nextId("stores", "id")), "is_allow", 1);
            store.add("door_urls", q.arr("company_door"));
            db.add("stores", store);
            u.addProperty("store_id", i(store, "id"));
            u.addProperty("status", 0);
            return null;
        });
        on("forgetOne", q -> {
            pictureFirst(q);
            JsonObject u = db.find("users", "mobile", q.s("mobile"));
            if (u == null) throw Req.fail("该手机号未注册");
            if (!srv.checkSmsCode(q.s("mobile"), q.s("phonecode"), true)) throw Req.fail("短信验证码错误");
            pictureDevices.remove(q.form.get("uuid"));
            resetAllowed.add(i(u, "id"));
            return obj("user_id", s(u, "id"));
        });
        on("forgetSecond", q -> {
            JsonObject u = db.byId("users", q.i("user_id"));
            if (u == null || !resetAllowed.contains(i(u, "id"))) throw Req.fail("请先验证手机号");
            setPassword(u, q.s("password"), q.s("sure_password"));
            resetAllowed.remove(i(u, "id"));
            needPicture.remove(s(u, "mobile"));
            needPicture.remove(s(u, "user_name"));
            return null;
        });
        on("getUserInfo", q -> userJson(q, q.user()));
        on("updateUserInfo", q -> {
            JsonObject u = q.user();
            if (q.has("head_user_url")) u.addProperty("avatar", q.s("head_user_url"));
            if (q.has("user_sex")) u.addProperty("sex", q.i("user_sex"));
            if (q.has("user_birthday")) u.addProperty("birthday", q.s("user_birthday"));
            return null;
        });
        on("updateNickname", q -> {
            String name = q.s("user_nickname").trim();
            if (name.isEmpty()) throw Req.fail("昵称不能为空");
            q.user().addProperty("nickname", name);
            return null;
        });
        on("updatePassword", q -> {
            JsonObject u = q.user();
            if (!s(u, "password").equals(q.s("old_pwd"))) throw Req.fail("原密码错误");
            setPassword(u, q.s("pwd"), q.s("re_pwd"));
            return null;
        });
        on("checkMobileCode", q -> {
            JsonObject u = q.user();
            if (!s(u, "mobile").equals(q.s("mobile"))) throw Req.fail("请输入当前绑定的手机号");
            if (!srv.checkSmsCode(q.s("mobile"), q.s("phonecode"), true)) throw Req.fail("短信验证码错误");
            return null;
        });
        on("changeBindMobile", q -> {
            JsonObject u = q.user();
            String mobile = q.s("mobile");
            if (!isMobile(mobile)) throw Req.fail("请输入正确的手机号");
            if (db.find("users", "mobile", mobile) != null) throw Req.fail("该手机号已被绑定");
            if (!srv.checkSmsCode(mobile, q.s("phonecode"), true)) throw Req.fail("短信验证码错误");
            if (s(u, "user_name").equals(s(u, "mobile"))) u.addProperty("user_name", mobile);
            u.addProperty("mobile", mobile);
            q.logout();
            return null;
        });
    }

    /** As the login: a device that failed last time passes a picture code first; until this call succeeds it counts as failed. */
    private void pictureFirst(Req q) {
        if (!pictureDevices.add(q.form.get("uuid"))) throw new Req.Fail(1008, "请输入图形验证码");
    }

    private JsonObject loggedIn(Req q, JsonObject u) {
        q.login(u);
        u.addProperty("lastvisit", Db.now());
        return userJson(q, u);
    }

    private JsonObject newUser(String mobile, String userName, String pass, String code, int status) {
        if (!isMobile(mobile)) throw Req.fail("请输入正确的手机号");
        if (db.find("users", "mobile", mobile) != null) throw Req.fail("该手机号已注册");
        if (userName.isEmpty()) userName = mobile;
        if (findAccount(userName) != null) throw Req.fail("该用户名已存在");
        if (pass.length() < 6) throw Req.fail("密码至少6位");
        if (!srv.checkSmsCode(mobile, code, true)) throw Req.fail("短信验证码错误");
        return db.add("users", obj("id", db.nextId("users", "id"), "mobile", mobile, "user_name", userName,
                "password", pass, "nickname", "", "status", status, "store_id", 0, "parent_id", 0,
                "created", Db.tip(Db.now())));
    }

    private static JsonObject company(JsonObject u) {
        if (!u.has("company_info") || !u.get("company_info").isJsonObject()) u.add("company_info", new JsonObject());
        return u.getAsJsonObject("company_info");
    }

    private static void setPassword(JsonObject u, String pwd, String again) {
        if (pwd == null || pwd.length() < 6) throw Req.fail("密码至少6位");
        if (!pwd.equals(again)) throw Req.fail("两次输入的密码不一致");
        u.addProperty("password", pwd);
    }

    // ================================================================ stores

    private void stores() {
        on("getStoreList", q -> {
            JsonObject u = merchant(q);
            int status = q.i("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : ownStores(u)) {
                if (status == 0 || i(s, "status") == status) rows.add(storeJson(q, s));
            }
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("data", "pageinfo");
        });
        on("getStoreInfo", q -> storeJson(q, store(q.i("store_id"))));
        on("addStoreInfo", q -> {
            JsonObject u = merchant(q);
            if (!q.has("store_name")) throw Req.fail("请填写门店名称");
            JsonObject s = obj("id", db.nextId("stores", "id"), "user_id", ownerId(u), "parent_id", i(u, "store_id"),
                    "status", 1, "grade_score", 5, "created", Db.tip(Db.now()), "is_allow", 1, "is_online_pay", 1);
            s.addProperty("invitation_code", "CJ" + (1000 + i(s, "id")));
            editStore(q, s);
            db.add("stores", s);
            return null;
        });
        on("editStoreInfo", q -> {
            JsonObject u = merchant(q);
            editStore(q, ownStore(q, u, q.i("store_id")));
            return null;
        });
        on("openStoreStatus", q -> {
            JsonObject u = merchant(q);
            JsonObject s = ownStore(q, u, q.i("store_id"));
            int status = q.i("status");
            if (status != 1 && status != 2) throw Req.fail("状态错误");
            s.addProperty("status", status);
            s.addProperty("close_time", status == 2 ? Db.tip(Db.now()) : "");
            return null;
        });
        on("getStoreBusinessType", q -> db.coll("business_types"));
        on("getTopDealCate", q -> db.coll("categories"));
        on("getSiteStoreInfo", q -> {
            JsonObject s = store(q.i("store_id"));
            JsonObject o = storeJson(q, s);
            JsonObject u = q.userOrNull();
            boolean bound = u != null && i(u, "bound_store_id") == i(s, "id");
            o.addProperty("user_id", s(s, "user_id"));
            o.addProperty("is_show_follow", 1);
            o.addProperty("bding_status", bound ? 1 : 0);
            int goods = 0;
            for (JsonObject g : db.all("goods")) if (i(g, "user_id") == i(s, "user_id") && i(g, "status") == 1) goods++;
            o.addProperty("goods_nums", goods);
            o.add("share_data", share(q, s(s, "store_name"), s(o, "detail_address"), "h5/store/" + i(s, "id"), s(s, "logo_url")));
            return o;
        });
        on("getStoreQrcode", q -> {
            JsonObject s = store(q.i("store_id"));
            JsonObject o = obj("id", i(s, "id"), "store_name", s(s, "store_name"), "show_logo_url", q.url(s(s, "logo_url")),
                    "store_qrcode", qrUrl(q, storeQrText(s)), "store_invitationCode", s(s, "invitation_code"));
            o.add("share_data", share(q, s(s, "store_name"), "扫码绑定门店", "h5/store/" + i(s, "id"), s(s, "logo_url")));
            return o;
        });
        on("userBoundStoreList", q -> {
            JsonObject u = q.user();
            List<JsonObject> stores = i(u, "store_id") > 0 ? ownStores(u) : new ArrayList<JsonObject>();
            JsonObject bound = db.byId("stores", i(u, "bound_store_id"));
            if (bound != null && !stores.contains(bound)) stores.add(bound);
            JsonArray out = new JsonArray();
            for (JsonObject s : stores) {
                JsonObject j = storeJson(q, s);
                out.add(obj("store_id", i(s, "id"), "store_name", s(s, "store_name"), "mobile", s(j, "tel"),
                        "store_address", s(j, "store_address"), "store_logo", s(j, "store_logo")));
            }
            return out;
        });
        on("switchStore", q -> {
            JsonObject s = store(q.i("store_id"));
            q.user();
            q.session.storeId = i(s, "id");
            return null;
        });
        on("followBdingStore", q -> {
            JsonObject r = bind(q, q.user(), store(q.i("store_id")));
            if (i(r, "status") == 3) throw Req.fail(s(r, "store_name_tip") + "，若更换绑定新的门店，请先解绑");
            return r;
        });
        on("invitationCode", q -> {
            JsonObject s = db.find("stores", "invitation_code", q.s("invitation_code").trim());
            if (s == null) throw Req.fail("邀请码无效");
            return bind(q, q.user(), s);
        });
        on("relieveStore", q -> {
            JsonObject u = q.user();
            if (!s(u, "mobile").equals(q.s("mobile"))) throw Req.fail("请输入当前绑定的手机号");
            if (i(u, "bound_store_id") != q.i("store_id")) throw Req.fail("未绑定该门店");
            if (!srv.checkSmsCode(q.s("mobile"), q.s("code"), true)) throw Req.fail("短信验证码错误");
            u.addProperty("bound_store_id", 0);
            JsonObject m = msgInfo("解绑成功");
            m.addProperty("to_home", 1);
            return m;
        });
        on("getStoreOtherSeeStatus", q -> {
            JsonObject u = merchant(q);
            JsonObject s = ownStore(q, u, q.i("store_id") > 0 ? q.i("store_id") : i(u, "store_id"));
            List<Integer> ids = Db.ints(s, "allow_storeids");
            JsonObject o = obj("is_allow", i(s, "is_allow"), "store_name", s(s, "store_name"),
                    "store_qrcode", qrUrl(q, storeQrText(s)), "allow_nums", ids.size(),
                    "allow_str", storeNames(ids));
            o.add("allow_storeids", Db.intArray(ids));
            return o;
        });
        on("setStoreOtherSeeStatus", q -> {
            JsonObject u = merchant(q);
            int allow = q.i("is_allow");
            if (allow < 1 || allow > 4) throw Req.fail("状态错误");
            ownStore(q, u, q.i("store_id")).addProperty("is_allow", allow);
            return null;
        });
        on("setAllowSeeStore", q -> {
            JsonObject u = merchant(q);
            JsonObject s = ownStore(q, u, i(u, "store_id"));
            List<Integer> ids = new ArrayList<>();
            for (String id : q.list("other_ids")) {
                try {
                    if (db.byId("stores", Integer.parseInt(id)) != null) ids.add(Integer.parseInt(id));
                } catch (NumberFormatException ignored) {
                    // skipped
                }
            }
            if (q.i("status") >= 1 && q.i("status") <= 4) s.addProperty("is_allow", q.i("status"));
            s.add("allow_storeids", Db.intArray(ids));
            return null;
        });
        on("searchStoreList", q -> {
            JsonObject u = merchant(q);
            String kw = q.s("keywords");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : db.all("stores")) {
                if (i(s, "user_id") == ownerId(u) || !s(s, "store_name").contains(kw)) continue;
                rows.add(storeJson(q, s));
            }
            return new Db.Page(rows, q.page(), q.pageSize()).rows;
        });
        on("saveStoreList", q -> {
            JsonObject u = merchant(q);
            JsonArray out = new JsonArray();
            for (Integer id : Db.ints(ownStore(q, u, i(u, "store_id")), "allow_storeids")) {
                JsonObject s = db.byId("stores", id);
                if (s != null) out.add(storeJson(q, s));
            }
            return out;
        });
        on("getSolrStoreList", q -> solr(q, s -> {
            if (q.has("user_id") && !s(s, "user_id").equals(q.s("user_id"))) return false;
            return !q.has("server_id") || Db.ints(s, "server_ids").contains(topServiceType(q.i("server_id")));
        }));
        on("getMaintainSolrStoreList", q -> {
            JsonObject own = store(q.i("id"));
            return solr(q, s -> i(s, "user_id") == i(own, "user_id"));
        });
        on("getRedpacketSolrStoreList", q -> {
            JsonObject red = db.byId("redpackets", q.i("id"));
            if (red == null) throw Req.fail("红包不存在");
            return solr(q, s -> Db.ints(red, "store_ids").contains(i(s, "id")));
        });
        on("getRoadRescueSolrStoreList", q -> solr(q, s -> i(s, "is_rescue") == 1
                && (q.i("rescue_id") <= 0 || Db.ints(s, "rescue_type_ids").contains(q.i("rescue_id")))));
    }

    /** The top-level service type of a sub-type id (the service filter sends these; top ads send top-level ids). */
    private int topServiceType(int id) {
        for (JsonObject t : db.all("service_types")) {
            for (JsonElement e : a(t, "sub")) if (i(e.getAsJsonObject(), "id") == id) return i(t, "id");
        }
        return id;
    }

    private String storeNames(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            JsonObject s = db.byId("stores", id);
            if (s != null) sb.append(sb.length() > 0 ? "、" : "").append(s(s, "store_name"));
        }
        return sb.toString();
    }

    private void editStore(Req q, JsonObject s) {
        for (String k : new String[]{"store_name", "logo_url", "head_ad_url", "cata_province", "cata_city", "cata_area",
                "cata_address", "business_cate_id", "business_cate_subid", "business_type", "business_stime",
                "business_etime", "lng", "lat", "tels"}) {
            if (q.data.has(k) && !q.data.get(k).isJsonNull()) s.add(k, q.data.get(k));
        }
        if (q.data.has("door_urls")) s.add("door_urls", q.arr("door_urls"));
    }

    interface Filter {
        boolean ok(JsonObject s);
    }

    /** Open stores matching the common search fields and the filter: {total, list}. */
    private JsonObject solr(Req q, Filter f) {
        String kw = q.s("keywords"), city = q.s("city"), area = q.s("area");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : db.all("stores")) {
            if (i(s, "status") != 1 || !f.ok(s)) continue;
            if (!kw.isEmpty() && !s(s, "store_name").contains(kw) && !s(s, "cata_address").contains(kw)) continue;
            if (!city.isEmpty() && !city.equals("城市") && !s(s, "cata_city").startsWith(city.replace("市", ""))) continue;
            if (!area.isEmpty() && !s(s, "cata_area").equals(area)) continue;
            found.add(s);
        }
        final double lat = q.d("lat") != 0 ? q.d("lat") : q.session == null ? 0 : q.session.lat;
        final double lng = q.d("lng") != 0 ? q.d("lng") : q.session == null ? 0 : q.session.lng;
        if (q.i("sort_order") == 2) {
            found.sort(Comparator.comparingInt((JsonObject s) -> -i(s, "grade_score")));
        } else if (lat != 0 && lng != 0) {
            found.sort(Comparator.comparingDouble((JsonObject s) -> km(lat, lng, d(s, "lat"), d(s, "lng"))));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : found) rows.add(storeJson(q, s));
        Db.Page p = new Db.Page(rows, q.page(), q.pageSize());
        JsonObject o = obj("total", p.total);
        o.add("list", p.rows);
        return o;
    }

    // ================================================================ look-ups and small acts

    private void misc() {
        on("hotCity", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : db.coll("hot_cities")) out.add(obj("title", e.getAsString()));
            return out;
        });
        on("getHotKeywords", q -> db.coll("hot_keywords"));
        on("getExpress", q -> db.coll("express"));
        on("LocationLngLat", q -> {
            if (q.session != null) {
                q.session.lat = q.d("lat");
                q.session.lng = q.d("lng");
            }
            JsonObject u = q.userOrNull();
            if (u != null) {
                u.addProperty("lat", q.d("lat"));
                u.addProperty("lng", q.d("lng"));
            }
            return null;
        });
        Act upload = q -> {
            if (q.files.isEmpty()) throw Req.fail("请选择图片");
            String type = q.s("up_type").isEmpty() ? "goods" : q.s("up_type");
            JsonArray out = new JsonArray();
            for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                byte[] b = f.getValue();
                String ext = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? ".png" : ".jpg";
                String name = type + "_" + (srv.uploads.size() + 1) + ext;
                srv.uploads.put(name, f.getValue());
                out.add(obj("save_pic", "upload/" + name, "src", q.url("upload/" + name)));
            }
            return out.get(0);
        };
        on("uploadImage", upload);
        on("upGoodsImage", upload);
        on("shareApp", q -> {
            JsonObject c = db.conf();
            JsonObject o = new JsonObject();
            o.add("share_info", share(q, s(c, "share_title"), s(c, "share_descr"), "h5/share/app", s(c, "share_image")));
            return o;
        });
        on("shareReturn", q -> {
            JsonObject u = q.userOrNull();
            if (u != null) u.addProperty("shared", q.s("share"));
            return null;
        });
        on("contactClerk", q -> {
            q.user();
            return obj("mobile", s(db.conf(), "clerk_mobile"));
        });
        on("getMsgAndOrderCount", q -> {
            JsonObject u = q.user();
            int unread = 0;
            for (JsonObject p : db.all("msg_pushes")) if (i(p, "user_id") == i(u, "id") && i(p, "read") == 0) unread++;
            int noPay = 0, noDelivery = 0, noTake = 0, after = 0;
            for (JsonObject o : db.all("mall_orders")) {
                if (i(o, "user_id") != i(u, "id")) continue;
                int st = i(o, "status");
                if (st == 1) noPay++;
                else if (st == 2) noDelivery++;
                else if (st == 3) noTake++;
            }
            for (JsonObject a : db.all("aftersales")) if (i(a, "user_id") == i(u, "id") && i(a, "status") != 4 && i(a, "status") < 8) after++;
            return obj("msgCount", unread, "NoPayCount", noPay, "NoDeliveryCount", noDelivery, "NoTakeCount", noTake,
                    "AftersaleCount", after);
        });
        on("scanQrcode", q -> {
            Map<String, String> p = StubServer.parseForm(q.s("param_data").replaceAll("^[^?]*\\?", "").replace("?", "&"));
            if (p.containsKey("store_id")) {
                return bind(q, q.user(), store(Integer.parseInt(p.get("store_id").trim())));
            }
            if (p.containsKey("order_id")) return shop.scanPay(q, p.get("order_id"));
            if (p.containsKey("id")) return shop.scanVoucher(q, q.i("type"), p);
            throw Req.fail("无法识别的二维码");
        });
        on("listTopAdPosition", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject ad : db.all("top_ads")) {
                out.add(obj("title", s(ad, "title"), "server_id", i(ad, "server_id"), "image_url", q.url(s(ad, "image_url"))));
            }
            return out;
        });
        on("getCardServiceType", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : db.all("service_types")) {
                JsonArray child = new JsonArray();
                for (JsonElement e : a(t, "sub")) {
                    JsonObject c = e.getAsJsonObject();
                    child.add(obj("id", i(c, "id"), "title", s(c, "title")));
                }
                JsonObject o = obj("id", i(t, "id"), "title", s(t, "title"));
                o.add("child_info", child);
                out.add(o);
            }
            return out;
        });
        on("getSiteListServiceType", map.get("getCardServiceType"));
        on("getCardServiceItem", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : db.all("service_types")) {
                JsonArray sub = new JsonArray();
                for (JsonElement e : a(t, "sub")) {
                    JsonObject c = e.getAsJsonObject();
                    sub.add(obj("id", i(c, "id"), "parent_id", i(t, "id"), "title", s(c, "title")));
                }
                JsonObject o = obj("title", s(t, "title"), "show_logo_url", q.url(s(t, "logo_url")));
                o.add("sub_list", sub);
                out.add(o);
            }
            return out;
        });
        on("getInduranceCompanyTel", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : db.all("insurers")) {
                out.add(obj("name", s(c, "name"), "tel", s(c, "tel"), "logo_url", q.url(s(c, "logo_url"))));
            }
            return out;
        });
    }
}
