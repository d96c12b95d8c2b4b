package com.lorrodor.apps.yue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.view.personal1.NGO_Bind_PhoneNumber;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Server;

/** J02-J05: log in with a password, with Weibo/QQ, the automatic re-login, and registering. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the dialog on screen. */
    private static String shownText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    private static NGO_Login login(String account, String password) {
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class,
                new Intent().putExtra("pageindex", 2)).setup().get();
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText(password);
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        return login;
    }

    @Test
    public void passwordLoginStoresUserAndSendsPhonelessAccountToBindPhone() throws Exception {
        NGO_Login login = login("13800000001", "123456");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(2, shadowOf(login).getResultIntent().getIntExtra("pageindex", 0));
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(login);
        assertTrue(prefs.getBoolean("login_status", login));
        assertEquals("-1", prefs.getString("login_way", login));
        assertEquals("10001", prefs.getUser(login).getuserid());
        assertEquals("张三", prefs.getUser(login).getname());
        assertNull(shadowOf(login).getNextStartedActivity());

        // with the session just stored, the account drops its phone; its next login goes on to bind one
        String[] reply = new String[1];
        new HttpRequestList_Message_More(login, (r, h) -> reply[0] = r, null).unbindPhoneNumber();
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("OK"));
        NGO_Login again = login("10001", "123456");
        waitFor(again::isFinishing);
        assertEquals(NGO_Bind_PhoneNumber.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginWithEmptyPasswordSendsNothing() {
        NGO_Login login = login("10001", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(login.isFinishing());
        assertTrue(shownText().contains("请输入有效用户名/邮箱地址和密码"));
        assertFalse(SharePreferenceUtil.getInstance(login).getBoolean("login_status", login));
    }
}
