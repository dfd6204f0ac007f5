/*
 * Replacement for the app's own server, which can't be had: a small working stand-in written from the app's callers
 * (protocol/NetProtocol, net/, the response listeners, the account screens). State lives in memory.
 *   POST /server/Handler.ashx (any POST path outside /JsonApi/)  the binary protocol, function ids 1 2 4 8 9 10 13-27
 *   GET  /f/per/<cardId>.per, /f/snap/<cardId>/<s|m|l>            card files and snapshots, with Range
 *   GET  /site/<domain>                                          an account's card page
 *   GET  /JsonApi/Captcha.aspx, Register.aspx, Login.aspx, PassChange.aspx   plain stand-in for the account service
 *   /twitter/oauth/..., /twitter/1.1/...                         plain stand-in for Twitter's sign-in, as twitter4j calls it
 * Start: java stubs.server.CardServer [port]   (default 8765, as in the app's server_address setting)
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CardServer implements HttpHandler {
	public static final int DEFAULT_PORT = 8765;
	static final String BEGIN = "Begin", END = "End", LATEST_VERSION = "1.1.0";
	static final String[] HEAD = {"ExampleCompany", "GT0", "GoNamecard"};
	// the contact list cipher, the same key as the app's util.StringUtil.encryptByAes
	static final SecretKeySpec AES_KEY = new SecretKeySpec("cardcontactkey16".getBytes(UTF_8), "AES");
	static final long MSG_LIFE = 7 * 24 * 3600_000L, BUMP_WINDOW = 3000, BUMP_HOLD = 3000, EXCHANGE_HOLD = 8000;
	static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

	static class Account {
		String ggid, name, password, domain, phone = "";
		int type;
		boolean defaultDomain = true;
		long publicCard;
		List<String> labels = new ArrayList<>();
		double[] pos;
	}

	static class CardRec {
		long id, uploaded;
		String owner, name = "", phone = "", mobile = "", email = "", title = "", company = "", fileName = "";
		int version, snapVersion, snapFormat;
		byte[] file = {}, snap;
	}

	static class Msg {
		long id, cardId, otherCard, expiry;
		int type, state;
		String to, from, text;
		boolean read;
	}

	static class Bump {
		String ggid;
		long cardId, session, time = System.currentTimeMillis();
		double[] pos;
		Bump peer;
		boolean consent, cancelled;
	}

	/** one protocol request: its header fields and streams */
	static class Call {
		DataInputStream in;
		DataOutputStream out;
		String base, ggid, device, phone;
		double[] pos;
		Account acc;
		boolean close;
	}

	interface Item<T> {
		void write(DataOutputStream out, T t) throws IOException;
	}

	final int port;
	final String latestVersion; // the version that function 8 offers
	final Random random = new Random();
	final Map<String, Account> accounts = new HashMap<>();
	final Map<Long, CardRec> cards = new HashMap<>();
	final Map<Long, List<Long>> results = bounded(1000);
	final Map<Long, Msg> messages = new LinkedHashMap<>();
	final Map<String, Long> ready = new HashMap<>();   // bump-ready accounts: ggid -> card
	final Map<String, Bump> bumps = new HashMap<>();   // each account's current bump
	final Map<String, String> captchas = bounded(1000);
	final Map<String, String> twitterCallbacks = bounded(1000); // Twitter request token -> callback
	final Map<String, Long> twitterGrants = bounded(1000);      // authorized request token -> stand-in user id
	final Map<String, Long> twitterTokens = bounded(1000);      // access token -> user id
	long lastId;

	public CardServer(int port, String latestVersion) {
		this.port = port;
		this.latestVersion = latestVersion;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String latest = args.length > 1 ? args[1] : LATEST_VERSION;
		start(port, latest);
		System.out.println("Card server (replacement for the app's server) listening on port " + port + ", offering version " + latest);
	}

	public static HttpServer start(int port) throws IOException {
		return start(port, LATEST_VERSION);
	}

	public static HttpServer start(int port, String latestVersion) throws IOException {
		return serve(port, new CardServer(port, latestVersion));
	}

	/** serves the given state on the port: stopped and served again, it keeps its accounts and cards */
	public static HttpServer serve(int port, CardServer handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", handler);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	static <K, V> Map<K, V> bounded(int max) {
		return new LinkedHashMap<K, V>() {
			protected boolean removeEldestEntry(Map.Entry<K, V> e) {
				return size() > max;
			}
		};
	}

	/** ids that keep growing across restarts, so message ids stay unique for the clients */
	synchronized long newId() {
		return lastId = Math.max(lastId + 1, System.currentTimeMillis() * 1000);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "localhost:" + port);
			if (path.startsWith("/twitter/")) {
				twitter(ex, path.substring(9), base);
			} else if ("POST".equals(ex.getRequestMethod()) && !path.startsWith("/JsonApi/")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				boolean close = "close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"));
				send(ex, 200, "application/octet-stream", protocol(body, base, close));
			} else if (path.startsWith("/f/")) {
				file(ex, path.split("/"));
			} else if (path.startsWith("/site/")) {
				site(ex, path.substring(6), base);
			} else if (path.equals("/")) { // the web site's home (the more tab's link): the personal pages
				home(ex, base);
			} else if (path.startsWith("/JsonApi/")) {
				account(ex, path.substring(9));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	// ---- binary protocol ----

	synchronized byte[] protocol(byte[] body, String base, boolean close) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		String[] head = HEAD;
		int funId = 0;
		try {
			Call c = new Call();
			c.in = new DataInputStream(new ByteArrayInputStream(body));
			c.out = out;
			c.base = base;
			c.close = close;
			if (!BEGIN.equals(c.in.readUTF())) throw new IOException("no Begin");
			head = new String[] {c.in.readUTF(), c.in.readUTF(), c.in.readUTF()};
			c.pos = position(c.in.readUTF());
			c.device = c.in.readUTF();
			c.in.readUTF(); // locale
			c.in.readUTF(); // "android"
			c.in.readUTF(); // os version
			c.phone = c.in.readUTF();
			c.ggid = c.in.readUTF();
			c.in.readUTF(); // "GMobile"
			for (int n = c.in.readInt(); n > 0; n--) {
				c.in.readByte();
				c.in.readUTF();
				c.in.readUTF();
			}
			c.in.readInt();
			funId = c.in.readInt();
			c.acc = accounts.get(c.ggid);
			touch(c.acc, c);
			header(out, head, 100);
			if (!call(funId, c)) throw new IOException("function " + funId + " is not served");
		} catch (IOException | RuntimeException | InterruptedException e) {
			buf.reset();
			header(out, head, 201);
			out.writeInt(funId);
			out.writeInt(0);
			out.writeInt(0);
			out.writeUTF(String.valueOf(e.getMessage()));
		}
		out.writeUTF(END);
		return buf.toByteArray();
	}

	static void header(DataOutputStream out, String[] head, int code) throws IOException {
		out.writeUTF(BEGIN);
		for (String s : head) out.writeUTF(s);
		out.writeInt(code);
	}

	/** the usual reply prefix: funId, length (never checked), status, message */
	static void usual(DataOutputStream out, int funId, int status, String msg) throws IOException {
		out.writeInt(funId);
		out.writeInt(0);
		out.writeInt(status);
		out.writeUTF(msg);
	}

	/** the caller's phone and position, taken from any request that carries them */
	static void touch(Account a, Call c) {
		if (a == null) return;
		if (!c.phone.isEmpty()) a.phone = c.phone;
		if (c.pos != null) a.pos = c.pos;
	}

	boolean call(int funId, Call c) throws IOException, InterruptedException {
		DataInputStream in = c.in;
		DataOutputStream out = c.out;
		Account a = c.acc;
		switch (funId) {
		case 1:
			login(c);
			break;
		case 2:
			uploadCard(c);
			break;
		case 4:
			bump(c);
			break;
		case 8: {
			String version = c.device.substring(c.device.lastIndexOf('#') + 1);
			boolean old = compareVersions(version, latestVersion) < 0;
			usual(out, 8, old ? 2 : 3, old ? "Version " + latestVersion + " is available" : "");
			out.writeUTF(old ? c.base + "/" : "");
			break;
		}
		case 9: {
			CardRec r = cards.get(in.readLong());
			int status = r == null || r.uploaded == 0 ? 2 : a != null && r.owner.equals(a.ggid) ? 1 : 0;
			if (status == 1) {
				cards.remove(r.id);
				if (a.publicCard == r.id) a.publicCard = 0;
			}
			usual(out, 9, status, "");
			break;
		}
		case 10: {
			CardRec r = cards.get(in.readLong());
			int offset = in.readInt();
			byte[] rest = r == null || offset > r.file.length ? new byte[0] : Arrays.copyOfRange(r.file, offset, r.file.length);
			out.writeInt(10);
			out.writeInt(rest.length);
			out.write(rest);
			break;
		}
		case 13:
			domain(c, in.readInt(), accounts.get(in.readUTF()), in.readUTF());
			break;
		case 14: {
			in.readUTF();
			int type = in.readInt();
			List<Long> ids = new ArrayList<>();
			for (int n = in.readInt(); n > 0; n--) ids.add(in.readLong());
			in.readUTF(); // description
			CardRec r = ids.isEmpty() ? null : cards.get(ids.get(0));
			int status = 0;
			if (a != null && type == 1 && (r == null || r.uploaded == 0)) {
				status = 2; // not on the server: the client uploads it and sets it again
			} else if (a != null && type == 1 && r.owner.equals(a.ggid)) {
				a.publicCard = r.id;
				status = 1;
			} else if (a != null && type == 2) {
				if (ids.contains(a.publicCard)) a.publicCard = 0;
				ids = a.publicCard == 0 ? List.of() : List.of(a.publicCard);
				status = 1;
			}
			usual(out, 14, status, "");
			if (status != 0) {
				out.writeInt(ids.size());
				for (long id : ids) out.writeLong(id);
			}
			break;
		}
		case 15: {
			in.readUTF();
			boolean ok = a != null;
			for (int n = in.readInt(); n > 0; n--) {
				long id = in.readLong();
				in.readUTF(); // name
				int format = in.readInt();
				in.readInt(); // width
				in.readInt(); // height
				byte[] image = in.readNBytes(in.readInt());
				CardRec r = cards.get(id);
				if (a == null || r != null && !r.owner.equals(a.ggid)) {
					ok = false;
					continue;
				}
				if (r == null) cards.put(id, r = newCard(id, a.ggid)); // the snapshot may come before its card
				r.snap = image;
				r.snapFormat = format;
				r.snapVersion++;
			}
			usual(out, 15, ok ? 1 : 0, "");
			out.writeInt(0);
			break;
		}
		case 16: {
			in.readUTF();
			byte[] sealed = in.readNBytes(in.readInt());
			List<String> phones = new ArrayList<>();
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, AES_KEY);
				DataInputStream list = new DataInputStream(new ByteArrayInputStream(cipher.doFinal(sealed)));
				while (list.available() > 0) {
					String phone = digits(list.readUTF());
					if (!phone.isEmpty()) phones.add(phone);
				}
			} catch (java.security.GeneralSecurityException e) {
				usual(out, 16, 0, "unreadable contact list");
				out.writeLong(0);
				break;
			}
			usual(out, 16, 1, "");
			out.writeLong(resultSet(others(a, o -> phonesOf(o).stream().anyMatch(p -> phones.stream().anyMatch(q -> samePhone(p, q))))));
			break;
		}
		case 17: {
			in.readUTF();
			int distance = in.readInt(); // meters; negative: no limit
			double[] here = c.pos != null ? c.pos : a != null ? a.pos : null;
			out.writeInt(17);
			out.writeInt(0);
			if (here == null) {
				out.writeInt(0);
				out.writeLong(0);
				break;
			}
			List<Account> near = accounts.values().stream()
					.filter(o -> o != a && o.pos != null && (distance < 0 || meters(here, o.pos) <= distance))
					.sorted(Comparator.comparingDouble(o -> meters(here, o.pos))).collect(Collectors.toList());
			out.writeInt(1);
			out.writeLong(resultSet(near.stream().map(this::listable).filter(r -> r != null).collect(Collectors.toList())));
			break;
		}
		case 18: {
			List<Long> set = results.get(in.readLong());
			int page = in.readInt(), size = in.readInt();
			if (set == null) {
				usual(out, 18, 0, "no such result");
				break;
			}
			List<CardRec> live = set.stream().map(cards::get).filter(r -> r != null && r.uploaded > 0).collect(Collectors.toList());
			page(out, 18, live, page, size, (o, r) -> listItem(o, r, c.base));
			break;
		}
		case 19: {
			in.readUTF();
			List<CardRec> all = others(a, o -> true);
			Collections.shuffle(all, random);
			usual(out, 19, 1, "");
			out.writeLong(resultSet(all.subList(0, Math.min(100, all.size()))));
			break;
		}
		case 20:
			if (a != null && c.close) { // the bump screen leaves: drop its presence
				ready.remove(a.ggid);
				cancelBump(a.ggid);
			}
			out.writeInt(20);
			out.writeInt(1);
			break;
		case 21: {
			in.readUTF();
			int type = in.readInt();
			List<String> labels = new ArrayList<>();
			for (int n = in.readInt(); n > 0; n--) labels.add(in.readUTF().trim());
			if (a != null) a.labels = type == 1 ? labels.stream().filter(l -> !l.isEmpty()).distinct().collect(Collectors.toList()) : new ArrayList<>();
			usual(out, 21, a != null && (type == 1 || type == 2) ? 1 : 0, "");
			break;
		}
		case 22:
			exchange(c);
			break;
		case 23: {
			in.readInt(); // box
			int page = in.readInt(), size = in.readInt();
			if (a == null) {
				usual(out, 23, 0, "no account");
				break;
			}
			long now = System.currentTimeMillis();
			List<Msg> unread = messages.values().stream()
					.filter(m -> m.to.equals(a.ggid) && !m.read && m.expiry > now && cards.containsKey(m.cardId)).collect(Collectors.toList());
			List<Msg> shown = unread.subList(0, Math.max(0, Math.min(size, unread.size())));
			usual(out, 23, 1, "");
			out.writeInt(page);
			out.writeInt(size);
			out.writeInt(unread.size() > shown.size() ? page + 1 : 0);
			out.writeInt(shown.size());
			for (Msg m : shown) {
				out.writeLong(m.id);
				out.writeInt(m.type);
				out.writeUTF(cardJson(cards.get(m.cardId), c.base, m.text));
				out.writeLong(m.expiry);
			}
			break;
		}
		case 24: {
			String key = in.readUTF().toLowerCase();
			usual(out, 24, 1, "");
			out.writeLong(resultSet(others(a, o -> {
				CardRec r = listable(o);
				return (r.name + "\n" + r.title + "\n" + r.company + "\n" + r.email + "\n" + r.mobile + "\n" + o.domain + "\n"
						+ String.join("\n", o.labels)).toLowerCase().contains(key);
			})));
			break;
		}
		case 25: {
			int type = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				Msg m = messages.get(in.readLong());
				if (type == 1 && a != null && m != null && m.to.equals(a.ggid)) m.read = true;
			}
			usual(out, 25, a != null ? 1 : 0, "");
			break;
		}
		case 26: // the position came in the header
			usual(out, 26, a != null && c.pos != null ? 1 : 0, "");
			break;
		case 27: {
			in.readUTF();
			int type = in.readInt(), page = in.readInt(), size = in.readInt();
			List<String> labels;
			if (type == 2) {
				if (a == null) {
					usual(out, 27, 0, "no account");
					break;
				}
				labels = a.labels;
			} else { // suggested: every account's labels, the most used first
				Map<String, Long> count = accounts.values().stream().flatMap(o -> o.labels.stream())
						.collect(Collectors.groupingBy(l -> l, TreeMap::new, Collectors.counting()));
				labels = count.keySet().stream().sorted(Comparator.comparing((String l) -> count.get(l)).reversed()).collect(Collectors.toList());
			}
			page(out, 27, labels, page, size, DataOutputStream::writeUTF);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/** funId 1: login by ggid, or find or create the account of (type, name) when the ggid is empty */
	void login(Call c) throws IOException {
		String ggid = c.in.readUTF();
		int type = c.in.readInt();
		String name = c.in.readUTF();
		long cardId = c.in.readLong(), version = c.in.readLong();
		Account a = ggid.isEmpty() ? byName(type, name) : accounts.get(ggid);
		if (a == null && !(ggid.isEmpty() && name.isEmpty())) a = newAccount(ggid.isEmpty() ? null : ggid, type, name, null);
		touch(a, c);
		DataOutputStream out = c.out;
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt(a != null ? 1 : 0);
		out.writeUTF(a != null ? a.ggid : "");
		out.writeLong(0);
		out.writeInt(a != null && a.defaultDomain ? 1 : 0);
		out.writeUTF(a != null ? c.base + "/site/" + a.domain : "");
		out.writeUTF("");
		CardRec r = a == null ? null : cards.get(a.publicCard);
		if (r != null && r.uploaded > 0 && (r.id != cardId || r.version > version)) {
			out.writeInt(1);
			cardBlock(out, r, c.base);
		} else {
			out.writeInt(0);
		}
	}

	/** funId 2: store a card of the caller; the card id is the client's, so it must not belong to another account */
	void uploadCard(Call c) throws IOException {
		DataInputStream in = c.in;
		in.readInt();
		long id = in.readLong();
		in.readInt();
		long version = in.readLong();
		String[] f = new String[7]; // name, phone, mobile, email, job title, company, file name
		for (int i = 0; i < f.length; i++) f[i] = in.readUTF();
		in.readUTF();
		in.readInt(); // file length (the offset is always 0)
		byte[] data = in.readNBytes(in.readInt());
		CardRec r = cards.get(id);
		boolean ok = c.acc != null && (r == null || r.owner.equals(c.acc.ggid));
		if (ok) {
			if (r == null) cards.put(id, r = newCard(id, c.acc.ggid));
			r.name = f[0];
			r.phone = f[1];
			r.mobile = f[2];
			r.email = f[3];
			r.title = f[4];
			r.company = f[5];
			r.fileName = f[6];
			r.file = data;
			r.version = (int) Math.max(version, r.version) + 1;
			r.uploaded = newId();
		}
		c.out.writeInt(2);
		c.out.writeInt(0);
		c.out.writeByte(ok ? 1 : 0);
		c.out.writeInt(0);
		c.out.writeInt(ok ? r.version : (int) version);
	}

	/** funId 4: init (1, no peer), poll (3), exchange (1 with the peer), cancel (2); pairs whichever two accounts poll together */
	void bump(Call c) throws IOException, InterruptedException {
		int type = c.in.readInt();
		c.in.readLong(); // client time
		long cardId = c.in.readLong();
		String peer = c.in.readUTF();
		long session = c.in.readLong();
		DataOutputStream out = c.out;
		Account a = c.acc;
		boolean init = type == 1 && peer.isEmpty();
		out.writeInt(4);
		out.writeInt(0);
		out.writeLong(session);
		out.writeInt(init ? 1 : type == 2 ? 2 : 3);
		CardRec card = cards.get(cardId);
		if (type == 2) {
			if (a != null) cancelBump(a.ggid);
			bumpStatus(out, 1, "", peer);
		} else if (a == null) {
			bumpStatus(out, init ? 0 : 5, "", "");
		} else if ((init || type == 3) && (card == null || card.uploaded == 0 || !card.owner.equals(a.ggid))) {
			out.writeInt(3); // the server lacks the card: the client uploads it
		} else if (init) {
			ready.put(a.ggid, cardId);
			bumpStatus(out, 1, "", "");
		} else if (!ready.containsKey(a.ggid)) {
			bumpStatus(out, 5, "", "");
		} else if (type == 3) {
			Bump me = new Bump();
			me.ggid = a.ggid;
			me.cardId = cardId;
			me.session = session;
			me.pos = c.pos != null ? c.pos : a.pos;
			cancelBump(a.ggid);
			List<Bump> near = bumps.values().stream().filter(b -> b.peer == null && !b.cancelled
					&& me.time - b.time <= BUMP_WINDOW && (b.pos == null || me.pos == null || meters(b.pos, me.pos) <= 5000))
					.collect(Collectors.toList());
			if (near.size() > 1) {
				bumpStatus(out, 2, "", ""); // more than one phone bumped at once
				return;
			}
			bumps.put(a.ggid, me);
			if (near.size() == 1) {
				me.peer = near.get(0);
				me.peer.peer = me;
				notifyAll();
			}
			for (long end = me.time + BUMP_HOLD, now; me.peer == null && !me.cancelled && (now = System.currentTimeMillis()) < end; ) wait(end - now);
			if (me.peer == null) {
				bumps.remove(a.ggid, me);
				bumpStatus(out, 0, "", "");
			} else {
				CardRec theirs = cards.get(me.peer.cardId);
				bumpStatus(out, 1, theirs != null ? theirs.name : "", me.peer.ggid);
			}
		} else {
			Bump me = bumps.get(a.ggid);
			if (me == null || me.session != session || me.peer == null) {
				bumpStatus(out, 5, "", "");
				return;
			}
			Bump other = me.peer;
			me.cardId = cardId;
			me.consent = true;
			notifyAll();
			for (long end = System.currentTimeMillis() + EXCHANGE_HOLD, now;
					!other.consent && !other.cancelled && !me.cancelled && (now = System.currentTimeMillis()) < end; ) wait(end - now);
			bumps.remove(a.ggid, me);
			CardRec theirs = cards.get(other.cardId);
			if (other.consent && theirs != null) {
				out.writeInt(2);
				out.writeUTF("");
				cardBlock(out, theirs, c.base);
			} else {
				bumpStatus(out, other.cancelled || me.cancelled ? 2 : other.consent ? 1 : 0, "", "");
			}
		}
	}

	static void bumpStatus(DataOutputStream out, int status, String msg, String peer) throws IOException {
		out.writeInt(1);
		out.writeInt(status);
		out.writeUTF(msg);
		out.writeUTF(peer);
	}

	void cancelBump(String ggid) {
		Bump b = bumps.remove(ggid);
		if (b != null) {
			b.cancelled = true;
			notifyAll();
		}
	}

	/** funId 13: get (0) or set (1) the account's page name */
	void domain(Call c, int type, Account a, String name) throws IOException {
		int status;
		if (a == null) status = 3;
		else if (type == 0) status = 1;
		else if (type != 1) status = 2;
		else if (name.length() < 5 || name.length() > 16) status = 5;
		else if (!name.matches("[a-z0-9]+") || name.matches("[0-9]+")) status = 2;
		else if (accounts.values().stream().anyMatch(o -> o != a && o.domain.equals(name))) status = 4;
		else {
			a.domain = name;
			a.defaultDomain = false;
			status = 1;
		}
		c.out.writeInt(13);
		c.out.writeInt(0);
		c.out.writeInt(status);
		c.out.writeUTF(status != 1 ? "" : type == 0 ? c.base + "/site/" + a.domain : a.domain);
		c.out.writeInt(status == 1 && a.defaultDomain ? 1 : 0);
		c.out.writeUTF("");
	}

	/** funId 22: request (1), agree (3) or refuse (4) a card exchange; errors: 1 own card missing, 2 no such card, 3 no such request */
	void exchange(Call c) throws IOException {
		DataInputStream in = c.in;
		int type = in.readInt();
		in.readLong(); // client time
		long myCard = in.readLong(), otherCard = in.readLong();
		in.readUTF();
		String text = in.readUTF();
		Msg m = messages.get(in.readLong());
		Account a = c.acc;
		CardRec mine = cards.get(myCard), other = cards.get(otherCard);
		boolean mineOk = a != null && mine != null && mine.uploaded > 0 && mine.owner.equals(a.ggid);
		int error = 0;
		if (type == 1) {
			if (!mineOk) error = 1;
			else if (other == null || other.uploaded == 0 || other.owner.equals(a.ggid)) error = 2;
			else if (messages.values().stream().noneMatch(p -> p.type == 1 && p.state == 0 && p.from.equals(a.ggid)
					&& p.cardId == myCard && p.otherCard == otherCard)) addMsg(1, other.owner, a.ggid, myCard, otherCard, text);
		} else if (a == null || m == null || m.type != 1 || !m.to.equals(a.ggid) || (type != 3 && type != 4)) {
			error = 3;
		} else if (type == 3 && !mineOk) {
			error = 1;
		} else if (m.state == 0) {
			m.state = type;
			if (type == 3) addMsg(3, m.from, a.ggid, myCard, m.cardId, "");
		} else if (m.state != type) {
			error = 3;
		}
		c.out.writeInt(22);
		c.out.writeInt(0);
		c.out.writeInt(error == 0 ? 1 : 0);
		c.out.writeInt(error == 0 ? 0 : 1);
		if (error != 0) {
			c.out.writeInt(error);
			c.out.writeUTF(error == 1 ? "your card is not on the server" : error == 2 ? "no such card" : "no such request");
		}
	}

	void addMsg(int type, String to, String from, long cardId, long otherCard, String text) {
		Msg m = new Msg();
		m.id = newId();
		m.type = type;
		m.to = to;
		m.from = from;
		m.cardId = cardId;
		m.otherCard = otherCard;
		m.text = text;
		m.expiry = System.currentTimeMillis() + MSG_LIFE;
		messages.put(m.id, m);
	}

	// ---- accounts, cards, result sets ----

	Account byName(int type, String name) {
		return accounts.values().stream().filter(o -> o.type == type && o.name.equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	Account newAccount(String ggid, int type, String name, String password) {
		Account a = new Account();
		a.ggid = ggid != null ? ggid : String.valueOf(newId());
		a.type = type;
		a.name = name;
		a.password = password;
		a.domain = "u" + Long.toString(newId(), 36);
		accounts.put(a.ggid, a);
		return a;
	}

	static CardRec newCard(long id, String owner) {
		CardRec r = new CardRec();
		r.id = id;
		r.owner = owner;
		return r;
	}

	/** what others see of an account: its public card, else its latest card as private */
	CardRec listable(Account a) {
		CardRec p = cards.get(a.publicCard);
		if (p != null && p.uploaded > 0) return p;
		return cards.values().stream().filter(r -> r.owner.equals(a.ggid) && r.uploaded > 0)
				.max(Comparator.comparingLong(r -> r.uploaded)).orElse(null);
	}

	/** the listable cards of the accounts other than the caller that pass the test */
	List<CardRec> others(Account me, Predicate<Account> test) {
		return accounts.values().stream().filter(o -> o != me && listable(o) != null && test.test(o))
				.map(this::listable).collect(Collectors.toList());
	}

	long resultSet(List<CardRec> list) {
		long id = newId();
		results.put(id, list.stream().map(r -> r.id).collect(Collectors.toList()));
		return id;
	}

	boolean isPublic(CardRec r) {
		Account o = accounts.get(r.owner);
		return o != null && o.publicCard == r.id;
	}

	static <T> void page(DataOutputStream out, int funId, List<T> all, int page, int size, Item<T> item) throws IOException {
		size = Math.max(1, size);
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size)), to = Math.min(all.size(), from + size);
		usual(out, funId, 1, "");
		out.writeInt((all.size() + size - 1) / size);
		out.writeInt(all.size());
		out.writeInt(page);
		out.writeInt(to - from);
		for (T t : all.subList(from, to)) item.write(out, t);
	}

	/** small, middle and large snapshot URLs and the card file URL, versioned so the client's cache follows changes */
	static String[] urls(CardRec r, String base) {
		String snap = base + "/f/snap/" + r.id + "/", v = "?v=" + r.snapVersion;
		return new String[] {snap + "s" + v, snap + "m" + v, snap + "l" + v, base + "/f/per/" + r.id + ".per?v=" + r.version};
	}

	void listItem(DataOutputStream out, CardRec r, String base) throws IOException {
		boolean pub = isPublic(r);
		out.writeLong(r.id);
		out.writeInt(pub ? 1 : 2); // a private card is only named: it is had by exchange
		out.writeUTF(r.name);
		out.writeUTF(r.title);
		for (String u : urls(r, base)) out.writeUTF(pub ? u : "");
	}

	String cardJson(CardRec r, String base, String text) {
		String[] u = urls(r, base);
		return "{\"cardId\":" + r.id + ",\"type\":" + (isPublic(r) ? 1 : 2) + ",\"cardName\":" + quote(r.name)
				+ ",\"cardJobTitle\":" + quote(r.title) + ",\"snapshotSmallUrl\":" + quote(u[0]) + ",\"snapshotMiddleUrl\":"
				+ quote(u[1]) + ",\"snapshotLargeUrl\":" + quote(u[2]) + ",\"perUrl\":" + quote(u[3]) + ",\"msg\":" + quote(text) + "}";
	}

	static void cardBlock(DataOutputStream out, CardRec r, String base) throws IOException {
		out.writeLong(r.id);
		out.writeInt(0);
		out.writeInt(r.version);
		for (String s : new String[] {r.name, r.phone, r.email, r.mobile, r.company, urls(r, base)[3], r.fileName, ""}) out.writeUTF(s);
		out.writeInt(r.file.length);
		out.writeInt(r.file.length);
		out.write(r.file);
	}

	Set<String> phonesOf(Account o) {
		String all = o.phone + "," + cards.values().stream().filter(r -> r.owner.equals(o.ggid) && r.uploaded > 0)
				.map(r -> r.phone + "," + r.mobile).collect(Collectors.joining(","));
		return Arrays.stream(all.split(",")).map(CardServer::digits).filter(p -> !p.isEmpty()).collect(Collectors.toSet());
	}

	static String digits(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	/** the same number with or without a country or trunk prefix */
	static boolean samePhone(String x, String y) {
		return x.length() >= 7 && y.length() >= 7 && (x.endsWith(y) || y.endsWith(x));
	}

	/** BumpLocation.Postion: "<lon>_<lat>" */
	static double[] position(String s) {
		int i = s.indexOf('_');
		try {
			return i < 0 ? null : new double[] {Double.parseDouble(s.substring(0, i)), Double.parseDouble(s.substring(i + 1))};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double meters(double[] p, double[] q) {
		double dLat = Math.toRadians(q[1] - p[1]), dLon = Math.toRadians(q[0] - p[0]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p[1])) * Math.cos(Math.toRadians(q[1])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static int compareVersions(String x, String y) {
		String[] a = x.split("\\."), b = y.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = Integer.compare(i < a.length ? Integer.parseInt(a[i].trim()) : 0, i < b.length ? Integer.parseInt(b[i].trim()) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') b.append('\\').append(ch);
			else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
			else b.append(ch);
		}
		return b.append('"').toString();
	}

	// ---- files and pages ----

	/** /f/per/<id>.per and /f/snap/<id>/<size>; "Range: bytes= N-" gives the rest from N */
	void file(HttpExchange ex, String[] p) throws IOException {
		byte[] data = null;
		String type = "application/octet-stream";
		synchronized (this) {
			try {
				if (p.length == 4 && p[2].equals("per") && p[3].endsWith(".per")) {
					CardRec r = cards.get(Long.parseLong(p[3].substring(0, p[3].length() - 4)));
					if (r != null && r.uploaded > 0) data = r.file;
				} else if (p.length == 5 && p[2].equals("snap")) {
					CardRec r = cards.get(Long.parseLong(p[3]));
					if (r != null && r.snap != null) {
						data = r.snap;
						type = r.snapFormat == 2 ? "image/png" : "image/jpeg";
					}
				}
			} catch (NumberFormatException e) {
				data = null;
			}
		}
		if (data == null || data.length == 0) {
			send(ex, 404, "text/plain", "no such file".getBytes(UTF_8));
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		// Only the start of the range is read: "bytes=10-19" gets every byte from 10 on, where a
		// server that honours the whole range under HTTP sends just those ten.
		if (range != null && range.startsWith("bytes=") && range.contains("-")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')).trim());
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from >= data.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, "text/plain", new byte[0]);
		} else if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			send(ex, 206, type, Arrays.copyOfRange(data, from, data.length));
		} else {
			send(ex, 200, type, data);
		}
	}

	void site(HttpExchange ex, String name, String base) throws IOException {
		String html = null;
		synchronized (this) {
			Account a = accounts.values().stream().filter(o -> o.domain.equals(name)).findFirst().orElse(null);
			CardRec r = a == null ? null : cards.get(a.publicCard);
			if (a != null) {
				String title = (r != null ? r.name : a.name).replace("&", "&amp;").replace("<", "&lt;");
				html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
						+ (r != null && r.snap != null ? "<img src=\"" + urls(r, base)[2] + "\">" : "") + "</body></html>";
			}
		}
		if (html == null) send(ex, 404, "text/plain", "no such page".getBytes(UTF_8));
		else send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF_8));
	}

	void home(HttpExchange ex, String base) throws IOException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		synchronized (this) {
			for (Account a : accounts.values())
				html.append("<p><a href=\"").append(base).append("/site/").append(a.domain).append("\">").append(a.domain).append("</a></p>");
		}
		send(ex, 200, "text/html; charset=UTF-8", html.append("</body></html>").toString().getBytes(UTF_8));
	}

	// ---- account service stand-in ----

	void account(HttpExchange ex, String op) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1).replace("+", "%2B"), UTF_8));
		}
		String name = q.getOrDefault("FT_USER_NAME", ""), pass = q.getOrDefault("FT_USER_PASS", ""), json;
		synchronized (this) {
			switch (op) {
			case "Captcha.aspx": {
				String id = Long.toString(newId(), 36), code = String.format("%04d", random.nextInt(10000));
				captchas.put(id, code);
				ex.getResponseHeaders().add("Set-Cookie", "CAPTCHA_ID=" + id + "; Path=/");
				ex.getResponseHeaders().set("X-Captcha-Id", id);
				json = code;
				break;
			}
			case "Login.aspx": {
				Account a = byName(3, name);
				json = a != null && pass.equals(a.password) ? loggedIn(a) : failed(401, "wrong account or password");
				break;
			}
			case "Register.aspx": {
				String id = q.containsKey("FT_CAPTCHA_ID") ? q.get("FT_CAPTCHA_ID") : cookie(ex, "CAPTCHA_ID");
				String code = id == null ? null : captchas.get(id);
				if (code == null || !code.equalsIgnoreCase(q.getOrDefault("FT_CAPTCHA", ""))) json = failed(402, "wrong captcha");
				else if (!name.matches("[a-zA-Z0-9]{5,16}") || name.matches("[0-9]+") || !pass.matches("[\\x21-\\x7e]{1,16}")) json = failed(405, "malformed account or password");
				else if (byName(3, name) != null) json = failed(403, "account exists");
				else {
					captchas.remove(id);
					json = loggedIn(newAccount(null, 3, name, pass));
				}
				break;
			}
			case "PassChange.aspx": {
				Account a = accounts.get(q.getOrDefault("FT_USER_GGID", ""));
				boolean ok = a != null && a.password != null && a.password.equals(q.get("FT_USER_OLDPASS")) && q.containsKey("FT_USER_NEWPASS");
				if (ok) a.password = q.get("FT_USER_NEWPASS");
				json = ok ? "{\"msg\":\"100:ok\"}" : "{\"msg\":\"403:wrong password\"}";
				break;
			}
			default:
				json = null;
			}
		}
		if (json == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		else if (op.equals("Captcha.aspx")) send(ex, 200, "image/png", captcha(json));
		else send(ex, 200, "application/json; charset=UTF-8", json.getBytes(UTF_8));
	}

	static String loggedIn(Account a) {
		return "{\"msg\":\"100:ok\",\"ggInfo\":" + quote("{\"ID\":" + quote(a.ggid) + "}") + "}";
	}

	static String failed(int code, String text) {
		return "{\"msg\":" + quote(code + ":" + text) + ",\"ggInfo\":\"null\"}";
	}

	static String cookie(HttpExchange ex, String name) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String kv : h.split(";"))
				if (kv.trim().startsWith(name + "=")) return kv.trim().substring(name.length() + 1);
		return null;
	}

	/** the code drawn as plain 3x5 block digits with some noise */
	byte[] captcha(String code) throws IOException {
		BufferedImage img = new BufferedImage(8 + 16 * code.length(), 28, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, random.nextInt(12) == 0 ? 0xb0b0b0 : 0xffffff);
		for (int i = 0; i < code.length(); i++) {
			String glyph = DIGITS[code.charAt(i) - '0'];
			int left = 4 + 16 * i + random.nextInt(3), top = 2 + random.nextInt(5);
			for (int bit = 0; bit < 15; bit++)
				if (glyph.charAt(bit) == '1')
					for (int dx = 0; dx < 4; dx++)
						for (int dy = 0; dy < 4; dy++) img.setRGB(left + bit % 3 * 4 + dx, top + bit / 3 * 4 + dy, 0x203060);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	// ---- Twitter sign-in stand-in (OAuth 1.0a as twitter4j 3.0.6 sends it; signatures are not checked) ----

	/** oauth/request_token, oauth/authorize (the sign-in page), oauth/access_token, 1.1/account/verify_credentials.json,
	 *  1.1/users/show.json and the users' profile_images/<id>.png */
	void twitter(HttpExchange ex, String op, String base) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8));
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("OAuth ")) q.putAll(form(auth.substring(6).replaceAll("[\" ]", "").replace(',', '&')));
		String token = q.get("oauth_token"), secret = Long.toString(random.nextLong() >>> 1, 36), reply = null;
		int code = op.endsWith("show.json") || op.startsWith("profile_images/") ? 404 : 401;
		Long user = null;
		synchronized (this) {
			if (op.equals("oauth/request_token")) {
				twitterCallbacks.put(token = Long.toString(newId(), 36), q.getOrDefault("oauth_callback", "oob"));
				reply = "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
			} else if (op.equals("oauth/authorize") && twitterCallbacks.containsKey(token)) {
				// whoever opens the page signs in as a new stand-in user and is sent back to the callback
				twitterGrants.put(token, newId());
				String callback = twitterCallbacks.get(token);
				ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + secret);
				code = 302;
			} else if (op.equals("oauth/access_token") && (user = twitterGrants.remove(token)) != null) {
				twitterCallbacks.remove(token);
				twitterTokens.put(token = user + "-" + secret, user);
				reply = "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + user + "&screen_name=user" + user;
			} else if (op.equals("1.1/account/verify_credentials.json") && (user = twitterTokens.get(token)) != null
					|| op.equals("1.1/users/show.json") && twitterTokens.containsValue(user = Long.parseLong(q.getOrDefault("user_id", "0")))) {
				// For users/show no access token is checked here, only that the requested user_id
				// has been given one; Twitter's API 1.1 requires an authorized request.
				reply = "{\"id\":" + user + ",\"id_str\":\"" + user + "\",\"screen_name\":\"user" + user + "\",\"name\":\"user" + user
						+ "\",\"profile_image_url\":\"" + base + "/twitter/profile_images/" + user + ".png\"}";
			} else if (op.matches("profile_images/[0-9]+\\.png") && twitterTokens.containsValue(user = Long.parseLong(op.replaceAll("\\D", "")))) {
				BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, user.hashCode() & 0xffffff);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				send(ex, 200, "image/png", png.toByteArray());
				return;
			}
		}
		if (reply != null) send(ex, 200, reply.startsWith("{") ? "application/json; charset=UTF-8" : "text/plain", reply.getBytes(UTF_8));
		else send(ex, code, "text/plain", new byte[0]);
	}

	/** "a=b&c=d" with URL-encoded values */
	static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}
}
