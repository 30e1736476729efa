/*
 * Main menu screen; each on...Click handler opens one section of the app. On creation it shows the
 * introduction dialog when the installed version code is newer than the one stored in shared
 * preferences. When external storage is mounted, it creates the export folder and copies the
 * bundled simple.xml asset into it if no copy exists. Any exception in this startup work is only
 * printed, so the menu opens either way.
 */
package cn.norbevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import cn.norbevio.dialog.IntroductionDialogBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HomeActivity extends IWordActivity {

	public void onAboutClick(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		ComponentName cn = new ComponentName(this, getClass());
		PackageInfo info;
		try {
			int versionCode = 0;
			info = this.getPackageManager().getPackageInfo(cn.getPackageName(),
					0);
			versionCode = info.versionCode;
			SharedPreferences pref = this.getSharedPreferences(
					"cn.norbevio_preferences", MODE_PRIVATE);
			// A missing version is stored as 0, so a first install with any version code above 0
			// shows the introduction.
			if (pref.getInt("version", -1) == -1) {
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("version", 0);
				edit.commit();
			}
			// E.g. stored 3 and installed 4 shows dialog 90 and saves 4, so the dialog appears
			// once per newer version.
			if (versionCode > pref.getInt("version", 0)) {
				showDialog(90);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("version", versionCode);
				edit.commit();
			}
			String sdCard = Environment.getExternalStorageState();
			// 检测Sdcard是否存在
			if (Environment.MEDIA_MOUNTED.equals(sdCard)) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ File.separator + getString(R.string.export_path));
				if (!file.exists() || !file.isDirectory()) {
					// mkdir creates only the last folder, so its parent must already exist.
					file.mkdir();
				}
				File xmlFile = new File(file.getAbsolutePath() + "/simple.xml");
				// An existing simple.xml is never overwritten.
				if (!xmlFile.exists()) {
					InputStream is = getAssets().open("simple.xml");
					OutputStream fileStream = null;
					try {
						fileStream = new FileOutputStream(xmlFile);
						BufferedInputStream bis = new BufferedInputStream(is);
						BufferedOutputStream bos = new BufferedOutputStream(
								fileStream);
						int bufferSize = 1024;
						byte[] bytes = new byte[bufferSize];
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						for (int read = bis.read(bytes); read != -1; read = bis
								.read(bytes)) {
							bos.write(bytes, 0, read);
						}
						// Closing bos flushes its buffered bytes into the file; the finally block
						// closes the underlying streams, including on failure.
						bis.close();
						bos.close();
					} catch (IOException e) {
						// a partial copy is not kept: the next start copies again
						xmlFile.delete();
						throw e;
					} finally {
						is.close();
						if (fileStream != null) {
							fileStream.close();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only id 90, the introduction, has a builder; any other id throws.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = null;
		switch (id) {
		case 90:
			builder = new IntroductionDialogBuilder(this);
			break;
		}
		if (builder == null) {
			throw new IllegalArgumentException("builder is null.");
		}
		return builder.create();
	}

	public void onHelpClick(View view) {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	public void onPlanClick(View view) {
		Intent intent = new Intent(this, PlanActivity.class);
		startActivity(intent);
	}

	public void onReportClick(View view) {
		Intent intent = new Intent(this, ReportActivity.class);
		startActivity(intent);
	}

	public void onSettingClick(View view) {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	public void onTagClick(View view) {
		Intent intent = new Intent(this, TagActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}
}
