package posservice;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Starts the replacements of the app's two servers on loopback (backend 6060, push 6051) with the data file
 * stubs/data.json (or the file named by the system property posservice.data). Run alone with main(); tests and the
 * start class call start().
 */
public class Servers {
	public static AppService app;
	public static PushServer push;

	public static synchronized void start() throws Exception {
		if (app == null) {
			JSONObject data = load();
			app = new AppService(data, 6060);
			push = new PushServer(data, 6051);
		}
	}

	/** Stops both and starts them again on a fresh copy of the data file. */
	public static synchronized void restart() throws Exception {
		if (app != null) {
			app.stop();
			push.stop();
			app = null;
		}
		start();
	}

	static JSONObject load() throws Exception {
		InputStream in = new FileInputStream(new File(System.getProperty("posservice.data", "stubs/data.json")));
		try {
			return new JSONObject(AppService.readAll(in));
		} finally {
			in.close();
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("AppService on 127.0.0.1:6060, push server on 127.0.0.1:6051; Ctrl-C stops them.");
		Thread.currentThread().join();
	}
}
