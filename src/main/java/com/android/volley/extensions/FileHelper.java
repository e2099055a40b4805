package com.android.volley.extensions;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

	/**
	 * Writes the text to the named file in the external storage folder, replacing what was there.
	 * A failed write is only logged.
	 */
	public static void writeFile(String filename, String content) {
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), filename));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("FileHelper", "could not write " + filename, e);
		}
	}
}
