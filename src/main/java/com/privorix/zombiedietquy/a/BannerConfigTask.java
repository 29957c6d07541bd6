/*
 * Gets banner HTML for an AdWebView in the background. doInBackground returns this hour's cached
 * copy if there is one, and otherwise fetches it through AdRequests.fetchBannerConfig and caches
 * it. onPostExecute runs on the UI thread, swaps the literal gensub token for
 * AdRequests.partnerId, and hands the result to loadHtml. Cache entries are files in cacheDir
 * whose names encode the key and the hour with FileNameCodec.
 */
package com.privorix.zombiedietquy.a;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BannerConfigTask extends AsyncTask {
	private AdWebView webView;
	private String cacheName = "bannercfg";
	private Context context;

	public BannerConfigTask(Context context, AdWebView bannerView) {
		webView = bannerView;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		String res = readCache(cacheName);
		// An empty cached file counts as a miss.
		if (res == null || res.length() <= 0) {
			res = loadConfig();
		}
		return res;
	}

	@Override
	protected final void onPostExecute(Object param) {
		String res = (String) param;
		super.onPostExecute(res);
		// Null or empty results leave the banner untouched; a failed replace still loads the
		// unchanged text.
		if (res != null && res.length() > 0 && webView != null) {
			try {
				if (res.contains("gensub=gvn")) {
					res = res.replace("gensub=gvn", "gensub="
							+ AdRequests.partnerId);
				}
			} catch (Exception e) {
			}
			webView.loadHtml(res);
		}
	}

	@Override
	public final void onCancelled() {
		cancel(true);
	}

	/**
	 * Returns null when the fetch is empty or throws; a failed cache write still returns the
	 * fetched config.
	 */
	private String loadConfig() {
		try {
			String cfg = AdRequests.fetchBannerConfig();
			if (cfg != null && cfg.length() > 0) {
				try {
					writeCache(cfg, cacheName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return cfg;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	// cache files are named <encoded key>_<encoded yyyyMMddHH> and expire hourly
	private String readCache(String cache_name) {
		// Returns null unless the external storage directory exists and is readable, even though
		// the files themselves live in cacheDir.
		File sdcard = Environment.getExternalStorageDirectory();
		boolean canRead = sdcard.exists() && sdcard.canRead();
		if (canRead) {
			File dir = cacheDir();
			File files[] = dir.listFiles();
			if (files == null)
				return null;
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// Names without an underscore are skipped. A matching key counts only if its
				// decoded time starts with the current yyyyMMddHH, so a file is reused only within
				// the hour it was written, and files of this key from other hours are deleted.
				String names[] = file.getName().split("_");
				if (names != null && names.length >= 2)
					try {
						String cache_key = new String(FileNameCodec
								.decode(names[0]));
						if (cache_name.equalsIgnoreCase(cache_key)) {
							String timepath = new String(FileNameCodec
									.decode(names[1]));
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMddHH");
							Date date = new Date();
							String timestring = format.format(date);
							if (timepath.startsWith(timestring)) {
								try {
									StringBuffer buff = new StringBuffer();
									BufferedReader reader = new BufferedReader(
											new FileReader(file));
									char buffer[] = new char[1024];
									int count = -1;
									// Reads 1024 chars at a time until read returns -1.
									do {
										count = reader.read(buffer);
										if (count == -1)
											break;
										buff.append(String.valueOf(buffer, 0,
												count));
									} while (true);
									reader.close();
									return buff.toString();
								} catch (FileNotFoundException e2) {
									e2.printStackTrace();
									file.delete();
								}
							} else {
								file.delete();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						file.delete();
					}

			}
		}
		return null;
	}

	/**
	 * Returns true only after the full content is written; any existing file with the same name is
	 * replaced, and a partly written file is deleted.
	 */
	private boolean writeCache(String content, String cache_name) {
		File sdcard = Environment.getExternalStorageDirectory();
		boolean canWrite = sdcard.exists() && sdcard.canWrite();
		if (canWrite) {
			File dir = cacheDir();
			if (dir == null)
				return false;
			String keystring = FileNameCodec.encode(cache_name
					.getBytes());
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
			Date date = new Date();
			String timestring = format.format(date);
			byte timebytes[] = timestring.getBytes();
			timestring = FileNameCodec.encode(timebytes);
			String path = keystring + "_" + timestring;
			File fout = new File(dir, path);
			if (fout.exists())
				fout.delete();
			try {
				fout.createNewFile();
				FileOutputStream out = new FileOutputStream(fout);
				// Uses the platform default charset, as does the FileReader in readCache.
				byte bytes[] = content.getBytes();
				out.write(bytes);
				out.flush();
				out.close();
				System.out.println("AdTool-B: Save local file completed");
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				fout.delete();
			}
		}
		return false;
	}

	// in the app's own cache, where no other app can write a banner for it to load
	private File cacheDir() {
		File d = new File(context.getCacheDir() + "/gamecache/gcfg/");
		if (!d.exists())
			d.mkdirs();
		return d;
	}

}
