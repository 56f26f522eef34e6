/*
 * Stands in for the picture storage: the upload host (upload.qiniu.com) takes a multipart upload
 * with the fields "file", "token" (one the uptoken route handed out) and an optional "key", keeps
 * the bytes in memory and answers {"hash":..,"key":..}; the picture hosts then serve those bytes
 * by GET /<key>.
 */
package standin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Storage {

	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> types = new HashMap<>();

	Reply upload(Req req, Accounts accounts) {
		String token = req.param("token");
		if (token == null || !accounts.isUploadToken(token)) {
			return Reply.json(401, error("invalid upload token"));
		}
		byte[] file = req.files.get("file");
		if (file == null || file.length == 0) {
			return Reply.json(400, error("file is empty"));
		}
		String hash = sha1(file);
		// Without a key the stored name is the content hash.
		String key = req.param("key") == null || req.param("key").isEmpty() ? hash : req.param("key");
		files.put(key, file);
		types.put(key, type(file, req.fileTypes.get("file")));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("hash", hash);
		reply.put("key", key);
		return Reply.json(reply);
	}

	Reply picture(String path) {
		String key = path.substring(1);
		byte[] file = files.get(key);
		if (file == null) {
			return Reply.json(404, error("no such file or directory"));
		}
		return new Reply(200, types.get(key), file);
	}

	void putIfAbsent(String key, byte[] file, String type) {
		if (!files.containsKey(key)) {
			files.put(key, file);
			types.put(key, type);
		}
	}

	/** The picture's own type from its first bytes, else the type it was sent with. */
	private static String type(byte[] file, String sent) {
		if (file.length > 3 && (file[0] & 0xff) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') {
			return "image/png";
		}
		if (file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (file.length > 3 && file[0] == 'G' && file[1] == 'I' && file[2] == 'F') {
			return "image/gif";
		}
		return sent != null ? sent : "application/octet-stream";
	}

	private static Map<String, Object> error(String message) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("error", message);
		return map;
	}

	static String sha1(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
