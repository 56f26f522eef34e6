/*
 * Stands in for the sign-in and user servers and for WeChat's OAuth API, over its own users in
 * memory: e-mail sign-in, register, reset password, QQ and WeChat sign-in, reToken, uptoken,
 * upAvatar, editName, editSex, and api.weixin.qq.com sns/oauth2/access_token and sns/userinfo.
 *
 * A user's token is the "id" of every sign-in answer; the app sends it back as
 * "Authorization: Bearer<token>". A token this server never issued (its memory ends at stop(), or a
 * test wrote one into the app's preferences) gets its own empty user.
 *
 * Register route, for the register screen: POST https://www.sync-service.example/api/user/register
 * with form fields "email" and "password"; answers {"success":true,"message":..} or
 * {"success":false,"message":..} (the WellaZaResult shape).
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

final class Accounts {

	/** A picture key is shown from here; the bare host means "no picture". */
	static final String AVATAR_HOST = "http://img.calendarapp.example/";

	static final class User {
		String password = "";
		String name = "";
		int sex = 1;
		String avatarKey = "";
		/** The last time this user's records were written or checked, "" before that. */
		String sysnTime = "";
		final Map<String, Map<String, Map<String, String>>> tables = new HashMap<>();

		/** One table's records by client id, in the order they came. */
		Map<String, Map<String, String>> table(String name) {
			return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
		}
	}

	private final Storage storage;
	/** Users by "email:<address>", "qq:<openid>" or "wechat:<unionid>". */
	private final Map<String, User> byLogin = new HashMap<>();
	/** Every token ever issued stays valid; reToken adds one. */
	private final Map<String, User> byToken = new HashMap<>();
	private final Map<User, String> tokens = new HashMap<>();
	private final Set<String> uploadTokens = new HashSet<>();
	/** WeChat access_token to the sign-in code it was made from. */
	private final Map<String, String> weixinTokens = new HashMap<>();

	Accounts(Storage storage) {
		this.storage = storage;
	}

	User byToken(String token) {
		if (token.isEmpty()) {
			return null;
		}
		User user = byToken.get(token);
		if (user == null) {
			user = new User();
			byToken.put(token, user);
			tokens.put(user, token);
		}
		return user;
	}

	boolean isUploadToken(String token) {
		return uploadTokens.contains(token);
	}

	Reply signIn(Req req) {
		User user = byLogin.get("email:" + req.param("username"));
		if (user == null || !user.password.equals(req.param("password"))) {
			return Reply.json(ServerStandIn.fail("用户名或密码错误"));
		}
		return Reply.json(userInfo(user, AVATAR_HOST));
	}

	Reply register(Req req) {
		String email = req.param("email");
		String password = req.param("password");
		if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
			return Reply.json(ServerStandIn.fail("请输入邮箱和密码"));
		}
		if (byLogin.containsKey("email:" + email)) {
			return Reply.json(ServerStandIn.fail("该邮箱已注册"));
		}
		User user = newUser("email:" + email);
		user.password = password;
		user.name = email.substring(0, email.indexOf('@'));
		Map<String, Object> reply = ServerStandIn.ok();
		reply.put("message", "注册成功");
		return Reply.json(reply);
	}

	/** Nothing is mailed from here: a known address is answered as accepted. */
	Reply resetPwd(Req req) {
		if (!byLogin.containsKey("email:" + req.param("email"))) {
			return Reply.json(ServerStandIn.fail("该邮箱尚未注册"));
		}
		Map<String, Object> reply = ServerStandIn.ok();
		reply.put("message", "已收到重置密码的请求");
		return Reply.json(reply);
	}

	/** QQ and WeChat: the first sign-in makes the user from the nickname and gender sent. */
	Reply socialSignIn(String kind, Req req) {
		String id = req.param("id");
		if (id == null || id.isEmpty()) {
			return Reply.json(ServerStandIn.fail("缺少用户标识"));
		}
		User user = byLogin.get(kind + ":" + id);
		if (user == null) {
			user = newUser(kind + ":" + id);
			user.name = req.param("nickname") == null ? "" : req.param("nickname");
			user.sex = "男".equals(req.param("gender")) || "1".equals(req.param("gender")) ? 1 : 0;
		}
		// The platform's picture, when it names a picture host here: that host serves one.
		String platformPicture = req.param("avatar") == null ? "" : req.param("avatar");
		for (String host : ServerStandIn.PICTURE_HOSTS) {
			String prefix = "http://" + host + "/";
			if (platformPicture.startsWith(prefix) && platformPicture.length() > prefix.length()) {
				storage.putIfAbsent(platformPicture.substring(prefix.length()), picture(platformPicture.hashCode()), "image/png");
			}
		}
		// "0": the server holds no picture yet, so the app takes the platform's and uploads it.
		return Reply.json(userInfo(user, "0"));
	}

	/** The routes of a signed-in user; null for the others. */
	Reply userRoute(User user, Req req) {
		switch (req.path) {
		case "/api/user/reToken":
			String token = newToken(user);
			Map<String, Object> reply = ServerStandIn.ok();
			reply.put("token", token);
			return Reply.json(reply);
		case "/api/user/uptoken":
			String uploadToken = "upload-" + UUID.randomUUID().toString().replace("-", "");
			uploadTokens.add(uploadToken);
			return Reply.text(uploadToken);
		case "/api/user/upAvatar":
			String key = req.param("avatar");
			if (key == null || key.isEmpty()) {
				return Reply.json(ServerStandIn.fail("缺少头像"));
			}
			user.avatarKey = key;
			return Reply.json(ServerStandIn.ok());
		case "/api/user/editName":
			String name = req.param("name");
			if (name == null || name.isEmpty()) {
				return Reply.json(ServerStandIn.fail("昵称不能为空"));
			}
			user.name = name;
			return Reply.json(edited());
		case "/api/user/editSex":
			String sex = req.param("sex");
			if (!"0".equals(sex) && !"1".equals(sex)) {
				return Reply.json(ServerStandIn.fail("性别有误"));
			}
			user.sex = Integer.parseInt(sex);
			return Reply.json(edited());
		default:
			return null;
		}
	}

	/** api.weixin.qq.com: a code always stands for the same WeChat user. */
	Reply weixin(Req req) {
		Map<String, Object> reply = new LinkedHashMap<>();
		if (req.path.equals("/sns/oauth2/access_token")) {
			String code = req.param("code");
			if (code == null || code.isEmpty()) {
				reply.put("errcode", 40029);
				reply.put("errmsg", "invalid code");
				return Reply.json(reply);
			}
			String accessToken = UUID.randomUUID().toString().replace("-", "");
			weixinTokens.put(accessToken, code);
			reply.put("access_token", accessToken);
			reply.put("expires_in", 7200);
			reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
			reply.put("openid", weixinId("o", code));
			reply.put("scope", "snsapi_userinfo");
			reply.put("unionid", weixinId("u", code));
			return Reply.json(reply);
		}
		if (req.path.equals("/sns/userinfo")) {
			String code = weixinTokens.get(req.param("access_token"));
			if (code == null || !weixinId("o", code).equals(req.param("openid"))) {
				reply.put("errcode", 40001);
				reply.put("errmsg", "invalid credential, access_token is invalid or not latest");
				return Reply.json(reply);
			}
			String openid = weixinId("o", code);
			String pictureKey = "wechat-" + openid + ".png";
			storage.putIfAbsent(pictureKey, picture(openid.hashCode()), "image/png");
			reply.put("openid", openid);
			reply.put("nickname", "微信用户");
			reply.put("sex", 1);
			reply.put("language", "zh_CN");
			reply.put("city", "");
			reply.put("province", "");
			reply.put("country", "CN");
			reply.put("headimgurl", AVATAR_HOST + pictureKey);
			reply.put("privilege", new ArrayList<String>());
			reply.put("unionid", weixinId("u", code));
			return Reply.json(reply);
		}
		return null;
	}

	private User newUser(String login) {
		User user = new User();
		byLogin.put(login, user);
		newToken(user);
		return user;
	}

	private String newToken(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		byToken.put(token, user);
		tokens.put(user, token);
		return token;
	}

	/** {"success":true,"data":{"id":token,"name":..,"sex":..,"avatar":..}}. */
	private Map<String, Object> userInfo(User user, String noAvatar) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("id", tokens.get(user));
		data.put("name", user.name);
		data.put("sex", user.sex);
		data.put("avatar", user.avatarKey.isEmpty() ? noAvatar : AVATAR_HOST + user.avatarKey);
		Map<String, Object> reply = ServerStandIn.ok();
		reply.put("data", data);
		return reply;
	}

	private static Map<String, Object> edited() {
		Map<String, Object> reply = ServerStandIn.ok();
		reply.put("message", "修改成功");
		return reply;
	}

	private static String weixinId(String prefix, String code) {
		return prefix + Storage.sha1((prefix + code).getBytes(StandardCharsets.UTF_8)).substring(0, 27);
	}

	/** A plain one-colour PNG for a WeChat user's picture. */
	private static byte[] picture(int seed) {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
