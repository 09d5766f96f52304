package com.ralvivik.mobile.portal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;

import exir.action.SystemCommands;

/**
 * The start command: boots the launcher activity of the manifest, lets each screen finish its work, follows every
 * activity that the app starts, and for each screen prints its title and visible texts and writes a PNG under
 * target/screens. -Dstart.items=1,0 taps those positions in the lists of the screens that have one, in turn (the
 * largest list of a screen; a tap that opens no screen is pictured and the next tap is on the same screen).
 * -Dstart.servers=true starts the servers' stand-ins of stubs/ on 127.0.0.1 and names them in the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		// Without the property the split yields one empty entry, which the tap loop treats as no
		// taps.
		String[] taps = System.getProperty("start.items", "").split(",");
		int tap = 0;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		boolean servers = Boolean.getBoolean("start.servers");
		HostDecoder.install();
		try {
			// At most 20 screens are followed. The walk also ends when a screen opens no other.
			for (int screen = 1; intent != null && screen <= 20; screen++) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				// The servers are started once, on the first FirstPage; the flag is cleared below.
				if (servers && activity instanceof FirstPage) {
					// the online services module (service 6) reads the servers' addresses from the app's settings
					String web = startServer("servers/web_echo.py", "--root", "src/main/assets/s/s5");
					SystemCommands.saveSetting(null, "onlineWebServer", web);
					// the media module's online video is the web server's /media/clip.mp4
					SystemCommands.saveSetting(null, "mediaServer", web + "/media");
					SystemCommands.saveSetting(null, "onlineMobileServer", startServer("servers/mobile_service.py"));
					// the update pages ask the settings' defURL
					AppConfig config = AppConfig.getInstance();
					config.loginUser = startServer("update-server/update_server.py", "--root", "stubs/update-server/services")
							+ "/Service.aspx";
					new PortalDao().updateSettings(config);
					servers = false;
				}
				Intent next = AppWalk.next(activity, 100);
				show(activity, dir, screen);
				// a tap that opens no screen (a group of the list opened) leaves the next tap on this screen
				while (next == null && tap < taps.length && taps[tap].length() > 0) {
					AdapterView<?> list = AppWalk.findList(activity.getWindow().getDecorView());
					if (list == null) {
						// A screen without a list leaves the tap for the next screen.
						break;
					}
					// A position that is not a number throws and ends the run.
					int position = Integer.parseInt(taps[tap++].trim());
					System.out.println("tap item " + position);
					list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
					next = AppWalk.next(activity, 50);
					if (next == null) {
						// Each tap that stays on the screen gets its own screen number, so its
						// picture does not overwrite the last one.
						show(activity, dir, ++screen);
					}
				}
				intent = next;
			}
		} finally {
			// The servers are stopped even when the walk fails.
			for (Process p : started) {
				p.destroy();
			}
		}
	}

	private final List<Process> started = new ArrayList<Process>();

	// python3 stubs/PATH --port 0 on 127.0.0.1; its address, and its later lines printed as it runs
	private String startServer(String script, String... args) throws Exception {
		// Port 0 lets the server pick a free port. The script's first output line must be that
		// port alone, or parsing it throws.
		List<String> command = new ArrayList<String>(Arrays.asList("python3", "stubs/" + script, "--port", "0"));
		command.addAll(Arrays.asList(args));
		// The server's errors go straight to the test's output.
		Process server = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		started.add(server);
		final BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		String address = "http://127.0.0.1:" + Integer.parseInt(in.readLine().trim());
		System.out.println("   " + script + " at " + address);
		// Draining the output keeps the server from blocking on a full pipe. As a daemon, this
		// thread does not keep the JVM alive.
		Thread lines = new Thread() {
			public void run() {
				try {
					for (String line; (line = in.readLine()) != null;) {
						System.out.println("   server: " + line);
					}
				} catch (IOException e) {
				}
			}
		};
		lines.setDaemon(true);
		lines.start();
		return address;
	}

	// the screen's texts, and its picture target/screens/<screen>-<page>.png
	private static void show(Activity activity, File dir, int screen) throws Exception {
		// For example, 03-FirstPage.png. Two digits keep the files in screen order up to 99.
		File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
		for (String text : AppWalk.texts(root)) {
			if (text.length() > 0) {
				System.out.println("   " + text);
			}
		}
		// A view not yet laid out has zero size, and a bitmap needs at least 1×1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot " + png.getPath());
	}
}
