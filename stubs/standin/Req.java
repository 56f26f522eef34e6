/*
 * One request to the stand-in servers (ServerStandIn): host, path, the query and body fields
 * (form-urlencoded or multipart) and the files of a multipart body, as the app's HTTP client and
 * upload client send them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
	private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

	final String host;
	final String path;
	final String authorization;
	final Map<String, String> params = new LinkedHashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> fileTypes = new HashMap<>();

	Req(HttpExchange exchange) throws IOException {
		String h = exchange.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		path = exchange.getRequestURI().getPath();
		authorization = exchange.getRequestHeaders().getFirst("Authorization");
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			parseMultipart(body, type.replaceFirst("(?i)^.*boundary=\"?([^\";]+)\"?.*$", "$1"));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	String param(String name) {
		return params.get(name);
	}

	/** The user token of "Authorization: Bearer<token>" (the app writes no space), or "". */
	String token() {
		if (authorization == null || !authorization.startsWith("Bearer")) {
			return "";
		}
		return authorization.substring("Bearer".length()).trim();
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Every part goes into files; a part without a file name is a field too. */
	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headersEnd = indexOf(body, blank, start);
			int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + blank.length);
			if (next < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int valueStart = headersEnd + blank.length;
			byte[] value = Arrays.copyOfRange(body, valueStart, Math.max(valueStart, next - 2));
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				files.put(name.group(1), value);
				Matcher type = TYPE.matcher(headers);
				if (type.find()) {
					fileTypes.put(name.group(1), type.group(1));
				}
				if (!FILENAME.matcher(headers).find()) {
					params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
