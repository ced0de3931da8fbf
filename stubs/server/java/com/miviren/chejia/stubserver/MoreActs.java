// Stand-in for the app's API server (not to be had here): the content acts (articles, rescue, used
// cars, after-sales, messages, loans).
package com.miviren.chejia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.miviren.chejia.stubserver.Acts.msgInfo;
import static com.miviren.chejia.stubserver.Db.a;
import static com.miviren.chejia.stubserver.Db.d;
import static com.miviren.chejia.stubserver.Db.i;
import static com.miviren.chejia.stubserver.Db.l;
import static com.miviren.chejia.stubserver.Db.obj;
import static com.miviren.chejia.stubserver.Db.s;

/** Content acts: articles, road rescue, used cars, after-sales and goods comments, messages, loans. */
final class MoreActs {

    private static final String[] RESCUE_STATUS = {"", "待接单", "救援中", "已拒绝", "已超时", "已完成", "已取消"};
    private static final String[] AFTER_STATUS = {"", "申请中", "商家已同意", "商家已拒绝", "已关闭", "待商家收货",
            "商家同意退款", "商家拒绝退款", "已关闭", "退款成功"};
    /** A rescue order nobody takes within this time is out of time. */
    private static final long RESCUE_WAIT = 30 * 60;

    private final Acts acts;
    private final Db db;

    MoreActs(Acts acts) {
        this.acts = acts;
        this.db = acts.db;
        // Seeded rescue calls / after-sales without a time are fresh: their countdowns run from the server's start.
        for (JsonObject o : db.all("rescue_orders")) {
            if (s(o, "created").isEmpty()) o.addProperty("created", Db.tip(Db.now()));
        }
        for (JsonObject o : db.all("aftersales")) {
            if (s(o, "modified").isEmpty()) o.addProperty("modified", Db.tip(Db.now()));
        }
        articles();
        rescue();
        usedCars();
        afterSales();
        messages();
        loans();
    }

    private void on(String act, Acts.Act a) {
        acts.on(act, a);
    }

    /** {"data": page rows, "end_page": page count, "pages": current page} for the rescue lists. */
    private static JsonObject endPaged(List<JsonObject> rows, Req q) {
        Db.Page p = new Db.Page(rows, q.page(), q.pageSize());
        JsonObject o = new JsonObject();
        o.add("data", p.rows);
        o.addProperty("end_page", p.pages);
        o.addProperty("pages", q.page());
        return o;
    }

    private static boolean contains(JsonArray arr, int id) {
        for (JsonElement e : arr) if (e.getAsInt() == id) return true;
        return false;
    }

    private static void toggle(JsonObject o, String key, int id, boolean on) {
        JsonArray arr = a(o, key);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr) if (e.getAsInt() != id) out.add(e);
        if (on) out.add(new JsonPrimitive(id));
        o.add(key, out);
    }

    // ================================================================ articles

    private JsonObject articleJson(Req q, JsonObject a) {
        return obj("article_id", i(a, "article_id"), "article_title", s(a, "article_title"),
                "article_subtitle", s(a, "article_subtitle"), "article_url", q.url(s(a, "article_url")),
                "article_time", Db.secs(s(a, "article_time")), "article_people", i(a, "article_people"));
    }

    private JsonObject specialJson(Req q, JsonObject s) {
        return obj("special_id", i(s, "special_id"), "title", s(s, "title"), "subtitle", s(s, "subtitle"),
                "url", q.url(s(s, "url")), "special_title", s(s, "title"), "special_url", q.url(s(s, "url")));
    }

    private JsonArray specials(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject s : db.all("specials")) out.add(specialJson(q, s));
        return out;
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.all("article_cats")) {
            out.add(obj("category_id", i(c, "category_id"), "category_name", s(c, "category_name")));
        }
        return out;
    }

    private JsonObject article(int id) {
        JsonObject a = db.find("articles", "article_id", String.valueOf(id));
        if (a == null) throw Req.fail("文章不存在");
        return a;
    }

    private JsonObject commentJson(Req q, JsonObject c) {
        JsonObject me = q.userOrNull();
        JsonObject author = db.byId("users", i(c, "user_id"));
        JsonArray replys = new JsonArray();
        for (JsonElement e : a(c, "replys")) {
            JsonObject r = e.getAsJsonObject();
            replys.add(obj("comment_id", i(c, "comment_id"), "author", name(db.byId("users", i(r, "user_id"))),
                    "content", s(r, "content")));
        }
        JsonObject o = obj("comment_id", i(c, "comment_id"), "name", name(author),
                "icon", author == null ? "" : q.url(s(author, "avatar")), "time", l(c, "time"),
                "shuoshuoText", s(c, "content"), "up_number", a(c, "up").size(),
                "checked_up", me != null && contains(a(c, "up"), i(me, "id")) ? 1 : 0);
        o.add("replys", replys);
        return o;
    }

    private static String name(JsonObject u) {
        if (u == null) return "新用户";
        if (!s(u, "nickname").isEmpty()) return s(u, "nickname");
        String m = s(u, "mobile");
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    private void articles() {
        on("showFoundHome", q -> {
            // the list under the tabs is the first category's pages 1-2: FoundActivity's load-more asks its page 3
            List<JsonObject> rows = new ArrayList<>();
            int first = db.all("article_cats").isEmpty() ? 0 : i(db.all("article_cats").get(0), "category_id");
            for (JsonObject a : db.all("articles")) if (i(a, "category_id") == first) rows.add(articleJson(q, a));
            JsonObject o = new JsonObject();
            o.add("special", specials(q));
            o.add("category", categories());
            o.add("article_list", new Db.Page(rows, 1, 10).rows);
            return o;
        });
        on("showFoundSubject", q -> {
            JsonObject o = new JsonObject();
            o.add("special", specials(q));
            o.add("article", new JsonArray());
            return o;
        });
        on("showFoundArticleCat", q -> {
            JsonObject o = new JsonObject();
            o.add("category", categories());
            return o;
        });
        on("showFoundArticle", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.all("articles")) {
                if (q.i("category_id") <= 0 || i(a, "category_id") == q.i("category_id")) rows.add(articleJson(q, a));
            }
            JsonObject o = new JsonObject();
            o.add("article", new Db.Page(rows, q.page(), 5).rows); // the app counts 5 articles a page
            o.add("special", new JsonArray());
            return o;
        });
        on("showSubjectArticleList", q -> {
            JsonObject s = db.find("specials", "special_id", q.s("special_id"));
            if (s == null) throw Req.fail("专题不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (Integer id : Db.ints(s, "article_ids")) {
                JsonObject a = db.find("articles", "article_id", String.valueOf(id));
                if (a != null) rows.add(articleJson(q, a));
            }
            Db.Page p = new Db.Page(rows, q.page(), q.pageSize());
            JsonObject o = new JsonObject();
            o.add("article", p.rows);
            o.add("special", specialJson(q, s));
            o.add("pageinfo", p.info);
            return o;
        });
        on("getArticleInfo", q -> {
            JsonObject a = article(q.i("article_id"));
            a.addProperty("article_people", i(a, "article_people") + 1);
            JsonObject me = q.userOrNull();
            int uid = me == null ? -1 : i(me, "id");
            return obj("title", s(a, "article_title"), "time_tip", Db.tip(Db.secs(s(a, "article_time"))),
                    "author", s(a, "author"), "source", s(a, "source"), "url", q.url(s(a, "article_url")),
                    "article_up", a(a, "up").size(), "article_down", a(a, "down").size(),
                    "checked_up", contains(a(a, "up"), uid) ? 1 : 0, "checked_down", contains(a(a, "down"), uid) ? 1 : 0);
        });
        on("foundClickThumb", q -> {
            int uid = i(q.user(), "id"), option = q.i("option_type");
            if (option < 1 || option > 3) throw Req.fail("操作错误");
            if (q.i("thumb_type") == 2) {
                JsonObject c = db.find("comments", "comment_id", q.s("thumb_id"));
                if (c == null) throw Req.fail("评论不存在");
                toggle(c, "up", uid, option == 1);
                return obj("article_up", 0, "article_down", 0, "comment_up", a(c, "up").size(), "option_type", option);
            }
            JsonObject a = article(q.i("thumb_id"));
            toggle(a, "up", uid, option == 1);
            toggle(a, "down", uid, option == 2);
            return obj("article_up", a(a, "up").size(), "article_down", a(a, "down").size(), "comment_up", 0,
                    "option_type", option);
        });
        on("addArticleComment", q -> {
            JsonObject u = q.user();
            article(q.i("article_id"));
            if (q.s("content").trim().isEmpty()) throw Req.fail("请输入评论内容");
            JsonObject c = db.add("comments", obj("comment_id", db.nextId("comments", "comment_id"),
                    "article_id", q.i("article_id"), "user_id", i(u, "id"), "content", q.s("content"), "time", Db.now()));
            return commentJson(q, c);
        });
        on("addCommentReply", q -> {
            JsonObject u = q.user();
            JsonObject c = db.find("comments", "comment_id", q.s("comment_id"));
            if (c == null) throw Req.fail("评论不存在");
            if (q.s("content").trim().isEmpty()) throw Req.fail("请输入回复内容");
            JsonArray r = a(c, "replys");
            r.add(obj("user_id", i(u, "id"), "content", q.s("content"), "time", Db.now()));
            c.add("replys", r);
            return null;
        });
        on("getArticleCommentList", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.all("comments")) if (i(c, "article_id") == q.i("article_id")) rows.add(commentJson(q, c));
            Collections.reverse(rows);
            Db.Page p = new Db.Page(rows, q.page(), q.pageSize());
            JsonObject o = obj("pages_count", p.total); // the app shows it as the number of comments
            o.add("comment", p.rows);
            return o;
        });
    }

    // ================================================================ road rescue

    private JsonObject rescue(int id) {
        JsonObject o = db.byId("rescue_orders", id);
        if (o == null) throw Req.fail("救援订单不存在");
        if (i(o, "status") == 1 && Db.now() - Db.secs(s(o, "created")) > RESCUE_WAIT) {
            o.addProperty("status", 4);
            o.addProperty("close_time", Db.tip(Db.now()));
        }
        return o;
    }

    private List<JsonObject> rescues() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.all("rescue_orders")) out.add(rescue(i(o, "id")));
        Collections.reverse(out);
        return out;
    }

    private JsonObject rescueJson(Req q, JsonObject o) {
        JsonObject type = db.byId("rescue_types", i(o, "type_id"));
        JsonObject store = db.byId("stores", i(o, "store_id"));
        int status = i(o, "status");
        long created = Db.secs(s(o, "created")), received = Db.secs(s(o, "receive_time"));
        long left = status == 1 ? Math.max(0, RESCUE_WAIT - (Db.now() - created)) : 0;
        // A call for help sends the whole address, a store's rescue form the street after the region.
        String region = s(o, "province") + s(o, "city") + s(o, "area");
        String site = s(o, "address").startsWith(region) ? s(o, "address") : region + s(o, "address");
        String title = type == null ? "" : s(type, "title");
        JsonObject j = obj("id", i(o, "id"), "roadside_id", i(o, "id"), "user_id", i(o, "user_id"), "store_id", i(o, "store_id"),
                "roadside_type_id", i(o, "type_id"), "roadside_type_title", title, "roadside_type", title,
                "roadside_province", s(o, "province"), "roadside_city", s(o, "city"), "roadside_area", s(o, "area"),
                "roadside_address", s(o, "address"), "rescuesites", site, "lng", d(o, "lng"), "lat", d(o, "lat"),
                "mobile", s(o, "mobile"), "remark", s(o, "remark"), "status", status, "status_tip", RESCUE_STATUS[status],
                "status_message", RESCUE_STATUS[status], "status_type", RESCUE_STATUS[status], "created", created,
                "created_tip", Db.tip(created), "grab_time", received, "receive_time_tip", Db.tip(received),
                "close_tip", s(o, "close_time"), "countdown", left, "countdown_tip", left / 60 + "分钟",
                "store_name", store == null ? "" : s(store, "store_name"),
                "geo", store == null ? "" : String.format("%.1f", Math.max(0, Acts.km(d(o, "lat"), d(o, "lng"), d(store, "lat"), d(store, "lng")))));
        if (store != null) j.add("store_info", acts.storeJson(q, store));
        return j;
    }

    private static boolean inTab(int tab, int status) {
        switch (tab) {
            case 0:
                return true;
            case 3:
                return status == 5;
            case 4:
                return status == 3 || status == 4 || status == 6;
            default:
                return status == tab;
        }
    }

    private JsonObject ownRescue(Req q, int id) {
        JsonObject o = rescue(id);
        if (i(o, "user_id") != i(q.user(), "id")) throw Req.fail("救援订单不存在");
        return o;
    }

    /** An order this merchant's store may see: its own, or an open call it did not refuse. */
    private JsonObject storeRescue(Req q, int id) {
        JsonObject u = acts.merchant(q);
        JsonObject o = rescue(id);
        if (!visible(u, o)) throw Req.fail("救援订单不存在");
        return o;
    }

    private boolean visible(JsonObject u, JsonObject o) {
        int mine = i(u, "store_id");
        if (i(o, "store_id") == mine) return i(o, "deleted_by_store") == 0;
        JsonObject store = db.byId("stores", mine);
        return i(o, "store_id") == 0 && i(o, "status") == 1 && store != null && i(store, "is_rescue") == 1
                && !contains(a(o, "refused_by"), mine);
    }

    private JsonObject newRescue(Req q, JsonObject u, int storeId) {
        if (db.byId("rescue_types", q.i("roadside_type_id")) == null) throw Req.fail("请选择救援项目");
        if (q.s("roadside_address").isEmpty() && q.d("lat") == 0) throw Req.fail("请选择救援地点");
        String mobile = q.has("mobile") ? q.s("mobile") : s(u, "mobile");
        return db.add("rescue_orders", obj("id", db.nextId("rescue_orders", "id"), "user_id", i(u, "id"), "store_id", storeId,
                "type_id", q.i("roadside_type_id"), "province", q.s("roadside_province"), "city", q.s("roadside_city"),
                "area", q.s("roadside_area"), "address", q.s("roadside_address"), "lng", q.d("lng"), "lat", q.d("lat"),
                "mobile", mobile, "remark", q.s("remark"), "status", 1, "created", Db.tip(Db.now())));
    }

    private void rescue() {
        on("showRoadside", q -> {
            JsonArray ad = new JsonArray(), types = new JsonArray();
            for (JsonElement e : db.coll("rescue_ads")) ad.add(obj("imges_url", q.url(e.getAsString())));
            for (JsonObject t : db.all("rescue_types")) types.add(obj("type_id", i(t, "id"), "title", s(t, "title")));
            JsonObject o = obj("tel", s(db.conf(), "rescue_tel"));
            o.add("ad", ad);
            o.add("roadside_type", types);
            return o;
        });
        on("getRoadRescueList", q -> db.coll("rescue_types"));
        on("roadsideCallHelp", q -> rescueJson(q, newRescue(q, q.user(), 0)));
        on("callRoadIndex", q -> {
            JsonObject u = q.user();
            JsonObject s = acts.store(q.i("store_id"));
            JsonArray types = new JsonArray();
            for (JsonObject t : db.all("rescue_types")) {
                if (Db.ints(s, "rescue_type_ids").contains(i(t, "id"))) types.add(obj("id", i(t, "id"), "title", s(t, "title")));
            }
            JsonObject o = obj("mobile", s(u, "mobile"));
            o.add("rescue_type_list", types);
            return o;
        });
        on("callRoadRescue", q -> {
            JsonObject s = acts.store(q.i("store_id"));
            if (i(s, "is_rescue") != 1 || i(s, "status") != 1) throw Req.fail("该门店暂不提供救援服务");
            return obj("roadside_id", i(newRescue(q, q.user(), i(s, "id")), "id"));
        });
        on("rescueOrderDetail", q -> rescueJson(q, ownRescue(q, q.i("roadside_id"))));
        on("cancelRoadsideOrder", q -> {
            JsonObject o = ownRescue(q, q.i("roadside_id"));
            if (i(o, "status") != 1 && i(o, "status") != 2) throw Req.fail("该订单不能取消");
            o.addProperty("status", 6);
            o.addProperty("close_time", Db.tip(Db.now()));
            return msgInfo("已取消救援");
        });
        on("delRoadsideOrderHistory", q -> {
            JsonObject o = ownRescue(q, q.i("roadside_id"));
            if (i(o, "status") <= 2) throw Req.fail("进行中的订单不能删除");
            o.addProperty("deleted_by_user", 1);
            return msgInfo("删除成功");
        });
        on("memberRoadRescueList", q -> {
            int uid = i(q.user(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : rescues()) {
                if (i(o, "user_id") == uid && i(o, "deleted_by_user") == 0 && inTab(q.i("status"), i(o, "status"))) {
                    // the owner's row calls the store
                    JsonObject row = rescueJson(q, o);
                    row.add("mobile", row.has("store_info") ? row.getAsJsonObject("store_info").get("tel") : new JsonPrimitive(""));
                    rows.add(row);
                }
            }
            return endPaged(rows, q);
        });
        on("roadsideHistoryList", q -> {
            int uid = i(q.user(), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : rescues()) {
                if (i(o, "user_id") == uid && i(o, "deleted_by_user") == 0 && i(o, "status") > 2) rows.add(rescueJson(q, o));
            }
            return endPaged(rows, q);
        });
        on("roadsideOrderList", q -> {
            JsonObject u = acts.merchant(q);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : rescues()) if (visible(u, o) && i(o, "status") == 1) rows.add(rescueJson(q, o));
            return endPaged(rows, q);
        });
        on("storeRoadRescueList", q -> {
            JsonObject u = acts.merchant(q);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : rescues()) {
                if (visible(u, o) && inTab(q.i("status"), i(o, "status"))) rows.add(rescueJson(q, o));
            }
            return endPaged(rows, q);
        });
        on("storeRescueOrderDetail", q -> rescueJson(q, storeRescue(q, q.i("roadside_id"))));
        on("roadsideOrderInfo", q -> rescueJson(q, storeRescue(q, q.i("roadside_id"))));
        Acts.Act take = q -> {
            JsonObject o = storeRescue(q, q.i("roadside_id"));
            int mine = i(acts.merchant(q), "store_id");
            boolean accept = !q.has("response") || q.i("response") == 1;
            if (i(o, "status") != 1) throw Req.fail("该订单已" + RESCUE_STATUS[i(o, "status")]);
            if (accept) {
                o.addProperty("store_id", mine);
                o.addProperty("status", 2);
                o.addProperty("receive_time", Db.tip(Db.now()));
                return "roadsideOrder".equals(q.act) ? obj("roadside_id", i(o, "id")) : msgInfo("接单成功");
            }
            if (i(o, "store_id") == mine) {
                o.addProperty("status", 3);
                o.addProperty("close_time", Db.tip(Db.now()));
            } else {
                toggle(o, "refused_by", mine, true);
            }
            return msgInfo("已拒绝");
        };
        on("getTheRoadsideOrder", take);
        on("roadsideOrder", take);
        on("roadsideConfirmOver", q -> {
            JsonObject o = storeRescue(q, q.i("roadside_id"));
            if (i(o, "status") != 2 || i(o, "store_id") != i(acts.merchant(q), "store_id")) throw Req.fail("该订单不在救援中");
            o.addProperty("status", 5);
            o.addProperty("close_time", Db.tip(Db.now()));
            return msgInfo("救援已完成");
        });
        on("cancelStoreRescueOrder", q -> {
            JsonObject o = storeRescue(q, q.i("roadside_id"));
            if (i(o, "status") != 2 || i(o, "store_id") != i(acts.merchant(q), "store_id")) throw Req.fail("该订单不能取消");
            o.addProperty("status", 6);
            o.addProperty("close_time", Db.tip(Db.now()));
            return obj("roadside_id", i(o, "id"), "status", 6);
        });
        on("delStoreRescueOrder", q -> {
            JsonObject o = storeRescue(q, q.i("roadside_id"));
            if (i(o, "store_id") != i(acts.merchant(q), "store_id") || i(o, "status") <= 2) throw Req.fail("该订单不能删除");
            o.addProperty("deleted_by_store", 1);
            return obj("roadside_id", i(o, "id"), "deleted", 1);
        });
    }

    // ================================================================ used cars

    private JsonObject ownCar(Req q, int id) {
        JsonObject u = q.user();
        JsonObject c = db.byId("used_cars", id);
        if (c == null || i(c, "is_delete") == 1 || (i(c, "user_id") != i(u, "id") && i(c, "store_id") != i(u, "store_id"))) {
            throw Req.fail("车源不存在");
        }
        return c;
    }

    private JsonObject carJson(Req q, JsonObject c) {
        JsonObject o = Db.copy(c);
        int audit = i(c, "audit_status");
        String[] tips = {"", "审核通过", "审核未通过", "审核中", "已取消", i(c, "shelf_status") == 3 ? "交易完成" : "已发布", "待支付佣金"};
        o.addProperty("status_str", audit >= 0 && audit < tips.length ? tips[audit] : "");
        o.addProperty("pic_url", q.url(s(c, "pic_url")));
        o.addProperty("detail_url", q.url("h5/usedcar/" + i(c, "id")));
        o.addProperty("card_time", Db.secs(s(c, "card_time")));
        return o;
    }

    private void usedCars() {
        Acts.Act list = q -> {
            JsonObject u = q.user();
            int act = q.i("act");
            JsonArray out = new JsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.all("used_cars")) {
                boolean mine = q.i("is_store") == 1 ? i(u, "store_id") > 0 && i(c, "store_id") == i(u, "store_id")
                        : i(c, "user_id") == i(u, "id");
                if (!mine || i(c, "is_delete") == 1) continue;
                int audit = i(c, "audit_status"), shelf = i(c, "shelf_status");
                boolean keep = act == 2 ? audit == 3 : act == 3 ? audit == 5 && shelf != 3 : act != 4 || shelf == 3;
                if (keep) rows.add(carJson(q, c));
            }
            for (JsonElement e : new Db.Page(rows, q.page(), q.pageSize()).rows) out.add(e);
            return out;
        };
        on("usedCarManageList", list);
        on("usedCarInfo", q -> carJson(q, ownCar(q, q.i("apply_id"))));
        on("usedCarApplyCancel", q -> {
            JsonObject c = ownCar(q, q.i("apply_id"));
            if (i(c, "audit_status") != 3) throw Req.fail("只有审核中的车源可以取消");
            c.addProperty("audit_status", 4);
            c.addProperty("cancel_time", Db.tip(Db.now()));
            return null;
        });
        on("usedCarApplyDelete", q -> {
            JsonObject c = ownCar(q, q.i("apply_id"));
            int audit = i(c, "audit_status");
            if (audit != 2 && audit != 4 && i(c, "shelf_status") != 3) throw Req.fail("该车源不能删除");
            c.addProperty("is_delete", 1);
            return null;
        });
    }

    // ================================================================ after-sales and goods comments

    private JsonObject orderItem(Req q, int oid, int itemId) {
        JsonObject u = q.user();
        for (JsonObject o : db.all("mall_orders")) {
            if (i(o, "user_id") == i(u, "id") && (oid <= 0 || i(o, "oid") == oid) && (itemId <= 0 || i(o, "order_item_id") == itemId)) {
                return o;
            }
        }
        throw Req.fail("订单不存在");
    }

    private JsonObject afterJson(Req q, JsonObject a, JsonObject order) {
        int status = i(a, "status");
        long deadline = Db.secs(s(a, "modified")) + 7 * 86400;
        JsonArray creds = new JsonArray();
        for (JsonElement e : a(a, "credentials")) creds.add(new JsonPrimitive(q.url(e.getAsString())));
        String account = s(a, "bank_account"), card = s(a, "bank_account_code");
        JsonObject reason = db.find("refund_reasons", "id", s(a, "type"));
        JsonObject o = obj("id", s(a, "id"), "aftersales_id", s(a, "id"), "oid", s(a, "oid"), "order_item_id", s(a, "order_item_id"),
                "status", status, "timeout", deadline, "receiver_address", s(db.conf(), "return_address"),
                "closing_reason", s(a, "closing_reason"), "closing_time", s(a, "closing_time"), "shop_tel", s(order, "shop_tel"),
                "check_refund_time", s(a, "check_refund_time"), "money", d(a, "money"), "aftersalestype", i(a, "aftersalestype"),
                "type_tip", reason == null ? "" : s(reason, "type_name"), "type", i(a, "type"), "is_received", i(a, "is_received"),
                "after_post_fee", s(a, "after_post_fee"), "content", s(a, "content"), "bank_account", account,
                "bank_account_tip", card.length() > 4 ? "尾号" + card.substring(card.length() - 4) : card,
                "bank_account_name", s(a, "bank_account_name"), "bank_account_code", s(a, "bank_account_code"),
                "bank_account_state", s(a, "bank_account_state"), "bank_account_city", s(a, "bank_account_city"));
        o.add("credentials", creds);
        o.add("afterLog", a(a, "logs"));
        return o;
    }

    /** Logs a buyer's step (log type 1 system, 2 buyer, 3 merchant) that put the case in the status. */
    private static void log(JsonObject a, int status, String text) {
        JsonArray logs = a(a, "logs");
        logs.add(obj("type", 2, "typestr", AFTER_STATUS[Math.min(status, AFTER_STATUS.length - 1)], "created", Db.tip(Db.now()),
                "logtxt", text));
        a.add("logs", logs);
        a.addProperty("modified", Db.tip(Db.now()));
    }

    private JsonObject ownAfter(Req q, int id) {
        JsonObject a = db.byId("aftersales", id);
        if (a == null || i(a, "user_id") != i(q.user(), "id")) throw Req.fail("售后单不存在");
        return a;
    }

    private void afterSales() {
        on("getAfterInfo", q -> {
            JsonObject after = q.i("aftersales_id") > 0 ? ownAfter(q, q.i("aftersales_id")) : null;
            JsonObject order = after != null ? orderItem(q, i(after, "oid"), i(after, "order_item_id"))
                    : orderItem(q, q.i("order_id"), q.i("order_item_id"));
            if (after == null) {
                for (JsonObject a : db.all("aftersales")) {
                    if (i(a, "order_item_id") == i(order, "order_item_id") && i(a, "status") != 4 && i(a, "status") != 8) after = a;
                }
            }
            JsonObject o = new JsonObject();
            if (after != null) o.add("after_info", afterJson(q, after, order));
            o.add("item_info", obj("oid", i(order, "oid"), "order_item_id", i(order, "order_item_id"),
                    "pic_url", q.url(s(order, "pic_url")), "title", s(order, "title"), "nums", i(order, "nums"),
                    "money", s(order, "money"), "max_fee", s(order, "max_fee"), "type", i(order, "type")));
            if (q.i("is_reson_bank") == 1) {
                JsonArray banks = new JsonArray();
                for (JsonObject b : db.all("banks")) banks.add(obj("bank_name", s(b, "bank_name"), "image", q.url(s(b, "image"))));
                o.add("bank", banks);
                o.add("reason", db.coll("refund_reasons"));
            }
            return o;
        });
        on("afterApply", q -> {
            JsonObject order = orderItem(q, q.i("order_id"), q.i("order_item_id"));
            if (q.d("money") <= 0 || q.d("money") > d(order, "max_fee")) throw Req.fail("退款金额不能超过" + s(order, "max_fee"));
            if (db.find("refund_reasons", "id", q.s("type")) == null) throw Req.fail("请选择退款原因");
            JsonObject a;
            if (q.i("aftersales_id") > 0) {
                a = ownAfter(q, q.i("aftersales_id"));
                if (i(a, "status") != 1 && i(a, "status") != 3) throw Req.fail("该售后单不能修改");
            } else {
                for (JsonObject x : db.all("aftersales")) {
                    if (i(x, "order_item_id") == i(order, "order_item_id") && i(x, "status") != 4 && i(x, "status") != 8) {
                        throw Req.fail("该商品已在售后中");
                    }
                }
                a = db.add("aftersales", obj("id", db.nextId("aftersales", "id"), "user_id", i(order, "user_id"),
                        "oid", i(order, "oid"), "order_item_id", i(order, "order_item_id"), "created", Db.tip(Db.now())));
            }
            for (String k : new String[]{"money", "aftersalestype", "type", "is_received", "after_post_fee", "content",
                    "bank_account", "bank_account_name", "bank_account_code", "bank_account_state", "bank_account_city"}) {
                if (q.data.has(k)) a.add(k, q.data.get(k));
            }
            a.add("credentials", q.arr("credentials"));
            a.addProperty("status", 1);
            log(a, 1, "买家提交了售后申请，退款金额" + q.s("money") + "元");
            JsonObject raw = obj("code", 0, "msg", "申请成功", "aftersales_id", s(a, "id"));
            raw.add("record", obj("aftersales_id", s(a, "id")));
            return new Acts.Raw(raw);
        });
        on("closeApply", q -> {
            JsonObject a = ownAfter(q, q.i("aftersales_id"));
            if (i(a, "status") == 4 || i(a, "status") == 8 || i(a, "status") == 9) throw Req.fail("该售后单已结束");
            a.addProperty("status", 4);
            a.addProperty("closing_reason", "买家撤销了售后申请");
            a.addProperty("closing_time", Db.tip(Db.now()));
            log(a, 4, "买家撤销了售后申请");
            return null;
        });
        on("afterSalesLogistics", q -> {
            JsonObject a = ownAfter(q, q.i("aftersales_id"));
            JsonObject ex = db.find("express", "express_code", q.s("express_id"));
            if (ex == null) throw Req.fail("请选择物流公司");
            if (q.s("express_code").trim().isEmpty()) throw Req.fail("请填写物流单号");
            if (i(a, "status") != 2) throw Req.fail("商家同意后才能填写物流");
            a.addProperty("express_id", q.i("express_id"));
            a.addProperty("express_no", q.s("express_code"));
            a.addProperty("status", 5);
            log(a, 5, "买家已退货：" + s(ex, "express_name") + " " + q.s("express_code"));
            return null;
        });
        on("uploadTaoBaoOrderImage", q -> {
            JsonObject u = q.user();
            if (q.s("order_img").isEmpty()) throw Req.fail("请上传订单截图");
            db.add("taobao_orders", obj("user_id", i(u, "id"), "order_img", q.s("order_img"), "created", Db.tip(Db.now())));
            return null;
        });
        on("getCommentGoods", q -> {
            JsonObject o = orderItem(q, q.i("oid"), 0);
            if (q.i("goods_id") > 0 && i(o, "goods_id") != q.i("goods_id")) throw Req.fail("订单中没有该商品");
            JsonObject done = null;
            for (JsonObject c : db.all("goods_comments")) if (i(c, "oid") == i(o, "oid")) done = c;
            return obj("pic_url", q.url(s(o, "pic_url")), "title", s(o, "title"), "seller_id", i(o, "seller_id"),
                    "parent_id", done == null ? "0" : s(done, "id"), "content", done == null ? "" : s(done, "content"));
        });
        on("addGoodsComment", q -> {
            JsonObject o = orderItem(q, q.i("oid"), 0);
            if (i(o, "status") != 4) throw Req.fail("确认收货后才能评价");
            if (q.i("parent_id") == 0 && i(o, "commented") == 1) throw Req.fail("您已评价过该商品");
            JsonObject c = db.add("goods_comments", obj("id", db.nextId("goods_comments", "id"), "oid", i(o, "oid"),
                    "goods_id", i(o, "goods_id"), "user_id", i(o, "user_id"), "parent_id", q.i("parent_id"),
                    "content", q.s("content"), "desc_degree", q.i("desc_degree"), "created", Db.tip(Db.now())));
            c.add("imgs", q.arr("imgs"));
            o.addProperty("commented", 1);
            return null;
        });
    }

    // ================================================================ merchant messages

    private JsonObject ownMessage(JsonObject u, int id) {
        JsonObject m = db.byId("messages", id);
        if (m == null || i(m, "user_id") != Acts.ownerId(u)) throw Req.fail("消息不存在");
        return m;
    }

    private JsonObject saveMessage(Req q) {
        JsonObject u = acts.merchant(q);
        if (q.s("title").trim().isEmpty() || q.s("content").trim().isEmpty()) throw Req.fail("请填写标题和内容");
        JsonObject m = q.i("id") > 0 ? ownMessage(u, q.i("id"))
                : db.add("messages", obj("id", db.nextId("messages", "id"), "user_id", Acts.ownerId(u)));
        JsonObject store = db.byId("stores", i(u, "store_id"));
        m.addProperty("msg_title", q.s("title"));
        m.addProperty("summary", q.s("subset_title"));
        m.addProperty("content", q.s("content"));
        m.addProperty("date", Db.tip(Db.now()));
        m.addProperty("logo_url", store == null ? "" : s(store, "logo_url"));
        return m;
    }

    private void messages() {
        on("saveMsgResource", q -> obj("id", i(saveMessage(q), "id")));
        on("saveMsgList", q -> {
            JsonObject u = acts.merchant(q);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : db.all("messages")) {
                if (i(m, "user_id") != Acts.ownerId(u)) continue;
                rows.add(obj("id", i(m, "id"), "msg_title", s(m, "msg_title"), "summary", s(m, "summary"),
                        "content", s(m, "content"), "date", s(m, "date"), "logo_url", q.url(s(m, "logo_url"))));
            }
            Collections.reverse(rows);
            return new Db.Page(rows, q.page(), q.pageSize()).wrap("list", "pageinfo");
        });
        on("checkPushMsg", q -> {
            List<String> to = q.list("user_id");
            if (to.isEmpty()) throw Req.fail("请选择客户");
            JsonObject m = saveMessage(q);
            int n = 0;
            for (String id : to) {
                try {
                    if (db.byId("users", Integer.parseInt(id)) == null) continue;
                } catch (NumberFormatException e) {
                    continue;
                }
                db.add("msg_pushes", obj("msg_id", i(m, "id"), "user_id", Integer.parseInt(id), "read", 0, "date", Db.tip(Db.now())));
                n++;
            }
            if (n == 0) throw Req.fail("客户不存在");
            return null;
        });
        on("msgOperation", q -> {
            JsonObject m = ownMessage(acts.merchant(q), q.i("id"));
            if (q.i("type") == 2) {
                db.remove("messages", m);
            } else {
                m.addProperty("top", 1);
            }
            return null;
        });
    }

    // ================================================================ loans

    private JsonObject ownLoan(Req q) {
        JsonObject u = q.user();
        JsonObject l = db.find("loans", "lid", q.s("lid"));
        if (l == null || i(l, "user_id") != i(u, "id")) throw Req.fail("贷款申请不存在");
        return l;
    }

    private void loans() {
        on("getBasicInfo", q -> {
            JsonObject l = ownLoan(q);
            JsonObject order = obj("lid", i(l, "lid"), "loan_area", s(l, "loan_area"), "professional", i(l, "professional"),
                    "professional_name", s(l, "professional_name"), "money", s(l, "money"), "income", s(l, "income"),
                    "mobile", s(l, "mobile"), "is_mortgage", i(l, "is_mortgage"));
            JsonObject info = new JsonObject();
            for (String k : Arrays.asList("card_number", "real_name")) info.addProperty(k, s(l, k));
            for (String k : Arrays.asList("card_positive_img", "card_other_img", "income_img", "house_property_img")) {
                info.addProperty(k, q.url(s(l, k)));
            }
            JsonObject o = new JsonObject();
            o.add("order", order);
            o.add("info", info);
            return o;
        });
        on("editLoanInfo", q -> {
            JsonObject l = ownLoan(q);
            if (q.s("real_name").trim().isEmpty() || q.s("card_number").trim().isEmpty()) throw Req.fail("请填写姓名和身份证号");
            for (String k : new String[]{"real_name", "card_number", "card_positive_img", "card_other_img", "income_img",
                    "house_property_img"}) {
                if (q.data.has(k)) l.addProperty(k, q.s(k));
            }
            return null;
        });
    }
}
