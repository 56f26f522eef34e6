/*
 * Stands in for the sync server: per signed-in user, in memory, the records of the tables schedule,
 * remind, memo, account, run ("activity"), talk and talkPic, with store, update, destroy and sysn
 * (fetch by ids) for each, and sysnCheck, sysnNumber and sysnTime. A record keeps every field the
 * app sent; its "id" is the client id it came with, so the ids handed back equal the app's own.
 * Times are kept as the app sent them ("yyyy-MM-dd HH:mm:ss", the memo's as epoch milliseconds),
 * and a schedule's "alarm" milliseconds are answered as its "alert" time.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SyncService {

	/** Path, table, action. */
	private static final String[][] ROUTES = {
			{ "/api/schedule/store", "schedule", "store" },
			{ "/api/schedule/update", "schedule", "update" },
			{ "/api/schedule/sysn", "schedule", "sysn" },
			{ "/api/schedule/destroy", "schedule", "destroy" },
			{ "/api/memo/store", "memo", "store" },
			{ "/api/memo/update", "memo", "update" },
			{ "/api/memo/sysn", "memo", "sysn" },
			{ "/api/memo/destroy", "memo", "destroy" },
			{ "/api/account/store", "account", "store" },
			{ "/api/account/update", "account", "update" },
			{ "/api/account/sysn", "account", "sysn" },
			{ "/api/account/destroy", "account", "destroy" },
			{ "/api/activity/store", "run", "store" },
			{ "/api/activity/update", "run", "update" },
			{ "/api/activity/sysn", "run", "sysn" },
			{ "/api/activity/destroy", "run", "destroy" },
			{ "/api/user/talk/store", "talk", "store" },
			{ "/api/user/talk/update", "talk", "update" },
			{ "/api/user/talk/sysn", "talk", "sysn" },
			{ "/api/user/talk/destroy", "talk", "destroy" },
			{ "/api/user/talk/talkPic", "talkPic", "store" },
			{ "/api/user/talk/sysnPic", "talkPic", "sysn" },
			{ "/api/user/remind", "remind", "store" },
			{ "/api/user/remind/update", "remind", "update" },
			{ "/api/user/remind/get", "remind", "sysn" },
			{ "/api/user/remind/remove", "remind", "destroy" } };

	/** The tables under the names sysnCheck answers them. */
	private static final String[] TABLES = { "schedule", "memo", "account", "run", "talk", "talkPic", "remind" };

	Reply route(Accounts.User user, Req req) {
		switch (req.path) {
		case "/api/user/sysnCheck":
			return check(user);
		case "/api/user/sysnNumber":
			int count = 0;
			for (String table : TABLES) {
				if (!table.equals("talkPic")) {
					count += user.table(table).size();
				}
			}
			return Reply.text(String.valueOf(count));
		case "/api/user/sysnTime":
			Map<String, Object> time = new LinkedHashMap<>();
			time.put("date", user.sysnTime.isEmpty() ? "0000-00-00 00:00:00" : user.sysnTime);
			return Reply.json(time);
		default:
			break;
		}
		for (String[] route : ROUTES) {
			if (route[0].equals(req.path)) {
				switch (route[2]) {
				case "store":
					return save(user, route[1], req, false);
				case "update":
					return save(user, route[1], req, true);
				case "sysn":
					return fetch(user, route[1], req);
				default:
					return destroy(user, route[1], req);
				}
			}
		}
		return null;
	}

	/** {"success":true,"data":{"schedule":[{client_id,created_at,updated_at}],..}}. */
	private Reply check(Accounts.User user) {
		Map<String, Object> data = new LinkedHashMap<>();
		for (String table : TABLES) {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> row : user.table(table).values()) {
				Map<String, String> item = new LinkedHashMap<>();
				item.put("client_id", row.get("client_id"));
				item.put("created_at", row.get("created_at"));
				item.put("updated_at", row.get("updated_at"));
				list.add(item);
			}
			data.put(table, list);
		}
		user.sysnTime = now();
		Map<String, Object> reply = ServerStandIn.ok();
		reply.put("data", data);
		return Reply.json(reply);
	}

	/**
	 * store keeps the record as sent; update lays the fields sent over the record held (or makes
	 * it). The remind update names the client id "id".
	 */
	private Reply save(Accounts.User user, String table, Req req, boolean update) {
		String id = req.param("client_id");
		if (id == null || id.isEmpty()) {
			id = req.param("id");
		}
		if (id == null || id.isEmpty()) {
			return Reply.json(422, ServerStandIn.fail("缺少 client_id"));
		}
		Map<String, Map<String, String>> rows = user.table(table);
		Map<String, String> old = update ? rows.get(id) : null;
		Map<String, String> row = new LinkedHashMap<>();
		if (old != null) {
			row.putAll(old);
		}
		row.putAll(req.params);
		row.put("id", id);
		row.put("client_id", id);
		String now = now();
		String created = stamp(req.param("created_at"));
		if (created == null) {
			created = old != null ? old.get("created_at") : now;
		}
		String updated = stamp(req.param("updated_at"));
		if (updated == null) {
			updated = update ? now : created;
		}
		row.put("created_at", created);
		row.put("updated_at", updated);
		if (table.equals("schedule")) {
			row.put("alert", alert(row.get("alarm")));
		}
		rows.put(id, row);
		user.sysnTime = now;
		Map<String, Object> reply = success();
		reply.put("data", row);
		return Reply.json(reply);
	}

	/** The records of the ids in "id" ("4,7"), in that order; ids not held are left out. */
	private Reply fetch(Accounts.User user, String table, Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		String ids = req.param("id");
		if (ids != null) {
			for (String id : ids.split(",")) {
				Map<String, String> row = user.table(table).get(id.trim());
				if (row != null) {
					list.add(row);
				}
			}
		}
		Map<String, Object> reply = success();
		reply.put("data", list);
		return Reply.json(reply);
	}

	/** Removes the record of "id"; a talk takes its pictures with it. */
	private Reply destroy(Accounts.User user, String table, Req req) {
		String id = req.param("id");
		if (user.table(table).remove(id) == null) {
			return Reply.json(ServerStandIn.fail("记录不存在"));
		}
		if (table.equals("talk")) {
			Iterator<Map<String, String>> pictures = user.table("talkPic").values().iterator();
			while (pictures.hasNext()) {
				if (id.equals(pictures.next().get("talk_id"))) {
					pictures.remove();
				}
			}
		}
		user.sysnTime = now();
		return Reply.json(success());
	}

	/** {"success":true,"msg":"success"}: the remind replies are tested by "msg", the others by "success". */
	private static Map<String, Object> success() {
		Map<String, Object> reply = ServerStandIn.ok();
		reply.put("msg", "success");
		return reply;
	}

	/** A time as stored: null when not sent, else as sent. */
	private static String stamp(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		return value;
	}

	private static String alert(String alarm) {
		if (alarm == null || !alarm.matches("\\d+") || Long.parseLong(alarm) == 0) {
			return "";
		}
		return format(Long.parseLong(alarm));
	}

	private static String now() {
		return format(System.currentTimeMillis());
	}

	private static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
