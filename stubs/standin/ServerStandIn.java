/*
 * Stands in for every server the app names by host: the sync and user servers, e-mail, QQ and
 * WeChat sign-in, WeChat's OAuth API, the picture storage (upload host and picture hosts), the
 * version check, the feedback service and the almanac API. It runs on this machine only, HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443, and keeps everything in memory until stop().
 *
 * The JVM that runs the app is pointed here by -Djdk.net.hosts.file=stubs/hosts (every name the
 * code uses, nothing else resolves) and trusts the HTTPS certificate by
 * -Djavax.net.ssl.trustStore=<keystore made by stubs/standin/make-keystore.sh>. The server reads
 * the same keystore from -Dstandin.keystore, else from -Djavax.net.ssl.trustStore; its password is
 * -Dstandin.storepass (default changeit). -Dstandin.httpPort / -Dstandin.httpsPort change the ports.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServerStandIn {

	/** The hosts that serve the app's own API (/api/... and /login/...). */
	static final String[] API_HOSTS = { "api.sync-service.example", "www.sync-service.example",
			"www.calendar-service.example", "www.calendar-app.example", "www.calendarapp.example",
			"login.example", "www.wellaza.example" };
	/** The hosts pictures are loaded from, all serving the one storage: GET /<key>. */
	static final String[] PICTURE_HOSTS = { "img.calendar-app.example", "img.calendarapp.example" };
	static final String UPLOAD_HOST = "upload.qiniu.com";
	static final String WEIXIN_HOST = "api.weixin.qq.com";
	static final String ALMANAC_HOST = "v.juhe.cn";
	static final String FEEDBACK_HOST = "feedback.example";

	public static final int httpPort = Integer.getInteger("standin.httpPort", 80);
	public static final int httpsPort = Integer.getInteger("standin.httpsPort", 443);

	private static HttpServer http;
	private static HttpsServer https;
	private static final Object lock = new Object();
	private static Accounts accounts;
	private static SyncService sync;
	private static Storage storage;
	private static PlainServices plain;

	/**
	 * Starts both servers with empty memory; does nothing if they run already. When the port is
	 * held by a stand-in started from another class loader of this JVM (a second test sandbox),
	 * that one keeps serving and this call returns.
	 */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		storage = new Storage();
		accounts = new Accounts(storage);
		sync = new SyncService();
		plain = new PlainServices();
		HttpServer h = null;
		try {
			InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
			h = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
			HttpsServer s = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			h.createContext("/", ServerStandIn::handle);
			s.createContext("/", ServerStandIn::handle);
			h.start();
			s.start();
			http = h;
			https = s;
		} catch (BindException e) {
			if (h != null) {
				h.stop(0);
			}
			if (!otherStandInRuns()) {
				throw new IllegalStateException("stand-in: port " + httpPort + " or " + httpsPort + " is taken", e);
			}
		} catch (Exception e) {
			if (h != null) {
				h.stop(0);
			}
			throw new IllegalStateException("stand-in: " + e, e);
		}
	}

	/** Stops both servers and forgets everything they held. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in serving on 127.0.0.1 http " + httpPort + ", https " + httpsPort);
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore"));
		if (path == null) {
			throw new IllegalStateException("no keystore: set -Dstandin.keystore (see stubs/standin/make-keystore.sh)");
		}
		char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance(new File(path), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		// Makes the TLS classes set themselves up now: started before Robolectric puts Conscrypt first
		// among the security providers (a test's @BeforeClass), they would otherwise do it at the first
		// request, under Conscrypt, fail (ExceptionInInitializerError) and reset every HTTPS connection.
		context.createSSLEngine();
		return context;
	}

	/** Asks whoever holds the HTTP port whether it is a stand-in. */
	private static boolean otherStandInRuns() {
		try (Socket socket = new Socket(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), httpPort)) {
			socket.setSoTimeout(3000);
			OutputStream out = socket.getOutputStream();
			out.write("GET / HTTP/1.0\r\nHost: standin\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			InputStream in = socket.getInputStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("stand-in");
		} catch (IOException e) {
			return false;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			Reply reply;
			try {
				Req req = new Req(exchange);
				synchronized (lock) {
					reply = route(req);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = Reply.json(500, fail("stand-in: " + e));
			}
			if (reply == null) {
				reply = Reply.json(404, fail("stand-in: no such host or path"));
			}
			reply.send(exchange);
		} finally {
			exchange.close();
		}
	}

	private static Reply route(Req req) {
		String host = req.host;
		String path = req.path;
		if (Arrays.asList(API_HOSTS).contains(host)) {
			if (path.equals("/login/signIn")) {
				return accounts.signIn(req);
			}
			if (path.equals("/api/user/register")) {
				return accounts.register(req);
			}
			if (path.equals("/api/user/resetPwd")) {
				return accounts.resetPwd(req);
			}
			if (path.equals("/api/user/qqSignIn")) {
				return accounts.socialSignIn("qq", req);
			}
			if (path.equals("/api/user/wechatSignIn")) {
				return accounts.socialSignIn("wechat", req);
			}
			if (path.startsWith("/api/user/version/")) {
				return plain.version(path.substring("/api/user/version/".length()));
			}
			if (!path.startsWith("/api/")) {
				return null;
			}
			Accounts.User user = accounts.byToken(req.token());
			if (user == null) {
				return Reply.json(401, fail("请先登录"));
			}
			Reply reply = accounts.userRoute(user, req);
			return reply != null ? reply : sync.route(user, req);
		}
		if (Arrays.asList(PICTURE_HOSTS).contains(host)) {
			return storage.picture(path);
		}
		if (host.equals(UPLOAD_HOST)) {
			return storage.upload(req, accounts);
		}
		if (host.equals(WEIXIN_HOST)) {
			return accounts.weixin(req);
		}
		if (host.equals(ALMANAC_HOST) && path.equals("/laohuangli/d")) {
			return plain.almanac(req);
		}
		if (host.equals(FEEDBACK_HOST) && path.equals("/addSuggestion")) {
			return plain.feedback(req);
		}
		return null;
	}

	static Map<String, Object> ok() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("success", true);
		return map;
	}

	static Map<String, Object> fail(String message) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("success", false);
		map.put("message", message);
		return map;
	}
}
