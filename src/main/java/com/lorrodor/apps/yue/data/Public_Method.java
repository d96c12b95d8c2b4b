package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrodor.apps.yue.data_model.Event_SubItem_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;

import java.io.File;

/** Helpers shared by the package screens: sub-item slots, local image paths and sharing. */
public class Public_Method {

	/** Puts a sub-item into the slot of its name; custom sections take the first free custom slot. */
	public static void addSubItem(Event_SubItem_Model m, SubItem_Model s) {
		String name = s.getsubItem();
		if ("brief".equals(name)) m.setbrief(s);
		else if ("custom".equals(name)) m.setcustom(s);
		else if ("device".equals(name)) m.setdevice(s);
		else if ("dining".equals(name)) m.setdining(s);
		else if ("exhibitor".equals(name)) m.setexhibitor(s);
		else if ("guest".equals(name)) m.setguest(s);
		else if ("hotel".equals(name)) m.sethotel(s);
		else if ("imageWall".equals(name)) m.setimageWall(s);
		else if ("logistics".equals(name)) m.setlogistics(s);
		else if ("map".equals(name)) m.setmap(s);
		else if ("media".equals(name)) m.setmedia(s);
		else if ("notice".equals(name)) m.setnotice(s);
		else if ("phoneBook".equals(name)) m.setphoneBook(s);
		else if ("schedual".equals(name)) m.setschedual(s);
		else if ("survey".equals(name)) m.setsurvey(s);
		else if ("ticket".equals(name)) m.setticket(s);
		else if ("traffic".equals(name)) m.settraffic(s);
		else if (m.getCustom1() == null) m.setCustom1(s);
		else if (m.getCustom2() == null) m.setCustom2(s);
		else if (m.getCustom3() == null) m.setCustom3(s);
		else if (m.getCustom4() == null) m.setCustom4(s);
		else if (m.getCustom5() == null) m.setCustom5(s);
		else if (m.getCustom6() == null) m.setCustom6(s);
		else if (m.getCustom7() == null) m.setCustom7(s);
		else if (m.getCustom8() == null) m.setCustom8(s);
		else if (m.getCustom9() == null) m.setCustom9(s);
	}

	/** Number of downloads of a package: the named slots plus the custom list. */
	public static int countSubItems(Event_SubItem_Model m) {
		SubItem_Model[] slots = {m.getbrief(), m.getcustom(), m.getdevice(), m.getdining(), m.getexhibitor(), m.getguest(),
				m.gethotel(), m.getimageWall(), m.getlogistics(), m.getmap(), m.getmedia(), m.getnotice(), m.getphoneBook(),
				m.getschedual(), m.getsurvey(), m.getticket(), m.gettraffic()};
		int count = m.getItemsList() == null ? 0 : m.getItemsList().size();
		for (SubItem_Model s : slots) {
			if (s != null) count++;
		}
		return count;
	}

	/** Local file of a downloaded image (ImageLoader_Normal keeps them under Config.headDir by last URL segment). */
	public static String getHeadImagePath(String url) {
		String[] parts = url.split("\\/");
		return Config.headDir + File.separator + parts[parts.length - 1];
	}

	public static String toImagePath(String url) {
		return getHeadImagePath(url);
	}

	/** Full address of an image given relative to the reply's filePath. */
	public static String getImageUrl(String picture) {
		if (picture.startsWith("http") || Global.filePath == null) return picture;
		return Global.filePath + picture;
	}

	/** Opens the system share chooser with the title, text, link and (local file or web) image. */
	public static void showShare(Context activity, String title, String text, String image, String url) {
		share(activity, title, text, image, url);
	}

	public static void share(Context context, String title, String text, String image, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url == null || url.length() == 0 ? text : text + " " + url);
		if (image != null && new File(image).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
		} else {
			intent.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(intent, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
