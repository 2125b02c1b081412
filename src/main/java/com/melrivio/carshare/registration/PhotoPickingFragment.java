/*
 * Base for registration steps that need a photo: subclasses call pickPhoto with FACE, FRONT or
 * BACK and get the picture's Uri through onPhotoSelected. FACE goes straight to the camera, while
 * the other types offer a camera-or-album dialog. Each route first checks runtime permissions.
 * When they are missing it requests them and resumes from onRequestPermissionsResult, then starts
 * an activity for result. The requested type and the camera output location are saved in the
 * instance state, so a result delivered to a recreated fragment still carries them.
 */
package com.melrivio.carshare.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.model.PhotoPickDialog;

public abstract class PhotoPickingFragment extends RegistrationWorkflowFragment {
	protected static final String FACE = "face";
	protected static final String FRONT = "front";
	protected static final String BACK = "back";
	/**
	 * Permission request codes and activity request codes are matched in separate callbacks, so
	 * each set only needs distinct values within itself.
	 */
	private static final int CAMERA_PERMISSION_REQUEST = 10;
	private static final int STORAGE_PERMISSION_REQUEST = 11;
	private static final int TAKE_A_PICTURE = 0;
	private static final int CHOOSE_FROM_GALLERY = 1;
	private static final String STATE_TYPE = "photo_pick_type";
	private static final String STATE_CAMERA_OUTPUT_URI = "photo_pick_camera_output_uri";
	private static final String STATE_CAMERA_OUTPUT_FILE = "photo_pick_camera_output_file";

	/**
	 * Content Uri handed to the camera as EXTRA_OUTPUT and reported on success, since the photo is
	 * written there rather than returned in the result Intent.
	 */
	protected Uri cameraOutputUri;
	/** The file behind cameraOutputUri, which the camera writes. */
	protected File cameraOutputFile;

	/**
	 * The type from the latest pickPhoto call, passed to onPhotoSelected when the result arrives.
	 */
	private String type;

	protected void pickPhoto(String type) {
		this.type = type;
		if (type.equals(FACE)) {
			camera();
		} else {
			showPhotoPickDialog();
		}
	}

	protected void showPhotoPickDialog() {
		PhotoPickDialog dialog = PhotoPickDialog.newInstance();
		dialog.listener = new PhotoPickDialog.PhotoPickListener() {
			@Override
			public void onSelectCamera() {
				camera();
			}

			@Override
			public void onSelectAlbum() {
				chooseFromAlbum();
			}

			@Override
			public void onCancel() {
				// do nothing
			}
		};
		dialog.show(getActivity().getSupportFragmentManager(), "photo_pick");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null on first creation, and then these fields stay null.
		if (savedInstanceState != null) {
			type = savedInstanceState.getString(STATE_TYPE);
			cameraOutputUri = savedInstanceState.getParcelable(STATE_CAMERA_OUTPUT_URI);
			String path = savedInstanceState.getString(STATE_CAMERA_OUTPUT_FILE);
			if (path != null) {
				cameraOutputFile = new File(path);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_TYPE, type);
		outState.putParcelable(STATE_CAMERA_OUTPUT_URI, cameraOutputUri);
		if (cameraOutputFile != null) {
			outState.putString(STATE_CAMERA_OUTPUT_FILE, cameraOutputFile.getAbsolutePath());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == CAMERA_PERMISSION_REQUEST) {
			// Indexes follow the order of the array requested in camera(): 0 is CAMERA and 1 is
			// WRITE_EXTERNAL_STORAGE, and both must be granted. A denial, or an empty array from
			// an interrupted request, starts nothing.
			if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				startCamera();
			}
		} else if (requestCode == STORAGE_PERMISSION_REQUEST) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				pickPicture();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or chooser gives a non-OK result, and onPhotoSelected is not called.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHOOSE_FROM_GALLERY) {
				// A gallery pick reports the Uri from the result Intent; the camera path uses
				// cameraOutputUri instead.
				Uri selectedImage = data.getData();
				onPhotoSelected(type, selectedImage);
			} else if (requestCode == TAKE_A_PICTURE) {
				onPhotoSelected(type, cameraOutputUri);
			}
		}
	}

	protected abstract void onPhotoSelected(String type, Uri photoUri);

	protected void camera() {
		int cameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
		int storagePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission
				.WRITE_EXTERNAL_STORAGE);
		if (cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager
				.PERMISSION_GRANTED) {
			startCamera();
		} else {
			requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
					CAMERA_PERMISSION_REQUEST);
		}
	}

	private void startCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no installed app handles image capture, and then
		// nothing starts.
		if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File

			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// The authority must match a FileProvider declared for the app, and the file must
				// lie in a path it exposes. The Uri lets the camera app write into this app's
				// storage.
				cameraOutputUri = FileProvider.getUriForFile(getContext(), "com.melrivio.carshare.whed.fileprovider",
						photoFile);
				cameraOutputFile = photoFile;
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
				startActivityForResult(cameraIntent, TAKE_A_PICTURE);
			}
		}
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = System.currentTimeMillis() + "_";
		String imageFileName = timeStamp;
		File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// For a clock reading of 1234 ms the prefix is "1234_". createTempFile adds a unique part
		// before ".jpg", so two calls in the same millisecond still get distinct files in the
		// external Pictures folder.
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		return image;
	}

	protected void chooseFromAlbum() {
		// The album route checks only WRITE_EXTERNAL_STORAGE, and its request result comes back as
		// STORAGE_PERMISSION_REQUEST.
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
		} else {
			pickPicture();
		}
	}

	private void pickPicture() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Choose a photo"), CHOOSE_FROM_GALLERY);
	}
}
