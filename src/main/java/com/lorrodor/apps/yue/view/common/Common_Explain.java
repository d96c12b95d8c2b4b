/*
 * Shows an explanation page chosen by the "Explain_Type" intent extra: for type 1 it sets a link
 * label and adds three drawable images, scaled to the screen width, to a layout; other types leave
 * the page empty with a blank title. Tapping the detail layout opens an in-app browser with the
 * page's title and url. Views are bound by ButterKnife after the content view is set and released
 * in onDestroy.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;

public class Common_Explain extends BaseActivity {

	LinearLayout explainLayout;
	LinearLayout detailLayout;
	TextView explainLinkText;
	
	private ActionBar actionBar;
	/**
	 * Static, so the last type read is shared by every instance of this screen.
	 */
	private static int explainType;
	private String webTitle = "";
	private String url = "";

	/**
	 * 初始化ImageView
	 */
	private void addExplainImages(int resId1,int resId2,int resId3) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(getResources(), resId1,options);

		options.inJustDecodeBounds = false;
		int width = options.outWidth;
		int expectedWidth = Global.screenWidth;

		// Integer division of the first image's width by the screen width gives the downsampling
		// step: a 1440-pixel image on a 720-pixel screen decodes at half size, while a 600-pixel
		// image gives 0, which is raised to 1 for full size. The same options decode all three
		// images, so their widths are taken to be alike.
		int inSampleSize = width / expectedWidth;

		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}

		options.inSampleSize = inSampleSize;
		Bitmap[] bitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), resId1,options),
				BitmapFactory.decodeResource(getResources(), resId2,options),
				BitmapFactory.decodeResource(getResources(), resId3,options)};
		for (Bitmap bitmap : bitmaps) {
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bitmap);

			explainLayout.addView(imageView);
		}
	}

	private void populateContent() {
		switch (explainType) {
		case 1:
			webTitle = "";
			url = "";
			explainLinkText.setText("约会违约金的相关信息");
			addExplainImages(R.drawable.common_explain_ice_1,R.drawable.common_explain_ice_2
					,R.drawable.common_explain_ice_3);
			break;
		}
	}

	/**
	 * 初始化ActionBar
	 */
	private void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle(webTitle);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	protected void openWebsite(){
		Intent intent = new Intent(this,
				Common_Website_Browser.class);
		intent.putExtra("webtitle", webTitle);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain);
		ButterKnife.inject(this);
		
		// Read before populateContent, which switches on it, and before setupActionBar, which uses
		// the title it chooses.
		explainType = getIntent().getIntExtra("Explain_Type", 0);

		populateContent();
		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			consume = super.onOptionsItemSelected(item);
			break;
		}
		return consume;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}
}
