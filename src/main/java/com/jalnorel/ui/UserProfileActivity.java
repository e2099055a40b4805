/*
 * Loads the signed-in user's profile from a web service, shows it in an editable form, and sends
 * edits and a new profile photo back. When the screen is created it requests the profile. That
 * reply fills the fields, requests the class list for the user's board, and the class reply fills
 * the class spinner and selects the stored class id. Submitting validates the form, posts an
 * update, and on success writes the values into preferences. A photo goes through a gallery pick,
 * a type check, a crop, a Base64 upload and a download from the returned URL. Each request shows a
 * progress dialog and comes back through onResponse or onErrorResponse, told apart by its integer
 * key.
 */
package com.jalnorel.ui;

import static com.jalnorel.helper.Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE;
import static com.jalnorel.helper.Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE;
import static com.jalnorel.helper.Attributes.Webservices.ProfileWS.KEY_PROFILE_USER_ID;
import static com.jalnorel.helper.Attributes.Webservices.ProfileWS.KEY_SERVICE_URL;
import static com.jalnorel.helper.Attributes.Webservices.SavePhotoWS.KEY_SAVEPHOTO_EXTN;
import static com.jalnorel.helper.Attributes.Webservices.SavePhotoWS.KEY_SAVEPHOTO_IMAGE;
import static com.jalnorel.helper.Attributes.Webservices.SavePhotoWS.KEY_SAVEPHOTO_TUTORID;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_GET_CLASS;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_PURCHASE_PACK;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_SAVEPHOTO;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_UPDATE_PROFILE;
import static com.jalnorel.helper.Attributes.Webservices.UpdateProfileWS.KEY_UPDATEPROFILE_CLASS;
import static com.jalnorel.helper.Attributes.Webservices.UpdateProfileWS.KEY_UPDATEPROFILE_EMAIL;
import static com.jalnorel.helper.Attributes.Webservices.UpdateProfileWS.KEY_UPDATEPROFILE_FIRST_NAME;
import static com.jalnorel.helper.Attributes.Webservices.UpdateProfileWS.KEY_UPDATEPROFILE_LAST_NAME;
import static com.jalnorel.helper.Attributes.Webservices.UpdateProfileWS.KEY_UPDATEPROFILE_SCHOOL;
import static com.jalnorel.helper.Attributes.Webservices.UpdateProfileWS.KEY_UPDATEPROFILE_USER_ID;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes.Webservices.GetInfoWS;
import com.jalnorel.helper.Attributes.Webservices.SavePhotoWS;
import com.jalnorel.helper.Attributes.Webservices.UpdateProfileWS;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.CreatePasswordModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.GetClassModel.ClassResponseModel;
import com.jalnorel.webservice.model.ProfileModel;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is the success and error listener for every request it queues; the int key
 * given to each EntityRequest comes back in onResponse to pick the branch and model type.
 */
public class UserProfileActivity extends BaseActivity implements
		OnClickListener, Response.Listener, Response.ErrorListener {

	/**
	 * Recreated on each tap of the photo, so it only ever holds the last selector dialog.
	 */
	private AlertDialog.Builder builder;
	TextView txtMembershipNo, txtUserName, txtDOB, btnSubmit;
	ImageView imgTutorPic;
	Spinner spnBoard, spnClass, spnGender;
	EditText txtName, edtSchool, edtEmail, edtCity, edtMobileNo, txtparentEmail;
	/**
	 * Order matters: index 3 is turned into lowercase "ssc" by the board listener, and the profile
	 * reply selects the board spinner by index into this array.
	 */
	String[] boards = { "CBSE", "ICSE", "RBSE", "SSC", "UP Board" };
	String[] gender = { "Male", "Female" };
	/**
	 * The selected* values are what submit sends; the user* values come from the loaded profile
	 * and are used to preselect the class spinner; extn is taken from the picked file's path.
	 */
	String selectedBoard, selectedClass, selectedGender, userBoard, userClass,extn;
	/**
	 * Replaced with a new list on every class reply; the class spinner listener indexes it by
	 * position, so it must match the adapter's contents.
	 */
	private ArrayList<ClassResponseModel> classList;
	ClassListAdapter classAdapter;
	/**
	 * Cropped image set in the CROP_PIC result and read by uploadImageWS, which must run after it
	 * is set.
	 */
	private Bitmap mBitmap;
	/**
	 * Shared between onActivityResult and performCrop, which reads it as the image to crop.
	 */
	private Uri picUri;
	private Tracker mTracker;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so they must
	 * stay distinct.
	 */
	private final int RESULT_GALLERY_NEW = 101;
	private final int RESULT_CAMERA_NEW = 102;
	private final int CROP_PIC = 103;

	/**
	 * Cached so the update-success branch can save the name and class name to preferences.
	 */
	String firstName, className, lastName;

	PreferenceUtils pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything below is in one try, so an exception skips the remaining setup while the
		// activity stays open.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_user_profile);
			getActionBar().setTitle("My Profile");
			
			mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("UserProfileActivity");
            // One screen-view hit is sent per creation of the activity.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			txtName = (EditText) findViewById(R.id.name);
			txtMembershipNo = (TextView) findViewById(R.id.txtMembershipNo);
			txtUserName = (TextView) findViewById(R.id.userName);
			txtDOB = (TextView) findViewById(R.id.txtDOB);
			edtCity = (EditText) findViewById(R.id.edtCity);
			spnGender = (Spinner) findViewById(R.id.spnGender);
			edtSchool = (EditText) findViewById(R.id.edtSchool);
			edtEmail = (EditText) findViewById(R.id.edtEmail);
			txtparentEmail = (EditText) findViewById(R.id.edtParent_Email);
			edtMobileNo = (EditText) findViewById(R.id.edtMobileNo);
			spnBoard = (Spinner) findViewById(R.id.spnBoard);

			spnClass = (Spinner) findViewById(R.id.spnClass);
			btnSubmit = (TextView) findViewById(R.id.btnsubmit);
			imgTutorPic = (ImageView) findViewById(R.id.imgTutorPic);

			// All three views go to onClick, which dispatches by view id.
			btnSubmit.setOnClickListener(this);
			txtDOB.setOnClickListener(this);
			imgTutorPic.setOnClickListener(this);

			// Must be created before callGetProfileWS, which reads the user id from it.
			pref = new PreferenceUtils(this);

			// Sent before the spinners get adapters; the reply is handled later in onResponse
			// under KEY_PURCHASE_PACK.
			callGetProfileWS();

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout, boards);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnBoard.setAdapter(dataAdapter);

			// A Spinner reports its first selection after layout, so this can fire without user
			// action and request classes for the first board.
			spnBoard.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Boards are sent as listed, for example "UP Board", except position 3, which
					// is sent as lowercase "ssc".
					selectedBoard = boards[position];
					if (position == 3)
						selectedBoard = "ssc";
					callClassWS(selectedBoard);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout, gender);
			genderAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnGender.setAdapter(genderAdapter);

			// Only updates selectedGender, which is sent on submit.
			spnGender.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					selectedGender = gender[position];
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts only the user id and parses the reply as ProfileModel under KEY_PURCHASE_PACK; when
	 * offline it shows an alert and neither queues a request nor shows the progress dialog.
	 */
	public void callGetProfileWS() {
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put(KEY_PROFILE_USER_ID, pref.getUserId());

			Log.e("profileParams", params.toString());

			if (NetworkUtils.isOnline(this)) {
				EntityRequest<ProfileModel> submitRequest = new EntityRequest<ProfileModel>(
						Request.Method.POST, KEY_SERVICE_URL, this, this,
						KEY_PURCHASE_PACK, ProfileModel.class);
				submitRequest.setShouldCache(false);
				submitRequest.setParams(params);
				// Volley's policy: a 30 s timeout, up to 3 retries, and a multiplier of 1.0 that
				// doubles the timeout each retry, giving 30, 60, 120 and 240 s, or up to 450 s in
				// all.
				submitRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
						1.0f));
				// Shown only when a request is queued; it is dismissed in onResponse or
				// onErrorResponse.
				CommonUtils.showProgressDialog(this);
				VollyRequest.getRequestQueue(this).add(submitRequest);
			} else {
				CommonUtils.Alert("Connect your internet", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the board spinner and from the profile reply, each time with a new request, so
	 * two class requests can be in flight and the later reply replaces the spinner contents.
	 */
	public void callClassWS(String boardName) {
		try {

			Log.e("classWS", "service called");
			Map<String, String> params = new HashMap<String, String>();
			params.put(KEY_GETINFO_REQUESTTYPE, "LoadClass");
			params.put(KEY_GETINFO_BOARDTYPE, boardName);

			Log.e("classParams", params.toString());

			if (NetworkUtils.isOnline(this)) {
				EntityRequest<GetClassModel> submitRequest = new EntityRequest<GetClassModel>(
						Request.Method.POST,
						GetInfoWS.KEY_SERVICE_URL,
						this,
						this,
						KEY_GET_CLASS,
						GetClassModel.class);
				submitRequest.setShouldCache(false);
				submitRequest.setParams(params);
				submitRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
						1.0f));
				CommonUtils.showProgressDialog(this);
				VollyRequest.getRequestQueue(this).add(submitRequest);
			} else {
				CommonUtils.Alert("Connect your internet", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the user id, a fixed ".jpg" extension and mBitmap as Base64; the reply is parsed as
	 * SignUpModel under KEY_SAVEPHOTO.
	 */
	public void uploadImageWS() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(KEY_SAVEPHOTO_TUTORID, pref.getUserId());
			params.put(KEY_SAVEPHOTO_EXTN, ".jpg");
			params.put(KEY_SAVEPHOTO_IMAGE,
					CommonUtils.convertImageToBase64(mBitmap));

			Log.e("savePhotoParams", params.toString());

			if (NetworkUtils.isOnline(this)) {
				EntityRequest<SignUpModel> submitRequest = new EntityRequest<SignUpModel>(
						Request.Method.POST,
						SavePhotoWS.KEY_SERVICE_URL,
						this,
						this,
						KEY_SAVEPHOTO,
						SignUpModel.class);
				submitRequest.setShouldCache(false);
				submitRequest.setParams(params);
				submitRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
						1.0f));
				CommonUtils.showProgressDialog(this);
				VollyRequest.getRequestQueue(this).add(submitRequest);
			} else {
				CommonUtils.Alert("Connect your internet", this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancel sits in the positive slot and Gallery in the negative slot; setCancelable(false)
	 * means the dialog closes only through these buttons.
	 */
	private void showSelectorDialog() {
		builder = new AlertDialog.Builder(this);
		builder.setMessage("Select Image from")
				.setCancelable(false)
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("Gallery",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_PICK on external images; the chosen URI returns in
								// onActivityResult under RESULT_GALLERY_NEW.
								Intent galleryIntent = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(galleryIntent,
										RESULT_GALLERY_NEW);
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Substring test on the MIME type: "image/jpeg" contains "jpeg" and "image/png" contains
	 * "png", so both pass, while "image/gif" fails; getMimeType is called up to three times.
	 */
	public static boolean isRequiredImageType(Uri uri, Context context) {
		return ((getMimeType(uri, context).contains("jpg")) || getMimeType(uri,
				context).contains("jpeg")) || getMimeType(uri, context).contains("png");
	}

	private static String getMimeType(Uri uri, Context context) {
		String mimeType = null;

		String uriSchemes = uri.getScheme();

		switch (uriSchemes) {
		case ContentResolver.SCHEME_CONTENT:
			ContentResolver cr = context.getContentResolver();
			mimeType = cr.getType(uri);
			break;
		default:
			String fileExtension = MimeTypeMap
					.getFileExtensionFromUrl(uri.toString());
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					fileExtension.toLowerCase());
			break;
		}

		return mimeType;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case RESULT_GALLERY_NEW:
			try {
				// A cancelled pick comes back without RESULT_OK and is only logged.
				if (data != null && resultCode == RESULT_OK) {
					Log.e("result", "true");
					picUri = data.getData();
					
					if (isRequiredImageType(picUri, UserProfileActivity.this)) {
						
						// Asks MediaStore for the file path only so the extension can be read from
						// it.
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(picUri, filePathColumn, null, null, null);
						String imagePath;
						try {
							cursor.moveToFirst();
							imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
						} finally {
							// Closed in finally, so the cursor is released even when reading the
							// column throws.
							cursor.close();
						}
						// For ".../IMG_1.jpeg" extn becomes ".jpeg"; a null path or a path with no
						// dot leaves extn at its previous value.
						if (imagePath != null && imagePath.lastIndexOf(".") >= 0)
							extn = imagePath.substring(imagePath.lastIndexOf("."));
						
						Log.e("extn", imagePath+"..."+extn);
						
						// The crop starts only once the MIME check has passed.
						performCrop();
					} else {
						CommonUtils.Alert(getResources().getString(
								R.string.proper_file_type), this);
					}
				} else {
					Log.e("result", "false");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case RESULT_CAMERA_NEW:
			// A camera result joins the same crop step without the type check.
			if (data != null && resultCode == RESULT_OK) {
				picUri = data.getData();
				performCrop();
			}
			break;

		case CROP_PIC:
			if (data != null && resultCode == RESULT_OK) {
			
				try {
					Bundle extras = data.getExtras();
					// The crop returns the bitmap in the "data" extra because performCrop asks for
					// return-data, and the upload starts at once.
					mBitmap = extras.getParcelable("data");
					Log.e("image", CommonUtils.convertImageToBase64(mBitmap));
					uploadImageWS();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * this function does the crop operation.
	 */
	private void performCrop() {
		try {
			// Not every device handles this action; ActivityNotFoundException is caught below and
			// shown as a toast.
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			// A 1:1 crop scaled to 256 x 256, small enough to be returned inline in the result
			// intent.
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 256);
			cropIntent.putExtra("outputY", 256);
			cropIntent.putExtra("return-data", true);
			startActivityForResult(cropIntent, CROP_PIC);
		} catch (ActivityNotFoundException anfe) {
			// Toast to inform user for unsupported device
			String errorMessage = "This device doesn't support the crop action!";
			Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int key) {
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int key) {
		try {

			// KEY_PURCHASE_PACK is the key the profile request was sent with.
			if (key == KEY_PURCHASE_PACK) {
				if (response != null) {
					ProfileModel profile = (ProfileModel) response;
					// The name is set up to three times; first "Ann" and last "Lee" end as "Ann
					// Lee", while an empty last name leaves just "Ann".
					txtName.setText(profile.getFirstName() + " "
							+ profile.getLastName());
					txtMembershipNo.setText(profile.getMembershipNo());
					txtUserName.setText(profile.getUsername());
					txtparentEmail.setText(profile.getParent_email());
					// The username is saved to preferences as soon as the profile arrives.
					pref.setUserName(profile.getUsername());

					// The photo URL is fetched in the background only when it is non-empty.
					if (profile.getPhoto().length() > 0)
						new DownloadImageTask(imgTutorPic).execute(profile
								.getPhoto());

					// Each field is overwritten only when the profile value is non-empty, so empty
					// values keep the layout's defaults.
					if (profile.getDob().length() > 0)
						txtDOB.setText(profile.getDob());
					if (profile.getSchool().length() > 0)
						edtSchool.setText(profile.getSchool());
					if (profile.getEmail().length() > 0)
						edtEmail.setText(profile.getEmail());
					if (profile.getParent_email().length() > 0)
						txtparentEmail.setText(profile.getParent_email());
					if (profile.getMobile().length() > 0)
						edtMobileNo.setText(profile.getMobile());
					if (profile.getCity().length() > 0)
						edtCity.setText(profile.getCity());
					if (profile.getFirstName().length() > 0) {
						firstName = profile.getFirstName();
						txtName.setText(profile.getFirstName());
					}
					if (profile.getLastName().length() > 0) {
						lastName = profile.getLastName();
						txtName.setText(profile.getFirstName() + " "
								+ profile.getLastName());
					}

					// Matched case-insensitively; any other value leaves the gender spinner where
					// it was.
					if (profile.getGender().equalsIgnoreCase("Male"))
						spnGender.setSelection(0);
					else if (profile.getGender().equalsIgnoreCase("Female"))
						spnGender.setSelection(1);

					userBoard = profile.getBoard();
					userClass = profile.getClassID();
					
					// Seeded so that a submit made without touching the spinners sends the stored
					// board and class.
					selectedBoard = userBoard;
					selectedClass = userClass;
					
					Log.e("boardModel", profile.getBoard());
					Log.e("board", userBoard);
					
					// The board is uppercased, so "cbse" is sent as "CBSE".
					callClassWS(profile.getBoard().toUpperCase());

					// A match selects that index, and "ssc" selects index 3; changing the
					// selection can fire the board listener, which requests the class list again.
					for (int i = 0; i < boards.length; i++) {
						if (userBoard.equalsIgnoreCase(boards[i]))
							spnBoard.setSelection(i);

						else if (userBoard.equalsIgnoreCase("ssc"))
							spnBoard.setSelection(3);
					}
				}
			} else if (key == KEY_GET_CLASS) {

				if (response != null) {
					Log.e("getclass", response.toString());
					GetClassModel classListModel = (GetClassModel) response;
					// The reply's classes are copied into a new list that backs a new adapter.
					if (classListModel.getClasses() != null) {
						classList = new ArrayList<ClassResponseModel>();
						for (int i = 0; i < classListModel.getClasses().size(); i++) {
							ClassResponseModel classModel = classListModel
									.getClasses().get(i);
							classList.add(classModel);

						}
						classAdapter = new ClassListAdapter(UserProfileActivity.this,
								classList);

						spnClass.setAdapter(classAdapter);

						// Selects the class whose id equals the stored class id; if several match,
						// the last one wins.
						for (int j = 0; j < classList.size(); j++) {

							if (userClass != null && userClass.equals(classList.get(j).getId())) {
								spnClass.setSelection(j);
							}

						}

						// Set after the adapter and the selection; each selection updates
						// selectedClass and className for submit.
						spnClass.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								selectedClass = classList.get(position)
										.getId();
								className = classList.get(position).getName();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					}
				}
			} else if (key == KEY_UPDATE_PROFILE) {
				if (response != null) {
					// The update reply is parsed as CreatePasswordModel, and success is the status
					// string "true", compared ignoring case.
					CreatePasswordModel passwordModel = (CreatePasswordModel) response;
					if (passwordModel.getStatus().equalsIgnoreCase("true")) {
						Toast.makeText(UserProfileActivity.this,
								passwordModel.getMessage(), Toast.LENGTH_SHORT)
								.show();
						// Preferences are written only on success, from the current field values;
						// the username preference gets the mobile number.
						pref.setEmail(edtEmail.getText().toString());
						pref.setProfileName(firstName);
						pref.setProfileClass(selectedClass);
						pref.setProfileClassName(className);
						pref.setBoardName(selectedBoard);
						// The board is saved under two preference keys.
						pref.setProfileBoard(selectedBoard);
						pref.setUserName(edtMobileNo.getText().toString());
						pref.setParentEmail(txtparentEmail.getText().toString());
					}
				}
			} else if (key == KEY_SAVEPHOTO) {
				if (response != null) {
					SignUpModel signUpModel = (SignUpModel) response;

					// Compared case-sensitively here, unlike the update branch.
					if (signUpModel.getStatus().equals("true")) {
						new DownloadImageTask(imgTutorPic)
								.execute(signUpModel.getPhoto());
					}
				}
			}

			// Runs after every branch, including null replies and unknown keys, unless a branch
			// throws first.
			CommonUtils.closeProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads one image URL off the main thread and puts the decoded bitmap into the given
	 * ImageView.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			InputStream in = null;
			try {
				in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			} finally {
				// Closed in finally whether or not decoding succeeded.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			try {
				// A null result clears the image view.
				bmImage.setImageBitmap(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnsubmit:
			callSubmitProfileWS();
			break;

		case R.id.imgTutorPic:
			showSelectorDialog();
			break;

		case R.id.txtDOB:
			// A managed dialog: onCreateDialog builds it for this id the first time, and later
			// calls reuse it.
			showDialog(DATE_PICKER_ID);
			break;
		}
	}

	static final int DATE_PICKER_ID = 122;
	/**
	 * Hold the last picked date; before any pick they are the int default 0 and are still passed
	 * as the picker's start date.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:

			// DatePickerDialog months are zero-based, matching the stored month.
			return new DatePickerDialog(this, pickerListener, year, month, day);
		}

		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		// the callback received when the user "sets" the Date in the
		// DatePickerDialog
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			try {
				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;
				// set selected date into textview
				txtDOB.setText(new StringBuilder().append(year).append("-")
						.append(month + 1).append("-").append(day).append(" "));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reads the form and posts it to the update service under KEY_UPDATE_PROFILE, but only after
	 * validatefields passes.
	 */
	public void callSubmitProfileWS() {

		Log.e("classWS", "service called");
		String name = txtName.getText().toString();
		// The name is split at the first run of spaces: the first token is the first name and the
		// rest is the last name, so "A B C" sends "A" and "B C".
		String[] arrName = name.trim().split("\\s+", 2);
		if (validatefields()) {

			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put(KEY_UPDATEPROFILE_USER_ID, pref.getUserId());
				params.put(KEY_UPDATEPROFILE_FIRST_NAME, arrName[0]);
				// Cached for the preference write that follows a successful update.
				firstName = arrName[0];
				if (arrName.length > 1) {
					params.put(
							UpdateProfileWS.KEY_UPDATEPROFILE_LAST_NAME,
							arrName[1]);
					lastName = arrName[1];
				} else {
					// A one-word name sends " " as the last name.
					params.put(KEY_UPDATEPROFILE_LAST_NAME, " ");
					lastName = "";
				}

				// Optional fields are sent only when non-empty; board, class, gender and the
				// mobile number, under two keys, are always sent.
				if (txtDOB.getText().length() > 0) {
					params.put("dob", txtDOB.getText().toString());
				}

				if (edtSchool.getText().length() > 0)
					params.put(KEY_UPDATEPROFILE_SCHOOL, edtSchool.getText()
							.toString());

				if (edtEmail.getText().length() > 0)
					params.put(KEY_UPDATEPROFILE_EMAIL, edtEmail.getText()
							.toString());
				if (edtCity.getText().length() > 0)
					params.put("city", edtCity.getText().toString());
				if (txtparentEmail.getText().length() > 0)
					params.put(UpdateProfileWS.KEY_UPDATEPROFILE_PARENT_EMAIL, txtparentEmail.getText()
							.toString());
				params.put(UpdateProfileWS.KEY_UPDATEPROFILE_BOARD, selectedBoard);
				params.put(KEY_UPDATEPROFILE_CLASS, selectedClass);
				params.put(
						UpdateProfileWS.KEY_UPDATEPROFILE_MOBILE, edtMobileNo
								.getText().toString());
				params.put(UpdateProfileWS.KEY_UPDATEPROFILE_PHONE,
						edtMobileNo.getText()
								.toString());
				params.put(UpdateProfileWS.KEY_UPDATEPROFILE_GENDER, selectedGender);


				Log.e("classParams", params.toString());

				if (NetworkUtils.isOnline(this)) {
					EntityRequest<CreatePasswordModel> submitRequest = new EntityRequest<CreatePasswordModel>(
							Request.Method.POST,
							UpdateProfileWS.KEY_SERVICE_URL, this, this,
							KEY_UPDATE_PROFILE,
							CreatePasswordModel.class);
					submitRequest.setShouldCache(false);
					submitRequest.setParams(params);
					submitRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
							3, 1.0f));
					CommonUtils.showProgressDialog(this);
					VollyRequest.getRequestQueue(this).add(submitRequest);
				} else {
					CommonUtils.Alert("Connect your internet", this);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while building the request shows the empty-name message.
				Toast.makeText(UserProfileActivity.this,
						"Please enter your name", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Checks name, mobile and email for content, then the email format, in that order; the first
	 * failure shows its toast and returns false. The name test does not trim, so "  " passes and
	 * is sent as an empty first name.
	 */
	public boolean validatefields() {
		try {
			if (txtName.getText().toString().length() > 0) {

				if (edtMobileNo.getText().toString().length() > 0) {

					if (edtEmail.getText().toString().length() > 0) {
						if (CommonUtils.isEmailValid(edtEmail.getText()
								.toString()))
							return true;
						else
							Toast.makeText(UserProfileActivity.this,
									"Please enter a valid email id",
									Toast.LENGTH_SHORT).show();

					} else
						Toast.makeText(UserProfileActivity.this,
								"Please enter your email id",
								Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(UserProfileActivity.this,
							"Please enter your mobile no.", Toast.LENGTH_SHORT)
							.show();
			} else
				Toast.makeText(UserProfileActivity.this,
						"Please enter your name", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports activity start and stop to Google Analytics for automatic activity tracking.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {

		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		Log.e("onresme", "true");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResponseHeaders(Map headers, int key) {

	}
}
