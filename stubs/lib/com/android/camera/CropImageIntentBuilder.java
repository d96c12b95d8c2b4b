// Replacement for CropImageIntentBuilder (android-cropimage, not served): builds the Intent of the crop action for a source image.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {
	private final int outputX;
	private final int outputY;
	private final Uri saveUri;
	private Uri sourceImage;
	private int outputQuality = 100;

	public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
		this.outputX = outputX;
		this.outputY = outputY;
		this.saveUri = saveUri;
	}

	public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
		this.sourceImage = sourceImage;
		return this;
	}

	public CropImageIntentBuilder setOutputQuality(int outputQuality) {
		this.outputQuality = outputQuality;
		return this;
	}

	/**
	 * Ignores the context and targets the generic crop action, unlike the library's builder, which
	 * targets the crop activity bundled with the library.
	 */
	public Intent getIntent(Context context) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(sourceImage, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("outputQuality", outputQuality);
		intent.putExtra("return-data", false);
		return intent;
	}
}
