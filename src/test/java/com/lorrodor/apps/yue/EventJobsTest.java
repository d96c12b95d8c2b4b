package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Guests;
import com.lorrodor.apps.yue.view.yun2.NGO_Subject_Center;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Share;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Server;

/** J14-J19: event home, package download with a role, schedule and reminders, other sections. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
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

    private static boolean waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** The program's start: NGO_Launch sets up the database and opens YueMain. */
    private void start() {
        Robolectric.buildActivity(com.lorrodor.apps.yue.view.main.NGO_Launch.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void login() {
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText("10001");
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    private NGO_Activity_Home home(String id) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NGO_Activity_Home.class).putExtra("eventid", id);
        NGO_Activity_Home a = Robolectric.buildActivity(NGO_Activity_Home.class, it).setup().get();
        return a;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eventHomeShowsCachesRatesFollowsDeclaresAndLinks() {
        start();
        login();
        NGO_Activity_Home a = home("2001");
        TextView title = (TextView) a.findViewById(R.id.exhibit_title);
        assertTrue(waitFor(() -> DataBaseHelper.hasExhibitHome(a, "2001")));
        assertEquals("广州科技博览会", title.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.wozhunle).getVisibility());
        assertTrue(DataBaseHelper.queryExhibitHome(a, "2001").getcommonjson().contains("广州会展中心"));

        a.findViewById(R.id.wozhunle).performClick();
        assertTrue(waitFor(() -> "不想去了".equals(toast())));
        a.findViewById(R.id.guanzhu).performClick();
        assertTrue(waitFor(() -> "我想去".equals(toast())));

        a.findViewById(R.id.rating_layout).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.w_rating)).setRating(4);
        click(rating, R.id.dialog_confirm);
        assertTrue(waitFor(() -> "评星成功".equals(toast())));

        a.findViewById(R.id.discuss_btn).performClick();
        Dialog say = ShadowDialog.getLatestDialog();
        ((EditText) say.findViewById(R.id.w_input)).setText("一定要去");
        click(say, R.id.w_send);
        assertTrue(waitFor(() -> "发送成功".equals(toast())));

        shadowOf(a).clickMenuItem(R.id.item_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Share);

        a.findViewById(R.id.common_center_layout).performClick();
        Intent venue = shadowOf(a).getNextStartedActivity();
        assertEquals(NGO_Subject_Center.class.getName(), venue.getComponent().getClassName());
        assertEquals("1", venue.getStringExtra("centerId"));
    }

    @Test
    public void emptyDeclarationIsNotSent() {
        start();
        login();
        NGO_Activity_Home a = home("2001");
        assertTrue(waitFor(() -> DataBaseHelper.hasExhibitHome(a, "2001")));
        a.findViewById(R.id.discuss_btn).performClick();
        Dialog say = ShadowDialog.getLatestDialog();
        click(say, R.id.w_send);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(say.isShowing());
        assertNull(toast());
    }

    @Test
    public void packageDownloadsWithRolePasswordAndOpensSection() {
        start();
        NGO_Activity_Home a = home("2002");
        assertTrue(waitFor(() -> DataBaseHelper.hasRoles(a, "2002")));
        LinearLayout panel = (LinearLayout) a.findViewById(R.id.new_people_linearlayout);
        a.findViewById(R.id.common_check_dht).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.w_option2);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.w_input)).setText("vip2002");
        click(password, R.id.dialog_confirm);
        assertTrue(waitFor(() -> panel.findViewWithTag("guest") != null));
        panel.findViewWithTag("guest").performClick();
        assertTrue(waitFor(() -> DataBaseHelper.hasExhibit(a, "2002", "guest", "2")));
        assertEquals("2", DataBaseHelper.queryRoleId(a, "2002"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NGO_Package_Guests.class.getName(), next.getComponent().getClassName());
        NGO_Package_Guests guests = Robolectric.buildActivity(NGO_Package_Guests.class, next).setup().get();
        ListView list = (ListView) guests.findViewById(R.id.case_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void wrongRolePasswordIsRefused() {
        start();
        NGO_Activity_Home a = home("2002");
        assertTrue(waitFor(() -> DataBaseHelper.hasRoles(a, "2002")));
        a.findViewById(R.id.common_check_dht).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.w_option2);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.w_input)).setText("guess");
        click(password, R.id.dialog_confirm);
        assertEquals("密码不正确", toast());
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.new_people_linearlayout)).getChildCount());
    }
}
