package com.ralvaza.IndovinaFilm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.ralvaza.IndovinaFilm.database.Database;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * What the device and the outside world give the app in the tests: its data folder, fresh statics,
 * the stand-in catalog server and the media the host knows.
 */
final class AppTestSupport {
	/**
	 * This must match the path that ImageGooglePlayDownloaderTask builds from the package name.
	 */
	static final String DATA_DIR = "/data/data/com.ralvaza.IndovinaFilm";

	private AppTestSupport() {
	}

	/** An empty data folder as on a new device, the app's singletons reset, the stand-in server up. */
	static void freshDevice() throws Exception {
		// Deleting and recreating the folder makes each test a first start, with no database,
		// preferences or icons.
		delete(new File(DATA_DIR));
		new File(DATA_DIR).mkdirs();
		// The statics are cleared by reflection so the next test opens the new database file, not
		// the one just deleted; the open one is closed first.
		Database database = (Database) reset(Database.class, "instance");
		if (database != null) database.close();
		reset(Database.class, "sqliteDb");
		reset(SingletonClassUtility.class, "uniqInstance");
		// Every media source reports a duration of 100 ms, so playback calls do not fail on media
		// Robolectric does not know.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The server is started once per JVM and stopped by the shutdown hook; later tests find
		// port 80 already answering.
		if (!listening()) {
			Process server = new ProcessBuilder("python3", "stubs/catalog_server.py").inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// This waits up to about 10 s (100 × 100 ms) for the port and raises no error if it
			// never opens.
			for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
		}
	}

	/** Starts MainActivity as Start does and waits until its database copy, app list and update check are done. */
	static MainActivity startMain(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Done when no progress dialog is showing and another dialog has been shown, or when a
		// "push" intent means no such dialog is awaited.
		waitFor(() -> {
			boolean updateShown = false;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
				updateShown |= !(dialog instanceof ProgressDialog);
			}
			return updateShown || intent != null && intent.hasExtra("push");
		});
		return main;
	}

	/** Idles the main looper until the condition holds, while AsyncTasks work in the background. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s, before failing.
		for (int i = 0; i < 200; i++) {
			// Idling runs posted callbacks such as onPostExecute, and the sleep gives the
			// background threads time.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Builds the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails with the intent in the message when nothing, or another activity, was
		// started.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static boolean listening() {
		// A connection to port 80 on loopback means the server is up.
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static Object reset(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, null);
		return old;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// Children are deleted first, since File.delete() removes only empty folders.
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}
}
