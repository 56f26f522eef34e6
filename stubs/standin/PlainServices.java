/*
 * Stands in for the small services the app asks: the version check (answers that the version
 * asked is the newest), the feedback service (keeps suggestions in memory, answers Success or
 * Error) and the almanac API (answers its shape for the date asked, with no almanac content).
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlainServices {

	/** Suggestions received: email, device, text. */
	final List<String[]> suggestions = new ArrayList<>();

	/** {"success":true,"data":{"version","href","message","force"}}. */
	Reply version(String version) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("version", version);
		data.put("href", "");
		data.put("message", "已是最新版本");
		data.put("force", false);
		Map<String, Object> reply = ServerStandIn.ok();
		reply.put("data", data);
		return Reply.json(reply);
	}

	/** An empty or well-formed e-mail and some text give "Success"; anything else "Error". */
	Reply feedback(Req req) {
		String email = req.param("email") == null ? "" : req.param("email");
		String suggestion = req.param("suggestion");
		if (suggestion == null || suggestion.isEmpty() || !(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
			return Reply.text("Error");
		}
		suggestions.add(new String[] { email, req.param("cid"), suggestion });
		return Reply.text("Success");
	}

	/** {"reason":"successed","result":{..},"error_code":0} with the date asked and "暂无" elsewhere. */
	Reply almanac(Req req) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("yangli", req.param("date") == null ? "" : req.param("date"));
		for (String name : new String[] { "yinli", "wuxing", "chongsha", "baiji", "jishen", "yi", "xiongshen", "ji" }) {
			result.put(name, "暂无");
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("reason", "successed");
		reply.put("result", result);
		reply.put("error_code", 0);
		return Reply.json(reply);
	}
}
