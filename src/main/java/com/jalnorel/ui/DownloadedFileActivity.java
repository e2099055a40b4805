/*
 * The two lookups scan the same folder independently. GetFileNames supplies the visible names and
 * GetFilePaths the full paths, and a tap at position n opens the path at index n through openPdf.
 */
package com.jalnorel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnorel.R;

import java.io.File;

/**
 * Lists the files in the hidden ".jalnorel" folder on external storage and opens a tapped one in an
 * external PDF viewer.
 */
public class DownloadedFileActivity extends Activity {
	ListView saved;
	private ArrayAdapter<String> adapter;
	/**
	 * Both helpers build this same folder path themselves rather than reading their argument.
	 */
	String path = Environment.getExternalStorageDirectory() + "/.jalnorel/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded_file);
		final String MyFiles[] = GetFileNames(path);
		final String filePaths[] = GetFilePaths(path);
		saved = (ListView) findViewById(R.id.downloaded_files);
		getActionBar().setTitle("Offline PDF's");
		// An empty folder yields null; show an empty list instead
		adapter = new ArrayAdapter<String>(DownloadedFileActivity.this,
				R.layout.list_item_text, MyFiles != null ? MyFiles : new String[0]);

		saved.setAdapter(adapter);
		saved.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// An empty folder gives a list with no rows, so this runs only when filePaths
				// holds entries.
				openPdf(filePaths[position]);
			}
		});
	}

	public String[] GetFilePaths(String s) {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/.jalnorel/");
		Log.i("Total space", "" + f.getAbsolutePath());
		// Creates the folder if it is absent. listFiles returns null when the path is not a
		// readable directory, and that case and an empty folder both give null.
		f.mkdirs();
		File[] files = f.listFiles();
		if (files == null) return null;
		String[] MyFiles = new String[files.length];
		if (files.length == 0)
			return null;
		else {
			for (int i = 0; i < files.length; i++)
				MyFiles[i] = files[i].getPath();
		}
		return MyFiles;
	}

	public void openPdf(String path) {
		Uri pdfPath = Uri.fromFile(new File(path));
		Log.i("Path in open pdf", "" + pdfPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The system picks the viewer from the file URI and the PDF type; when none is installed,
		// the toast below is shown instead of the activity failing.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(pdfPath, "application/pdf");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException activityNotFoundException) {
			Toast.makeText(this, "No application found", Toast.LENGTH_SHORT)
					.show();

		}
	}

	public String[] GetFileNames(String s) {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/.jalnorel/");
		Log.i("Path in open pdf", "" + f);
		f.mkdirs();
		File[] files = f.listFiles();
		if (files == null) return null;
		String[] MyFiles = new String[files.length];
		if (files.length == 0)
			return null;
		else {
			for (int i = 0; i < files.length; i++)
				MyFiles[i] = files[i].getName();
		}
		return MyFiles;
	}

}
