// Stand-in for the app's API server (not to be had here): the merchant acts (packages, orders, pay,
// verification, coupons, goods, sub-accounts).
package com.miviren.chejia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.miviren.chejia.stubserver.Acts.msgInfo;
import static com.miviren.chejia.stubserver.Acts.ownerId;
import static com.miviren.chejia.stubserver.Db.a;
import static com.miviren.chejia.stubserver.Db.d;
import static com.miviren.chejia.stubserver.Db.i;
import static com.miviren.chejia.stubserver.Db.l;
import static com.miviren.chejia.stubserver.Db.obj;
import static com.miviren.chejia.stubserver.Db.s;

/** Merchant acts: service packages (cards), orders and pay, verification, coupons (offers), goods, sub-accounts. */
final class ShopActs {

    private final Acts acts;
    private final Db db;
    private final StubServer srv;

    ShopActs(Acts acts) {
        this.acts = acts;
        this.db = acts.db;
        this.srv = acts.srv;
        cards();
        pay();
        verification();
        offers();
        goods();
        accounts();
    }

    private void on(String act, Acts.Act a) {
        acts.on(act, a);
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private String sign() {
        return Long.toHexString(Double.doubleToLongBits(Math.random())).substring(0, 8).toUpperCase();
    }

    // ================================================================ service packages (cards)

    private JsonObject card(int id) {
        JsonObject c = db.byId("cards", id);
        if (c == null) throw Req.fail("服务包不存在");
        return c;
    }

    private JsonObject ownCard(JsonObject u, int id) {
        JsonObject c = card(id);
        if (i(c, "user_id") != ownerId(u)) throw Req.fail("服务包不存在");
        return c;
    }

    private static String statusTip(int status) {
        switch (status) {
            case 1:
                return "出售中";
            case 2:
                return "仓库中";
            case 9:
                return "回收站";
            default:
                return "";
        }
    }

    JsonObject cardJson(Req q, JsonObject c) {
        long stime = Db.secs(s(c, "term_stime")), etime = Db.secs(s(c, "term_etime"));
        long created = Db.secs(s(c, "created")), list = Db.secs(s(c, "list_time")), delist = Db.secs(s(c, "delist_time"));
        JsonObject store = db.byId("stores", i(c, "store_id"));
        JsonObject o = obj("id", i(c, "id"), "card_id", i(c, "id"), "user_id", i(c, "user_id"), "store_id", i(c, "store_id"),
                "title", s(c, "title"), "coupons_desc", s(c, "coupons_desc"), "service_remark", s(c, "service_remark"),
                "coupons_type", i(c, "coupons_type"), "term_days", i(c, "term_days"), "term_stime", stime, "term_etime", etime,
                "term_stime_tip", Db.day(stime), "term_etime_tip", Db.day(etime), "market_price", s(c, "market_price"),
                "sales_price", s(c, "sales_price"), "quantity", i(c, "quantity"), "is_limit_quantity", i(c, "is_limit_quantity"),
                "service_model", i(c, "service_model"), "sold_quantity", i(c, "sold_quantity"), "status", i(c, "status"),
                "status_tip", statusTip(i(c, "status")), "is_stores", i(c, "is_stores"), "created", created,
                "created_tip", Db.tip(created), "list_time", list, "list_time_tip", Db.tip(list), "delist_time", delist,
                "delist_time_tip", Db.tip(delist), "modified", s(c, "modified"), "modified_tip", s(c, "modified"),
                "detail_href", q.url("h5/card/" + i(c, "id")), "sort_order", s(c, "sort_order"),
                "is_pay", i(c, "status") == 1 ? 1 : 0); // on sale: can be bought (online or at the store, see store_info)
        JsonArray items = new JsonArray();
        for (JsonElement e : a(c, "item_info")) {
            JsonObject it = e.getAsJsonObject();
            items.add(obj("item_id", i(it, "item_id"), "title", s(it, "title"), "service_nums", i(it, "service_nums"),
                    "is_gift", i(it, "is_gift"), "show_logo_url", q.url("img/item" + i(it, "item_id") + ".png")));
        }
        o.add("item_info", items);
        if (items.size() > 0) o.addProperty("item_id", i(items.get(0).getAsJsonObject(), "item_id"));
        JsonArray use = new JsonArray();
        for (Integer id : Db.ints(c, "use_store_ids")) {
            JsonObject s = db.byId("stores", id);
            if (s != null) use.add(obj("store_name", s(s, "store_name")));
        }
        o.add("use_store", use);
        o.add("store_info", obj("is_online_pay", store == null ? 0 : i(store, "is_online_pay")));
        o.add("share_data", acts.share(q, s(c, "title"), s(c, "coupons_desc"), "h5/card/" + i(c, "id"),
                store == null ? "" : s(store, "logo_url")));
        return o;
    }

    private void saveCard(Req q, JsonObject c) {
        if (q.s("title").trim().isEmpty()) throw Req.fail("请填写服务包名称");
        try {
            Double.parseDouble(q.s("sales_price"));
        } catch (NumberFormatException e) {
            throw Req.fail("请填写正确的售价");
        }
        for (String k : new String[]{"title", "coupons_desc", "service_remark", "coupons_type", "term_days", "term_stime",
                "term_etime", "market_price", "sales_price", "quantity", "is_limit_quantity", "service_model", "is_stores",
                "sort_order"}) {
            if (q.data.has(k) && !q.data.get(k).isJsonNull()) c.add(k, q.data.get(k));
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : q.arr("item_info")) {
            JsonObject it = e.getAsJsonObject();
            items.add(obj("item_id", i(it, "item_id"), "title", s(it, "title"), "service_nums", Math.max(1, i(it, "service_nums")),
                    "is_gift", i(it, "is_gift")));
        }
        if (items.size() > 0 || !c.has("item_info")) c.add("item_info", items);
        c.addProperty("modified", Db.tip(Db.now()));
    }

    private void cards() {
        on("getSiteCardList", q -> {
            int storeId = q.i("store_id"), status = q.has("status") ? q.i("status") : 1, type = q.i("type_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.all("cards")) {
                if (storeId > 0 && i(c, "store_id") != storeId && !Db.ints(c, "use_store_ids").contains(storeId)) continue;
                if (status > 0 && i(c, "status") != status) continue;
                if (type > 0 && i(c, "type_id") != type && !hasItemType(c, type)) continue;
                rows.add(cardJson(q, c));
            }
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("data", "pageinfo");
        });
        on("getCardListInfo", q -> {
            JsonObject u = acts.merchant(q);
            String kw = q.s("keyword");
            double minP = q.d("min_sales_price"), maxP = q.d("max_sales_price");
            long minT = Db.secs(q.s("min_list_time")), maxT = Db.secs(q.s("max_list_time"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : db.all("cards")) {
                if (i(c, "user_id") != ownerId(u)) continue;
                if (q.i("status") > 0 && i(c, "status") != q.i("status")) continue;
                if (!kw.isEmpty() && !s(c, "title").contains(kw) && !s(c, "id").equals(kw)) continue;
                if (q.i("card_id") > 0 && i(c, "id") != q.i("card_id")) continue;
                double p = d(c, "sales_price");
                if ((minP > 0 && p < minP) || (maxP > 0 && p > maxP)) continue;
                long t = Db.secs(s(c, "list_time"));
                if ((minT > 0 && t < minT) || (maxT > 0 && t > maxT)) continue;
                found.add(c);
            }
            final String key;
            switch (q.s("sort_order")) {
                case "list": key = "list_time"; break;
                case "delist": case "del": key = "delist_time"; break;
                case "sold": key = "sold_quantity"; break;
                case "term": key = "term_etime"; break;
                default: key = "id";
            }
            Comparator<JsonObject> cmp = Comparator.comparingDouble(c -> key.equals("sold_quantity") || key.equals("id")
                    ? d(c, key) : Db.secs(s(c, key)));
            found.sort("desc".equals(q.s("sort")) ? cmp.reversed() : cmp);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : found) rows.add(cardJson(q, c));
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("data", "pageinfo");
        });
        on("getCard", q -> cardJson(q, ownCard(acts.merchant(q), q.i("card_id"))));
        on("getSiteCard", q -> cardJson(q, card(q.i("card_id"))));
        on("addCard", q -> {
            JsonObject u = acts.merchant(q);
            JsonObject c = obj("id", db.nextId("cards", "id"), "user_id", ownerId(u), "store_id", i(u, "store_id"),
                    "sold_quantity", 0, "created", Db.tip(Db.now()));
            c.add("use_store_ids", Db.intArray(java.util.Collections.singletonList(i(u, "store_id"))));
            saveCard(q, c);
            int status = q.i("status") == 1 ? 1 : 2;
            c.addProperty("status", status);
            if (status == 1) c.addProperty("list_time", Db.tip(Db.now()));
            db.add("cards", c);
            JsonObject m = msgInfo(status == 1 ? "发布成功" : "已放入仓库");
            m.addProperty("card_id", i(c, "id"));
            return m;
        });
        on("editCard", q -> {
            JsonObject u = acts.merchant(q);
            JsonObject c = ownCard(u, q.i("card_id") > 0 ? q.i("card_id") : q.i("id"));
            saveCard(q, c);
            if (q.i("status") > 0) setCardStatus(c, q.i("status"));
            return msgInfo("保存成功");
        });
        on("optionCard", q -> {
            JsonObject c = ownCard(acts.merchant(q), q.i("card_id"));
            int op = q.i("status");
            String text;
            switch (op) {
                case 1: text = "上架成功"; break;
                case 2: text = "下架成功"; break;
                case 5: text = "已恢复到仓库"; break;
                case 9: text = "已放入回收站"; break;
                default: throw Req.fail("操作错误");
            }
            setCardStatus(c, op);
            return msgInfo(text);
        });
        on("getCardStatics", q -> {
            JsonObject c = ownCard(acts.merchant(q), q.i("card_id"));
            List<JsonObject> orders = cardOrders(i(c, "id"), "");
            JsonObject total = salesTotal(orders);
            int left = i(c, "quantity") - i(c, "sold_quantity");
            double offer = 0;
            for (JsonObject o : orders) offer += d(o, "discount");
            JsonObject o = obj("sold_nums", s(total, "sold_nums"), "sold_money", s(total, "sold_money"),
                    "sold_offer_money", money(offer), "is_limit_quantity", i(c, "is_limit_quantity"),
                    "quantity_tip", i(c, "is_limit_quantity") == 1 ? "剩余" + left + "份" : "不限量",
                    "quantity", String.valueOf(left), "sold_user_nums", s(total, "sold_user_nums"),
                    "date_tip", "截至" + Db.day(Db.now()));
            o.add("total", total);
            return o;
        });
        on("getCardSoldList", q -> {
            JsonObject c = ownCard(acts.merchant(q), q.i("card_id"));
            List<JsonObject> orders = cardOrders(i(c, "id"), q.s("select_month"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders) {
                JsonObject buyer = db.byId("users", i(o, "user_id"));
                rows.add(obj("user_name", buyer == null ? "" : s(buyer, "nickname").isEmpty() ? s(buyer, "mobile") : s(buyer, "nickname"),
                        "avatar", buyer == null ? "" : q.url(s(buyer, "avatar")), "created_tip", s(o, "created"),
                        "buy_nums", String.valueOf(Math.max(1, i(o, "num"))), "discount_fee", money(d(o, "discount")),
                        "payment", s(o, "payment"), "detail_url", q.url("h5/order/" + s(o, "order_id"))));
            }
            JsonObject out = new JsonObject();
            out.add("total", salesTotal(orders));
            out.add("lists", new Db.Page(rows, q.page(), q.pageSize()).wrap("data", "pageInfo"));
            return out;
        });
    }

    private boolean hasItemType(JsonObject c, int type) {
        for (JsonObject t : db.all("service_types")) {
            if (i(t, "id") != type) continue;
            for (JsonElement sub : a(t, "sub")) {
                for (JsonElement it : a(c, "item_info")) {
                    if (i(it.getAsJsonObject(), "item_id") == i(sub.getAsJsonObject(), "id")) return true;
                }
            }
        }
        return false;
    }

    private static void setCardStatus(JsonObject c, int op) {
        String now = Db.tip(Db.now());
        if (op == 1) {
            c.addProperty("status", 1);
            c.addProperty("list_time", now);
        } else if (op == 2 || op == 5) {
            if (i(c, "status") == 1) c.addProperty("delist_time", now);
            c.addProperty("status", 2);
        } else if (op == 9) {
            if (i(c, "status") == 1) c.addProperty("delist_time", now);
            c.addProperty("status", 9);
        }
    }

    /** Orders of a card; month is the app's "yyyyM" / "yyyyMM" text, empty for all. */
    private List<JsonObject> cardOrders(int cardId, String month) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.all("card_orders")) {
            if (i(o, "card_id") != cardId) continue;
            if (month.length() >= 5) {
                String day = s(o, "created");
                String want = month.substring(0, 4) + "-" + (month.length() == 5 ? "0" + month.substring(4) : month.substring(4));
                if (!day.startsWith(want)) continue;
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject salesTotal(List<JsonObject> orders) {
        double sum = 0;
        int nums = 0;
        Set<Integer> users = new HashSet<>();
        for (JsonObject o : orders) {
            sum += d(o, "payment");
            nums += Math.max(1, i(o, "num"));
            users.add(i(o, "user_id"));
        }
        return obj("sold_nums", String.valueOf(nums), "sold_money", money(sum), "sold_user_nums", users.size());
    }

    // ================================================================ orders and pay

    private JsonObject trade(String tradeId) {
        JsonObject t = db.find("trades", "trade_id", tradeId);
        if (t == null) t = db.find("trades", "order_id", tradeId);
        if (t == null) throw Req.fail("订单不存在");
        return t;
    }

    private List<JsonObject> usableOffers(JsonObject u, int sellerId, double amount) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.all("vouchers")) {
            if (i(v, "type") != 4 || i(v, "used") == 1 || i(v, "user_id") != i(u, "id")) continue;
            JsonObject offer = db.byId("offers", i(v, "offers_id"));
            if (offer != null && i(offer, "user_id") == sellerId && d(offer, "min_amount") <= amount) out.add(v);
        }
        return out;
    }

    private JsonObject newTrade(String kind, JsonObject store, double amount) {
        int n = db.coll("trades").size() + 1;
        String id = "T" + Db.now() + n;
        return db.add("trades", obj("trade_id", id, "order_id", "Q" + Db.now() + n, "kind", kind, "status", 0,
                "amount", money(amount), "store_id", store == null ? 0 : i(store, "id"),
                "seller_id", store == null ? 0 : i(store, "user_id"), "created", Db.tip(Db.now())));
    }

    private void pay() {
        on("setMenuTrolly", q -> {
            JsonObject u = q.user();
            JsonObject c = card(q.i("card_id"));
            if (i(c, "status") != 1) throw Req.fail("该服务包已下架");
            int num = Math.max(1, q.i("num"));
            int left = i(c, "is_limit_quantity") == 1 ? i(c, "quantity") - i(c, "sold_quantity") : 999;
            if (num > left) throw Req.fail("库存不足");
            double sub = d(c, "sales_price") * num, minus = 0;
            JsonArray coupons = new JsonArray();
            for (JsonObject v : usableOffers(u, i(c, "user_id"), sub)) {
                JsonObject offer = db.byId("offers", i(v, "offers_id"));
                coupons.add(obj("id", i(v, "id"), "title", s(offer, "content")));
                if (i(v, "id") == q.i("coupon_id")) minus = d(offer, "minus");
            }
            JsonObject o = obj("card_id", i(c, "id"), "sales_price", s(c, "sales_price"), "quantity", left, "num", num,
                    "total", money(Math.max(0, sub - minus)), "buy_pay", q.i("buy_pay"));
            o.add("coupon", coupons);
            return o;
        });
        on("setMenuOrder", q -> {
            JsonObject u = q.user();
            JsonObject c = card(q.i("card_id"));
            if (i(c, "status") != 1) throw Req.fail("该服务包已下架");
            int num = Math.max(1, q.i("num"));
            if (i(c, "is_limit_quantity") == 1 && num > i(c, "quantity") - i(c, "sold_quantity")) throw Req.fail("库存不足");
            double sub = d(c, "sales_price") * num, minus = 0;
            if (q.i("coupon_id") > 0) {
                boolean found = false;
                for (JsonObject v : usableOffers(u, i(c, "user_id"), sub)) {
                    if (i(v, "id") == q.i("coupon_id")) {
                        minus = d(db.byId("offers", i(v, "offers_id")), "minus");
                        found = true;
                    }
                }
                if (!found) throw Req.fail("优惠券不可用");
            }
            JsonObject t = newTrade("card", db.byId("stores", i(c, "store_id")), Math.max(0, sub - minus));
            t.addProperty("user_id", i(u, "id"));
            t.addProperty("card_id", i(c, "id"));
            t.addProperty("num", num);
            t.addProperty("coupon_id", q.i("coupon_id"));
            t.addProperty("discount", money(minus));
            return obj("trade_id", s(t, "trade_id"));
        });
        on("orderPayModeList", q -> {
            q.user();
            JsonObject t = trade(q.s("trade_id"));
            if (i(t, "status") == 1) throw Req.fail("订单已支付");
            JsonArray list = new JsonArray();
            for (JsonObject m : db.all("pay_modes")) {
                list.add(obj("pay_id", i(m, "pay_id"), "pay_name", s(m, "pay_name"), "logo_url", q.url(s(m, "logo_url"))));
            }
            JsonObject o = obj("price", s(t, "amount"));
            o.add("pay_list", list);
            return o;
        });
        on("orderPay", q -> {
            q.user();
            JsonObject t = trade(q.s("trade_id"));
            if (i(t, "status") == 1) throw Req.fail("订单已支付");
            if (db.find("pay_modes", "pay_id", q.s("pay_id")) == null) throw Req.fail("请选择支付方式");
            t.addProperty("pay_id", q.i("pay_id"));
            String info = "partner=\"" + s(db.conf(), "pay_partner") + "\"&out_trade_no=\"" + s(t, "trade_id")
                    + "\"&subject=\"服务订单\"&total_fee=\"" + s(t, "amount") + "\"&notify_url=\"" + q.base + "notify/pay\"";
            return obj("orderinfo", info, "sign", StubServer.md5(info), "sign_type", "MD5",
                    "heard_url", q.url("h5/pay/result?trade_id=" + s(t, "trade_id")));
        });
        on("qrcodeOrderPay", q -> {
            if (q.has("order_id") && !q.has("amount")) return payStatus(q);
            JsonObject u = acts.merchant(q);
            if (q.d("amount") <= 0) throw Req.fail("请输入收款金额");
            JsonObject t = newTrade("qrcode", db.byId("stores", i(u, "store_id")), q.d("amount"));
            t.addProperty("remark", q.s("remark"));
            return obj("order_id", s(t, "order_id"),
                    "qrcode_pay_url", Acts.qrUrl(q, "chejia://pay?type=3&order_id=" + s(t, "order_id")));
        });
        on("getQrcodePayStatus", this::payStatus);
    }

    private Object payStatus(Req q) {
        acts.merchant(q);
        if (i(trade(q.s("order_id")), "status") != 1) throw Req.fail("尚未支付");
        return null;
    }

    /** A merchant's collection QR scanned by a customer. */
    JsonObject scanPay(Req q, String orderId) {
        JsonObject u = q.user();
        JsonObject t = trade(orderId);
        if (i(t, "status") == 1) throw Req.fail("该订单已支付");
        t.addProperty("user_id", i(u, "id"));
        JsonObject store = db.byId("stores", i(t, "store_id"));
        return obj("order_id", s(t, "order_id"), "trade_id", s(t, "trade_id"), "money", d(t, "amount"),
                "total_amount", s(t, "amount"), "store_id", i(t, "store_id"),
                "store_name", store == null ? "" : s(store, "store_name"), "title", s(t, "remark"), "status", 0);
    }

    /** The pay gateway's notice (GET /notify/pay?trade_id=..): the order is paid. */
    String payNotify(String tradeId) {
        JsonObject t = tradeId == null ? null : db.find("trades", "trade_id", tradeId);
        if (t == null && tradeId != null) t = db.find("trades", "order_id", tradeId);
        if (t == null) return "unknown trade";
        if (i(t, "status") == 1) return "already paid";
        t.addProperty("status", 1);
        t.addProperty("paid", Db.tip(Db.now()));
        if ("card".equals(s(t, "kind"))) {
            JsonObject c = db.byId("cards", i(t, "card_id"));
            int oid = db.nextId("card_orders", "oid");
            db.add("card_orders", obj("oid", oid, "order_id", "C" + s(t, "trade_id").substring(1), "card_id", i(c, "id"),
                    "user_id", i(t, "user_id"), "store_id", i(c, "store_id"), "num", i(t, "num"),
                    "payment", s(t, "amount"), "discount", s(t, "discount"), "created", Db.tip(Db.now())));
            for (int n = 0; n < Math.max(1, i(t, "num")); n++) {
                for (JsonElement e : a(c, "item_info")) {
                    JsonObject it = e.getAsJsonObject();
                    for (int k = 0; k < Math.max(1, i(it, "service_nums")); k++) {
                        db.add("vouchers", obj("id", db.nextId("vouchers", "id"), "type", 1, "sign", sign(), "used", 0,
                                "oid", oid, "card_id", i(c, "id"), "user_id", i(t, "user_id"), "service_name", s(it, "title")));
                    }
                }
            }
            c.addProperty("sold_quantity", i(c, "sold_quantity") + Math.max(1, i(t, "num")));
            JsonObject v = db.byId("vouchers", i(t, "coupon_id"));
            if (v != null && i(v, "type") == 4) useVoucher(v, i(c, "store_id"), "", "");
        }
        return "success";
    }

    // ================================================================ verification

    private JsonObject voucher(Req q, int type, String signKey) {
        JsonObject u = acts.merchant(q);
        JsonObject v = db.byId("vouchers", q.i("id"));
        if (v == null || i(v, "type") != type || !s(v, "sign").equalsIgnoreCase(q.s(signKey))) throw Req.fail("核销码无效");
        if (i(v, "used") == 1) throw Req.fail("该券已核销，不能重复核销");
        if (!allowed(u, v)) throw Req.fail("该券不能在本店核销");
        return v;
    }

    private boolean allowed(JsonObject u, JsonObject v) {
        List<Integer> mine = new ArrayList<>();
        for (JsonObject s : acts.ownStores(u)) mine.add(i(s, "id"));
        switch (i(v, "type")) {
            case 1: {
                JsonObject c = db.byId("cards", i(v, "card_id"));
                if (c == null) return false;
                if (i(c, "user_id") == ownerId(u)) return true;
                for (Integer id : Db.ints(c, "use_store_ids")) if (mine.contains(id)) return true;
                return false;
            }
            case 4: {
                JsonObject offer = db.byId("offers", i(v, "offers_id"));
                return offer != null && i(offer, "user_id") == ownerId(u);
            }
            case 5: {
                JsonObject red = db.byId("redpackets", i(v, "redpacket_id"));
                if (red == null) return false;
                for (Integer id : Db.ints(red, "store_ids")) if (mine.contains(id)) return true;
                return false;
            }
            default:
                return mine.contains(i(v, "store_id"));
        }
    }

    private void useVoucher(JsonObject v, int storeId, String remark, String mobile) {
        v.addProperty("used", 1);
        v.addProperty("use_time", Db.tip(Db.now()));
        db.add("cancel_log", obj("voucher_id", i(v, "id"), "type", i(v, "type"), "oid", i(v, "oid"), "card_id", i(v, "card_id"),
                "service_name", s(v, "service_name"), "store_id", storeId, "remark", remark, "use_mobile", mobile,
                "time", Db.now()));
    }

    /** What a scanned verification code (types 1 package item, 4 coupon, 5 red packet, 6 maintenance) shows. */
    JsonObject scanVoucher(Req q, int type, Map<String, String> p) {
        JsonObject u = acts.merchant(q);
        JsonObject v = db.byId("vouchers", Integer.parseInt(p.get("id").trim()));
        if (v == null || (type > 0 && i(v, "type") != type) || !s(v, "sign").equalsIgnoreCase(p.get("sign"))) {
            throw Req.fail("核销码无效");
        }
        if (i(v, "used") == 1) throw Req.fail("该券已核销，不能重复核销");
        if (!allowed(u, v)) throw Req.fail("该券不能在本店核销");
        JsonObject o = obj("id", i(v, "id"), "sign", s(v, "sign"), "status", 0, "use_userid", s(v, "user_id"));
        switch (i(v, "type")) {
            case 1: {
                JsonObject c = db.byId("cards", i(v, "card_id"));
                JsonObject order = db.find("card_orders", "oid", s(v, "oid"));
                long from = order == null ? 0 : Db.secs(s(order, "created"));
                o.addProperty("oid", s(v, "oid"));
                o.addProperty("card_id", s(v, "card_id"));
                o.addProperty("card_title", s(c, "title"));
                o.addProperty("service_name", s(v, "service_name"));
                o.addProperty("start_time_tip", Db.day(from));
                o.addProperty("end_time_tip", Db.day(expiry(c, order)));
                break;
            }
            case 4: {
                JsonObject offer = db.byId("offers", i(v, "offers_id"));
                o.addProperty("coupon_name", money(d(offer, "minus")));
                o.addProperty("title", s(offer, "content"));
                o.addProperty("use_scope", i(offer, "goods_type_limit") == 2 ? "仅限服务套餐" : "全店通用");
                o.addProperty("start_time", s(offer, "start_time"));
                o.addProperty("end_time", s(offer, "end_time"));
                break;
            }
            case 5: {
                JsonObject red = db.byId("redpackets", i(v, "redpacket_id"));
                StringBuilder names = new StringBuilder();
                for (Integer id : Db.ints(red, "store_ids")) {
                    JsonObject s = db.byId("stores", id);
                    if (s != null) names.append(names.length() > 0 ? "、" : "").append(s(s, "store_name"));
                }
                o.addProperty("amount", s(red, "amount"));
                o.addProperty("red_rule_name", s(red, "red_rule_name"));
                o.addProperty("seller_tip", names.toString());
                o.addProperty("use_start_time_tip", s(red, "use_start"));
                o.addProperty("use_end_time_tip", s(red, "use_end"));
                break;
            }
            default:
                for (String k : new String[]{"maintain_name", "order_id", "mobile", "remark_name", "last_current_mileage"}) {
                    o.addProperty(k, s(v, k));
                }
                o.addProperty("start_time_tip", s(v, "start_time"));
                o.addProperty("end_time_tip", s(v, "end_time"));
                o.addProperty("maintain_time_tip", s(v, "maintain_time"));
        }
        return o;
    }

    private static long expiry(JsonObject card, JsonObject order) {
        if (card == null) return 0;
        if (i(card, "coupons_type") == 2) {
            long from = order == null ? Db.now() : Db.secs(s(order, "created"));
            return from + 86400L * Math.max(1, i(card, "term_days"));
        }
        return Db.secs(s(card, "term_etime"));
    }

    private JsonObject sureInfo(Req q, JsonObject v, String service, String title) {
        JsonObject store = db.byId("stores", i(acts.merchant(q), "store_id"));
        return obj("id", i(v, "id"), "cancel_service_name", service, "cancel_store_name", store == null ? "" : s(store, "store_name"),
                "title", title, "is_platform", 0);
    }

    private void verification() {
        on("sureCancel", q -> {
            JsonObject v = voucher(q, 1, "card_sign");
            JsonObject c = db.byId("cards", i(v, "card_id"));
            JsonObject order = db.find("card_orders", "oid", s(v, "oid"));
            if (expiry(c, order) > 0 && expiry(c, order) < Db.now()) throw Req.fail("该服务包已过期");
            JsonObject buyer = db.byId("users", i(v, "user_id"));
            useVoucher(v, i(acts.merchant(q), "store_id"), q.s("remark"), buyer == null ? "" : s(buyer, "mobile"));
            return sureInfo(q, v, s(v, "service_name"), s(c, "title"));
        });
        on("offersCancel", q -> {
            JsonObject v = voucher(q, 4, "offers_sign");
            JsonObject offer = db.byId("offers", i(v, "offers_id"));
            useVoucher(v, i(acts.merchant(q), "store_id"), "", "");
            JsonObject o = sureInfo(q, v, s(offer, "content"), s(offer, "content"));
            o.addProperty("id", i(offer, "id")); // the finish screen opens the coupon's detail with it
            return o;
        });
        on("redpacketCancel", q -> {
            JsonObject v = voucher(q, 5, "red_sign");
            JsonObject red = db.byId("redpackets", i(v, "redpacket_id"));
            useVoucher(v, i(acts.merchant(q), "store_id"), "", "");
            return sureInfo(q, v, s(red, "red_rule_name"), s(red, "red_rule_name"));
        });
        on("maintainCancel", q -> {
            JsonObject v = voucher(q, 6, "maintain_sign");
            for (String k : new String[]{"last_current_mileage", "current_mileage", "card_cityshort", "number"}) {
                if (q.has(k)) v.addProperty(k, q.s(k));
            }
            useVoucher(v, i(acts.merchant(q), "store_id"), "", s(v, "mobile"));
            JsonObject o = sureInfo(q, v, s(v, "maintain_name"), s(v, "maintain_name"));
            o.remove("cancel_store_name"); // the finish screen's second row is the maintenance time
            o.addProperty("maintain_name", s(v, "maintain_name"));
            o.addProperty("maintain_time_tip", Db.tip(Db.now()));
            return o;
        });
        on("getCancelList", q -> {
            JsonObject u = acts.merchant(q);
            int act = q.i("act");
            String kw = q.s("keyword");
            List<JsonObject> rows = new ArrayList<>();
            double amount = 0;
            for (JsonObject o : db.all("card_orders")) {
                JsonObject c = db.byId("cards", i(o, "card_id"));
                if (c == null || i(c, "user_id") != ownerId(u)) continue;
                JsonObject buyer = db.byId("users", i(o, "user_id"));
                String mobile = buyer == null ? "" : s(buyer, "mobile");
                if (!kw.isEmpty() && !s(o, "order_id").contains(kw) && !mobile.contains(kw) && !s(c, "title").contains(kw)) continue;
                int total = 0, used = 0;
                JsonObject last = null;
                for (JsonObject v : db.all("vouchers")) {
                    if (i(v, "type") == 1 && i(v, "oid") == i(o, "oid")) {
                        total++;
                        if (i(v, "used") == 1) used++;
                    }
                }
                for (JsonObject lg : db.all("cancel_log")) if (i(lg, "oid") == i(o, "oid")) last = lg;
                boolean expired = expiry(c, o) > 0 && expiry(c, o) < Db.now() && used < total;
                int state = used >= total && total > 0 ? 3 : expired ? 2 : used > 0 ? 1 : 0;
                if (state != act) continue;
                JsonObject store = db.byId("stores", i(o, "store_id"));
                JsonObject useStore = last == null ? null : db.byId("stores", i(last, "store_id"));
                long created = Db.secs(s(o, "created"));
                long lastTime = last == null ? 0 : Db.l(last, "time");
                amount += d(o, "payment");
                rows.add(obj("id", i(o, "oid"), "oid", i(o, "oid"), "user_id", i(o, "user_id"), "store_id", i(o, "store_id"),
                        "card_id", i(c, "id"), "card_title", s(c, "title"), "user_mobile", mobile, "created", s(o, "created"),
                        "created_tip", Db.tip(created), "order_id", s(o, "order_id"), "seller_id", i(c, "user_id"),
                        "show_logo_url", store == null ? "" : q.url(s(store, "logo_url")),
                        "store_name", store == null ? "" : s(store, "store_name"),
                        "use_store_name", useStore == null ? "" : s(useStore, "store_name"),
                        "use_mobile", last == null ? "" : s(last, "use_mobile"), "cancel_time", lastTime > 0 ? String.valueOf(lastTime) : "",
                        "cancel_time_tip", Db.tip(lastTime), "last_cancel", total - used,
                        "last_cancel_tip", "剩余" + (total - used) + "次",
                        "cancel_status_tip", new String[]{"未核销", "核销中", "已过期", "已完成"}[state]));
            }
            Db.Page p = new Db.Page(rows, q.page(), q.pageSize());
            JsonObject out = obj("order_nums", p.total, "order_total_amount", Math.round(amount * 100) / 100.0);
            out.add("list", p.rows);
            return out;
        });
        on("getCancelDetail", q -> {
            JsonObject u = acts.merchant(q);
            JsonObject o = db.find("card_orders", "oid", q.s("oid"));
            JsonObject c = o == null ? null : db.byId("cards", i(o, "card_id"));
            if (c == null || i(c, "user_id") != ownerId(u)) throw Req.fail("订单不存在");
            int total = 0, used = 0;
            for (JsonObject v : db.all("vouchers")) {
                if (i(v, "type") == 1 && i(v, "oid") == i(o, "oid")) {
                    total++;
                    if (i(v, "used") == 1) used++;
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lg : db.all("cancel_log")) {
                if (i(lg, "oid") != i(o, "oid")) continue;
                JsonObject st = db.byId("stores", i(lg, "store_id"));
                long t = Db.l(lg, "time");
                JsonObject row = obj("cancel_time", String.valueOf(t), "cancel_time_tip", Db.tip(t),
                        "service_name", s(lg, "service_name"), "remark", s(lg, "remark"));
                row.add("use_info", obj("mobile", s(lg, "use_mobile")));
                row.add("store_info", obj("store_name", st == null ? "" : s(st, "store_name")));
                rows.add(row);
            }
            Db.Page p = new Db.Page(rows, q.page(), q.pageSize());
            JsonObject out = obj("oid", s(o, "oid"), "order_id", s(o, "order_id"), "created_tip", s(o, "created"),
                    "card_title", s(c, "title"), "cancel_tip", "已核销" + used + "次，剩余" + (total - used) + "次",
                    "foot_cancel_tip", "共" + total + "次服务");
            out.add("data", p.rows);
            out.add("pageinfo", p.info);
            return out;
        });
    }

    // ================================================================ coupons (offers)

    private JsonObject ownOffer(JsonObject u, int id) {
        JsonObject o = db.byId("offers", id);
        if (o == null || i(o, "user_id") != ownerId(u)) throw Req.fail("优惠券不存在");
        return o;
    }

    /** 1 running, 2 ended, 3 not started (by the receive period). */
    private static int timeStatus(JsonObject o) {
        long now = Db.now(), from = Db.secs(s(o, "c_start_time")), to = Db.secs(s(o, "c_end_time"));
        if (to > 0 && now > to + 86399) return 2;
        if (from > 0 && now < from) return 3;
        return 1;
    }

    JsonObject offerJson(Req q, JsonObject o) {
        int received = 0, used = 0;
        for (JsonObject v : db.all("vouchers")) {
            if (i(v, "type") == 4 && i(v, "offers_id") == i(o, "id")) {
                received++;
                if (i(v, "used") == 1) used++;
            }
        }
        JsonObject j = obj("id", i(o, "id"), "minus", d(o, "minus"), "min_amount", d(o, "min_amount"),
                "surplus_num", Math.max(0, i(o, "c_grantnum") - received), "goods_type_limit", i(o, "goods_type_limit"),
                "c_days_type", i(o, "c_days_type"), "c_start_time", s(o, "c_start_time"), "c_end_time", s(o, "c_end_time"),
                "c_days", i(o, "c_days"), "is_open", i(o, "is_open"), "start_time", s(o, "start_time"),
                "end_time", s(o, "end_time"), "content", s(o, "content"), "status", i(o, "status"),
                "c_grantnum", i(o, "c_grantnum"), "c_usenum", i(o, "c_usenum"), "time_status", timeStatus(o),
                "receive", received, "use", used);
        j.add("share_data", acts.share(q, s(o, "content"), "领取优惠券", "h5/offer/" + i(o, "id"), ""));
        return j;
    }

    private void offers() {
        on("offersList", q -> {
            JsonObject u = acts.merchant(q);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : db.all("offers")) {
                if (i(o, "user_id") == ownerId(u) && (q.i("time_status") == 0 || timeStatus(o) == q.i("time_status"))) {
                    rows.add(offerJson(q, o));
                }
            }
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("data", "pageinfo");
        });
        on("offersInfo", q -> offerJson(q, ownOffer(acts.merchant(q), q.i("id"))));
        on("setOffersStatus", q -> {
            int st = q.i("status");
            if (st != 1 && st != 2) throw Req.fail("状态错误");
            ownOffer(acts.merchant(q), q.i("id")).addProperty("status", st);
            return null;
        });
        on("addOffers", q -> {
            JsonObject u = acts.merchant(q);
            if (q.d("minus") <= 0 || q.d("min_amount") <= q.d("minus")) throw Req.fail("请填写正确的优惠金额");
            if (q.s("content").isEmpty()) throw Req.fail("请填写使用说明");
            JsonObject o;
            if (q.i("id") > 0) {
                o = ownOffer(u, q.i("id"));
            } else {
                o = db.add("offers", obj("id", db.nextId("offers", "id"), "user_id", ownerId(u), "created", Db.tip(Db.now())));
            }
            for (String k : new String[]{"minus", "min_amount", "c_start_time", "c_end_time", "c_days_type", "start_time",
                    "end_time", "c_days", "goods_type_limit", "c_grantnum", "c_usenum", "is_open", "status", "content"}) {
                if (q.data.has(k)) o.add(k, q.data.get(k));
            }
            if (i(o, "status") == 0) o.addProperty("status", 1);
            return null;
        });
        on("getStoreOffersList", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : db.all("offers")) {
                if (i(o, "user_id") == q.i("seller_id") && i(o, "status") == 1 && i(o, "is_open") == 1 && timeStatus(o) == 1) {
                    rows.add(offerJson(q, o));
                }
            }
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("data", "pageinfo");
        });
        on("receiveOffers", q -> {
            JsonObject u = q.user();
            JsonObject o = db.byId("offers", q.i("offers_id"));
            if (o == null || i(o, "status") != 1 || i(o, "is_open") != 1 || timeStatus(o) != 1) throw Req.fail("该优惠券不可领取");
            int mine = 0;
            for (JsonObject v : db.all("vouchers")) {
                if (i(v, "type") == 4 && i(v, "offers_id") == i(o, "id") && i(v, "user_id") == i(u, "id")) mine++;
            }
            if (i(offerJson(q, o), "surplus_num") <= 0) throw Req.fail("优惠券已领完");
            if (i(o, "c_usenum") > 0 && mine >= i(o, "c_usenum")) throw Req.fail("您已领取过该优惠券");
            db.add("vouchers", obj("id", db.nextId("vouchers", "id"), "type", 4, "sign", sign(), "used", 0,
                    "offers_id", i(o, "id"), "user_id", i(u, "id"), "created", Db.tip(Db.now())));
            return null;
        });
        on("offersUse", q -> {
            JsonObject o = ownOffer(acts.merchant(q), q.i("id"));
            Map<String, Set<Integer>> recvUsers = new LinkedHashMap<>(), useUsers = new LinkedHashMap<>();
            Map<String, Integer> recv = new LinkedHashMap<>(), use = new LinkedHashMap<>();
            Set<Integer> allRecv = new HashSet<>(), allUse = new HashSet<>();
            int recvAll = 0, useAll = 0;
            for (JsonObject v : db.all("vouchers")) {
                if (i(v, "type") != 4 || i(v, "offers_id") != i(o, "id")) continue;
                String day = s(v, "created").length() >= 10 ? s(v, "created").substring(0, 10) : s(v, "created");
                recv.put(day, recv.containsKey(day) ? recv.get(day) + 1 : 1);
                recvUsers.computeIfAbsent(day, k -> new HashSet<>()).add(i(v, "user_id"));
                allRecv.add(i(v, "user_id"));
                recvAll++;
                if (i(v, "used") == 1) {
                    String uday = s(v, "use_time").length() >= 10 ? s(v, "use_time").substring(0, 10) : s(v, "use_time");
                    use.put(uday, use.containsKey(uday) ? use.get(uday) + 1 : 1);
                    useUsers.computeIfAbsent(uday, k -> new HashSet<>()).add(i(v, "user_id"));
                    allUse.add(i(v, "user_id"));
                    useAll++;
                }
            }
            JsonArray receiveRows = new JsonArray(), useRows = new JsonArray();
            for (Map.Entry<String, Integer> e : recv.entrySet()) {
                receiveRows.add(obj("date", e.getKey(), "receive_num", e.getValue(), "receive_user_num", recvUsers.get(e.getKey()).size()));
            }
            for (Map.Entry<String, Integer> e : use.entrySet()) {
                useRows.add(obj("date", e.getKey(), "use_num", e.getValue(), "use_user_num", useUsers.get(e.getKey()).size()));
            }
            JsonObject out = obj("receive_all_num", recvAll, "receive_all_user_num", allRecv.size(), "use_all_num", useAll,
                    "use_all_user_num", allUse.size());
            out.add("receive", receiveRows);
            out.add("use", useRows);
            return out;
        });
    }

    // ================================================================ goods

    private JsonObject ownGoods(JsonObject u, int id) {
        JsonObject g = db.byId("goods", id);
        if (g == null || i(g, "user_id") != ownerId(u)) throw Req.fail("商品不存在");
        return g;
    }

    JsonObject goodsJson(Req q, JsonObject g) {
        JsonArray images = new JsonArray();
        for (JsonElement e : a(g, "goods_image")) {
            JsonObject im = e.getAsJsonObject();
            images.add(obj("image_id", s(im, "image_id"), "pic_url", q.url(s(im, "pic_url"))));
        }
        JsonObject cate = db.byId("goods_cates", i(g, "goodstype"));
        JsonObject o = obj("id", i(g, "id"), "title", s(g, "title"), "status", i(g, "status"),
                "cdn_pic_url", images.size() > 0 ? s(images.get(0).getAsJsonObject(), "pic_url") : "",
                "sales_price", s(g, "sales_price"), "market_price", s(g, "market_price"), "quantity", i(g, "quantity"),
                "sold_quantity", i(g, "sold_quantity"), "favorite_num", i(g, "favorite_num"),
                "created_tip", s(g, "created"), "list_time_tip", s(g, "list_time"), "delist_time_tip", s(g, "delist_time"),
                "modified_tip", s(g, "modified"), "store_brand_name", s(g, "store_brand_name"), "sell_point", s(g, "sell_point"),
                "goods_marques", s(g, "goods_marques"), "goodstype", i(g, "goodstype"),
                "goodstype_title", cate == null ? "" : s(cate, "title"));
        o.add("goods_image", images);
        o.add("share_data", acts.share(q, s(g, "title"), s(g, "sell_point"), "h5/goods/" + i(g, "id"), s(o, "cdn_pic_url")));
        return o;
    }

    private void saveGoods(Req q, JsonObject g) {
        if (q.s("title").trim().isEmpty()) throw Req.fail("请填写商品名称");
        try {
            Double.parseDouble(q.s("sales_price"));
        } catch (NumberFormatException e) {
            throw Req.fail("请填写正确的价格");
        }
        for (String k : new String[]{"title", "store_brand_name", "sales_price", "market_price", "quantity", "sell_point",
                "goods_marques"}) {
            if (q.data.has(k) && !q.data.get(k).isJsonNull()) g.add(k, q.data.get(k));
        }
        if (q.data.has("goods_image")) g.add("goods_image", q.arr("goods_image"));
        List<String> types = q.list("goodstype");
        if (!types.isEmpty()) g.addProperty("goodstype", Integer.parseInt(types.get(0)));
        String now = Db.tip(Db.now());
        g.addProperty("modified", now);
        int st = q.i("status");
        if (st == 1 || st == 2) {
            if (st == 1 && i(g, "status") != 1) g.addProperty("list_time", now);
            if (st == 2 && i(g, "status") == 1) g.addProperty("delist_time", now);
            g.addProperty("status", st);
        }
    }

    private void goods() {
        on("getGoodsList", q -> {
            JsonObject u = acts.merchant(q);
            int status = q.i("status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : db.all("goods")) {
                if (i(g, "user_id") != ownerId(u)) continue;
                int st = i(g, "status");
                boolean keep = status == 0 || status == 10 ? st != 9 : status == 3 ? st != 9 && i(g, "quantity") <= 0 : st == status;
                if (!keep) continue;
                if (q.i("goodstype_id") > 0 && i(g, "goodstype") != q.i("goodstype_id")) continue;
                if (!q.s("title").isEmpty() && !s(g, "title").contains(q.s("title"))) continue;
                found.add(g);
            }
            final String key = q.i("orderby") == 2 ? "sold_quantity" : q.i("orderby") == 3 ? "quantity" : "list_time";
            Comparator<JsonObject> cmp = Comparator.comparingDouble(g -> key.equals("list_time") ? Db.secs(s(g, key)) : d(g, key));
            if (q.i("orderby") > 0) found.sort(q.i("sort_order") == 2 ? cmp.reversed() : cmp);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : found) rows.add(goodsJson(q, g));
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("list", "pageinfo");
        });
        on("getGoodsInfo", q -> goodsJson(q, ownGoods(acts.merchant(q), q.i("goods_id"))));
        on("addGoods", q -> {
            JsonObject u = acts.merchant(q);
            JsonObject g = obj("id", db.nextId("goods", "id"), "user_id", ownerId(u), "status", 2, "sold_quantity", 0,
                    "favorite_num", 0, "created", Db.tip(Db.now()));
            saveGoods(q, g);
            db.add("goods", g);
            JsonObject m = msgInfo(i(g, "status") == 1 ? "商品已上架" : "商品已保存");
            m.addProperty("goods_id", i(g, "id"));
            return m;
        });
        on("editGoods", q -> {
            saveGoods(q, ownGoods(acts.merchant(q), q.i("goods_id")));
            return msgInfo("商品已保存");
        });
        on("opStoreGoods", q -> {
            JsonObject u = acts.merchant(q);
            int type = q.i("type");
            List<String> ids = q.list("goods_ids");
            if (ids.isEmpty()) throw Req.fail("请选择商品");
            String now = Db.tip(Db.now());
            for (String id : ids) {
                JsonObject g = ownGoods(u, Integer.parseInt(id));
                switch (type) {
                    case 0: {
                        JsonObject copy = Db.copy(g);
                        copy.addProperty("id", db.nextId("goods", "id"));
                        copy.addProperty("status", 2);
                        copy.addProperty("sold_quantity", 0);
                        copy.addProperty("created", now);
                        db.add("goods", copy);
                        break;
                    }
                    case 1:
                        if (i(g, "quantity") <= 0) throw Req.fail("库存为0的商品不能上架");
                        g.addProperty("status", 1);
                        g.addProperty("list_time", now);
                        break;
                    case 2:
                        g.addProperty("status", 2);
                        g.addProperty("delist_time", now);
                        break;
                    case 3:
                        g.addProperty("status", 2);
                        break;
                    case 4: {
                        List<String> types = q.list("goodstype");
                        if (types.isEmpty()) throw Req.fail("请选择分类");
                        g.addProperty("goodstype", Integer.parseInt(types.get(0)));
                        break;
                    }
                    case 5:
                        g.addProperty("status", 9);
                        g.addProperty("delist_time", now);
                        break;
                    default:
                        throw Req.fail("操作错误");
                }
            }
            return msgInfo("操作成功");
        });
        on("getGoodsCustomcateList", q -> {
            JsonObject u = acts.merchant(q);
            JsonArray out = new JsonArray();
            for (JsonObject c : db.all("goods_cates")) {
                if (i(c, "user_id") != ownerId(u)) continue;
                int n = 0;
                for (JsonObject g : db.all("goods")) if (i(g, "goodstype") == i(c, "id") && i(g, "status") != 9) n++;
                out.add(obj("id", i(c, "id"), "title", s(c, "title"), "itemnums", n));
            }
            return out;
        });
        on("addGoodsCustomcate", q -> {
            JsonObject u = acts.merchant(q);
            String title = q.s("title").trim();
            if (title.isEmpty()) throw Req.fail("请填写分类名称");
            if (q.i("id") > 0) {
                JsonObject c = db.byId("goods_cates", q.i("id"));
                if (c == null || i(c, "user_id") != ownerId(u)) throw Req.fail("分类不存在");
                c.addProperty("title", title);
            } else {
                db.add("goods_cates", obj("id", db.nextId("goods_cates", "id"), "user_id", ownerId(u), "title", title));
            }
            return null;
        });
        on("delGoodsCustomcate", q -> {
            JsonObject u = acts.merchant(q);
            JsonObject c = db.byId("goods_cates", q.i("id"));
            if (c == null || i(c, "user_id") != ownerId(u)) throw Req.fail("分类不存在");
            db.remove("goods_cates", c);
            for (JsonObject g : db.all("goods")) if (i(g, "goodstype") == i(c, "id")) g.addProperty("goodstype", 0);
            return null;
        });
    }

    // ================================================================ sub-accounts

    private JsonObject accountJson(Req q, JsonObject a) {
        return obj("user_id", i(a, "id"), "user_name", s(a, "user_name"), "real_name", s(a, "real_name"),
                "account", s(a, "user_name"), "mobile", s(a, "mobile"), "avatar", q.url(s(a, "avatar")),
                "lastvisit_tip", Db.tip(l(a, "lastvisit")), "disabled", i(a, "disabled"));
    }

    private JsonObject subAccount(JsonObject u, int id) {
        JsonObject a = db.byId("users", id);
        if (a == null || i(a, "parent_id") != ownerId(u)) throw Req.fail("子账号不存在");
        return a;
    }

    private void accounts() {
        on("getAccountList", q -> {
            JsonObject u = acts.merchant(q);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.all("users")) if (i(a, "parent_id") == ownerId(u)) rows.add(accountJson(q, a));
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("list", "pageinfo");
        });
        on("checkAccountMobile", q -> {
            JsonObject u = q.userOrNull();
            if (u == null) return new Acts.Raw(StubServer.envelope(1007, "请先登录", null));
            if (i(u, "store_id") <= 0) throw Req.fail("当前账号不是商家账号");
            String mobile = q.s("mobile");
            if (!Acts.isMobile(mobile)) throw Req.fail("请输入正确的手机号");
            JsonObject a = db.find("users", "mobile", mobile);
            if (a == null) return new Acts.Raw(StubServer.envelope(1103, "该手机号未注册，请添加子账号", null));
            if (i(a, "store_id") > 0) throw Req.fail("该手机号已是商家账号，不能添加");
            return new Acts.Raw(StubServer.envelope(1102, "该手机号已注册，是否绑定为子账号？", null));
        });
        on("addAccount", q -> {
            JsonObject u = acts.merchant(q);
            String mobile = q.s("mobile");
            if (!Acts.isMobile(mobile)) throw Req.fail("请输入正确的手机号");
            if (db.find("users", "mobile", mobile) != null) throw Req.fail("该手机号已注册");
            if (q.s("user_pass").length() < 6) throw Req.fail("密码至少6位");
            if (q.s("real_name").trim().isEmpty()) throw Req.fail("请填写姓名");
            if (!srv.checkSmsCode(mobile, q.s("verifycode"), true)) throw Req.fail("短信验证码错误");
            JsonObject a = db.add("users", obj("id", db.nextId("users", "id"), "mobile", mobile, "user_name", mobile,
                    "password", q.s("user_pass"), "real_name", q.s("real_name"), "status", 0, "store_id", i(u, "store_id"),
                    "parent_id", ownerId(u), "disabled", 2, "created", Db.tip(Db.now())));
            a.add("menus", new JsonArray());
            return accountJson(q, a);
        });
        on("addOwnerAccount", q -> {
            JsonObject u = acts.merchant(q);
            JsonObject a = db.find("users", "mobile", q.s("mobile"));
            if (a == null) throw Req.fail("该手机号未注册");
            if (i(a, "store_id") > 0) throw Req.fail("该手机号已是商家账号，不能添加");
            if (!srv.checkSmsCode(q.s("mobile"), q.s("verifycode"), true)) throw Req.fail("短信验证码错误");
            a.addProperty("store_id", i(u, "store_id"));
            a.addProperty("parent_id", ownerId(u));
            a.addProperty("real_name", q.s("real_name"));
            a.addProperty("disabled", 2);
            a.add("menus", new JsonArray());
            return accountJson(q, a);
        });
        on("changeStatus", q -> {
            int disabled = q.i("disabled");
            if (disabled != 1 && disabled != 2) throw Req.fail("状态错误");
            subAccount(acts.merchant(q), q.i("user_id")).addProperty("disabled", disabled);
            return null;
        });
        on("userPurviewList", q -> {
            JsonObject a = subAccount(acts.merchant(q), q.i("user_id"));
            List<Integer> granted = Db.ints(a, "menus");
            JsonArray out = new JsonArray();
            for (JsonObject m : db.all("menus")) {
                boolean has = granted.contains(i(m, "menu_id"));
                int st = q.i("status");
                if (st == 3 || (st == 1 && has) || (st == 2 && !has)) out.add(Acts.menuJson(m));
            }
            return out;
        });
        on("addStoreUserMenu", q -> {
            JsonObject a = subAccount(acts.merchant(q), q.i("user_id"));
            Set<Integer> menus = new java.util.LinkedHashSet<>(Db.ints(a, "menus"));
            for (String id : q.list("menu_ids")) {
                if (db.find("menus", "menu_id", id) == null) throw Req.fail("权限不存在");
                menus.add(Integer.parseInt(id));
            }
            a.add("menus", Db.intArray(menus));
            return null;
        });
        on("deleteStoreUserMenu", q -> {
            JsonObject a = subAccount(acts.merchant(q), q.i("user_id"));
            List<Integer> menus = Db.ints(a, "menus");
            menus.remove(Integer.valueOf(q.i("menu_id")));
            a.add("menus", Db.intArray(menus));
            return null;
        });
    }
}
