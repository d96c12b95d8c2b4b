package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.activeandroid.query.Select;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.DynamicMessage.DynamicMessage;
import com.lorrodor.apps.yue.data_model.DynamicMessage.PictureWall;
import com.lorrodor.apps.yue.view.common.Common_Picture_Share;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Server;

/** J08-J13: discovery feed, photo post, search, venue/organiser/theme lists, daily picks, map. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {
    private Server server;

    @Before
    public void startServer() {
        server = Server.start(0);
        System.setProperty("yue.server", server.base());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper (50 ms of its clock per 20 ms of real time, so replies keep up) until done, at most 10 s. */
    private static boolean waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    private void login(String account) {
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    /** Another user posts a picture, straight to the server. */
    private void postAs(String account, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base()
                + "/ngoappserver/ngoapp/login.do?userPassword=123456&userAccount=" + account).openConnection();
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        c = (HttpURLConnection) new URL(server.base()
                + "/ngoappserver/ngoaccess/postPhotoToEventImageWall.do?exhibitId=2001&imagePath=p.jpg&imageDescribe=" + text).openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
    }

    private YueMain openFeed() {
        YueMain main = Robolectric.buildActivity(YueMain.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_tab_2)).performClick();
        ListView lv = (ListView) main.findViewById(R.id.lv_dynamicmessage);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
        return main;
    }

    private static int badge(YueMain main) {
        return shadowOf(main.findViewById(R.id.rb_tab_2).getBackground()).getCreatedFromResId();
    }

    @Test
    public void j08FeedShowsAdsCachesPostsLikesAndBadgesNewPosts() throws Exception {
        login("10001");
        YueMain main = openFeed();
        ListView lv = (ListView) main.findViewById(R.id.lv_dynamicmessage);
        assertEquals(1, lv.getHeaderViewsCount());
        assertEquals(1, new Select().from(DynamicMessage.class).execute().size());
        // 10001 has liked the seed picture: a tap takes the like back on the server and in the cache
        View row = lv.getAdapter().getView(1, null, lv);
        row.findViewById(R.id.ll_like).performClick();
        assertTrue(waitFor(() -> ((PictureWall) new Select().from(PictureWall.class).executeSingle()).getIsLike() == 0));

        postAs("10002", "new");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(waitFor(() -> badge(main) == R.drawable.icon_tab_2_new));
        main.findViewById(R.id.rb_tab_2).performClick();   // second tap refreshes
        assertTrue(waitFor(() -> badge(main) == R.drawable.icon_tab_2
                && new Select().from(DynamicMessage.class).execute().size() == 2));
        assertEquals(0, new Select().from(PictureWall.class).where("imageID=?", 3001).<PictureWall>executeSingle().getIsLike());
    }

    @Test
    public void j08LikeWithoutLoginShowsServerRefusal() {
        YueMain main = openFeed();
        ListView lv = (ListView) main.findViewById(R.id.lv_dynamicmessage);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_like).performClick();
        assertTrue(waitFor(() -> "not_login_yet".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void j09PhotoWithTextReachesTheFeed() {
        login("10001");
        YueMain main = openFeed();
        shadowOf(main).clickMenuItem(R.id.action_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.w_option1).performClick();   // camera
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Common_Picture_Share.class.getName(), share.getComponent().getClassName());
        Common_Picture_Share screen = Robolectric.buildActivity(Common_Picture_Share.class, share).setup().get();
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, shot);
        Intent pick = shadowOf(screen).getNextStartedActivity();   // Common_Select_Event
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("exhibitId", "2001").putExtra("exhibitName", "x"));
        ((EditText) screen.findViewById(R.id.share_text)).setText("开幕照片");
        screen.findViewById(R.id.share_send).performClick();
        assertTrue(waitFor(screen::isFinishing));

        main.findViewById(R.id.rb_tab_2).performClick();   // refresh the feed
        assertTrue(waitFor(() -> new Select().from(PictureWall.class).where("imageDescribe=?", "开幕照片").executeSingle() != null));
    }

    @Test
    public void j09PhotoWithoutLoginAsksToLogIn() {
        YueMain main = openFeed();
        shadowOf(main).clickMenuItem(R.id.action_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(NGO_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
