package posservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the push server (port 6051), which can't be had. It speaks the frames of
 * LogAppliction.PushThread: a client logs in with
 * {@code *MG201<id>,EA(<userId>,<MD5(password)>,<date>,<MD5(userId+date+salt)>)&A<app>&T<n>#}, checked against the
 * users of the data file; the server then sends that user's push messages not yet acknowledged, each as
 * {@code *MG200<id>,PU,<UTF-16BE "id$$type$$title$$content">} and records the ED acknowledgements. A heartbeat (AH)
 * is answered with {@code *MG200<id>,AH#}, which PushThread reads as a frame without a message and passes over;
 * cancels (EC) are taken as they come. Every frame a client wrote is kept, in order.
 */
public class PushServer {
	static final String TOKEN_SALT = "YOUR_TOKEN_SALT";
	private static final Pattern FRAME = Pattern.compile("\\*MG20[01](\\d{15}),(EA\\(([^,]*),([^,]*),([^,]*),([^)]*)\\)|ED,([^,]*),|AH|EC)[^#]*#");

	private final JSONObject data;
	private final ServerSocket server;
	private final Thread acceptor;
	/** Ids of the push messages that a client acknowledged. */
	public final Set<String> acknowledged = new HashSet<String>();
	/** The user ids that logged in, in order, each recorded once its messages were sent. */
	public final List<String> logins = new ArrayList<String>();
	/** The frames that clients wrote, in order. */
	public final List<String> received = new ArrayList<String>();

	public PushServer(JSONObject data, int port) throws IOException {
		this.data = data;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		acceptor = new Thread("push-server") {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						new Thread("push-client") {
							public void run() {
								serve(s);
							}
						}.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Closes the port; it is free again once the accepting thread has ended. */
	public void stop() throws Exception {
		server.close();
		acceptor.join();
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			StringBuilder text = new StringBuilder();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				text.append(new String(buffer, 0, n, "ISO-8859-1"));
				Matcher m = FRAME.matcher(text);
				int end = 0;
				while (m.find()) {
					end = m.end();
					synchronized (this) {
						received.add(m.group());
					}
					if (m.group(3) != null) {
						login(m.group(3), m.group(4), m.group(5), m.group(6), out);
					} else if (m.group(7) != null) {
						synchronized (this) {
							acknowledged.add(m.group(7));
						}
					} else if (m.group(2).equals("AH")) {
						out.write(("*MG200" + m.group(1) + ",AH#").getBytes("ISO-8859-1"));
						out.flush();
					}
				}
				text.delete(0, end);
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private void login(String userId, String passwordMd5, String date, String token, OutputStream out)
			throws Exception {
		JSONObject user = null;
		JSONArray users = data.optJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			if (u.optString("UserId").equals(userId) && md5(u.optString("PassWord")).equals(passwordMd5)
					&& md5(userId + date + TOKEN_SALT).equals(token)) {
				user = u;
			}
		}
		if (user == null) {
			out.write("*MG200,EA,0#".getBytes("ISO-8859-1"));
			return;
		}
		JSONArray pushes = data.optJSONArray("pushes");
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		for (int i = 0; pushes != null && i < pushes.length(); i++) {
			JSONObject p = pushes.optJSONObject(i);
			synchronized (this) {
				if (!p.optString("UserId").equals(userId) || acknowledged.contains(p.optString("Id"))) {
					continue;
				}
			}
			frames.write(("*MG200" + pad(userId) + ",PU,").getBytes("ISO-8859-1"));
			frames.write((p.optString("Id") + "$$" + p.optString("Type") + "$$" + p.optString("Title") + "$$"
					+ p.optString("Content")).getBytes("UTF-16BE"));
		}
		out.write(frames.toByteArray());
		out.flush();
		synchronized (this) {
			logins.add(userId);
		}
	}

	static String pad(String userId) {
		String s = "168680";
		for (int i = userId.length(); i < 9; i++) {
			s += "0";
		}
		return s + userId;
	}

	/** MD5 over the chars as bytes, upper-case hex, as the client computes it. */
	static String md5(String s) throws Exception {
		byte[] bs = new byte[s.length()];
		for (int i = 0; i < bs.length; i++) {
			bs[i] = (byte) s.charAt(i);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bs)) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
