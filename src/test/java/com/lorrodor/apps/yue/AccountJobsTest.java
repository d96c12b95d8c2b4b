/*
 * Robolectric tests that drive the login, launch and registration screens against the server, then
 * check what SharePreferenceUtil holds: login_status, the stored user and login_way. login_way is
 * -1 after a password login or registration, 0 after Weibo and 1 for QQ. Replies arrive
 * asynchronously, so each check polls with waitFor inside assertTrue. Helpers either fill an
 * activity's fields and click, or call the request classes directly with a callback.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.NGO_Register;
import com.lorrodor.apps.yue.view.personal1.NGO_Bind_PhoneNumber;
import com.lorrodor.apps.yue.view.personal1.NGO_EditCard;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Log in with a password, with Weibo/QQ, the automatic re-login, and registering. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTest {

    /** The texts of the dialog on screen. */
    private static String shownText() {
        // Fails at once if the latest dialog is no longer showing, so a dismissed dialog's text
        // cannot satisfy a check.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    /**
     * Depth-first walk that appends each TextView's text before visiting children. EditText and
     * Button are TextViews too, so typed input and button labels are included.
     */
    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    private static NGO_Login login(String account, String password) {
        // The pageindex extra of 2 is what the first test expects back in the result intent.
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
        // Success shows as the screen finishing with RESULT_OK and returning the pageindex it was
        // opened with.
        assertTrue(waitFor(login::isFinishing));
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
        // The callback stores the reply in a one-element array so that the lambda can hand it
        // back, and waitFor polls until it is set.
        new HttpRequestList_Message_More(login, (r, h) -> reply[0] = r, null).unbindPhoneNumber();
        assertTrue(waitFor(() -> reply[0] != null));
        assertTrue(reply[0], reply[0].contains("OK"));
        NGO_Login again = login("10001", "123456");
        assertTrue(waitFor(again::isFinishing));
        assertEquals(NGO_Bind_PhoneNumber.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginWithEmptyPasswordSendsNothing() {
        NGO_Login login = login("10001", "");
        // Idling the main looper for a second runs whatever the click posted, so a finishing
        // screen or a stored status would show up. Neither may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(login.isFinishing());
        assertTrue(shownText().contains("请输入有效用户名/邮箱地址和密码"));
        assertFalse(SharePreferenceUtil.getInstance(login).getBoolean("login_status", login));
    }

    /** The login screen signs in with Weibo (the stand-in's account) and hears its reply. */
    private static NGO_Login weiboSignIn() {
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
        // Setting the login activity as the platform's listener makes it receive the sign-in
        // reply, and showUser(null) starts the sign-in.
        Platform weibo = new SinaWeibo(login);
        weibo.setPlatformActionListener(login);
        weibo.showUser(null);
        return login;
    }

    @Test
    public void weiboAndQqSignInLogInThroughThirdPartyLogin() throws Exception {
        NGO_Login login = weiboSignIn();
        // After the Weibo reply the screen finishes and the user is stored under login_way 0. The
        // phone-binding screen then follows.
        assertTrue(waitFor(login::isFinishing));
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(login);
        assertTrue(prefs.getBoolean("login_status", login));
        assertEquals("0", prefs.getString("login_way", login));
        assertEquals("weibo_user", prefs.getUser(login).getname());
        assertEquals(NGO_Bind_PhoneNumber.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // a stored QQ sign-in is renewed at start through the QQ stand-ins and the third-party login
        prefs.putString("login_way", "1", login);
        prefs.putString("openid", "qq-openid-0001", login);
        prefs.putString("access_token", "token", login);
        // expires_in holds an absolute time one hour ahead (now plus 3,600,000 ms), so the stored
        // token lies in the future when NGO_Launch reads it.
        prefs.putString("expires_in", String.valueOf(System.currentTimeMillis() + 3600000), login);
        NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class).setup().get();
        // The stored name turning into qq_user is the sign that the background re-login has
        // finished.
        assertTrue(waitFor(() -> "qq_user".equals(prefs.getUser(launch).getname())));
        assertEquals("1", prefs.getString("login_way", launch));
        assertTrue(prefs.getBoolean("login_status", launch));
    }

    @Test
    public void weiboSignInWithoutAccountIdShowsTheServerRefusal() throws Exception {
        // With yue.weibo.uid empty, the server's refusal must surface both as a toast and as the
        // error layout, and the screen must stay open.
        System.setProperty("yue.weibo.uid", "");
        try {
            NGO_Login login = weiboSignIn();
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
            assertEquals("缺少第三方账号", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, login.findViewById(R.id.ngo_error_layout).getVisibility());
            assertFalse(login.isFinishing());
        } finally {
            // Cleared in finally, so a failed assertion cannot leave the empty id for later tests.
            System.clearProperty("yue.weibo.uid");
        }
    }

    private static String[] card(Activity activity) throws Exception {
        String[] reply = new String[1];
        // Requests the card with an empty id. Callers expect the current user's card, so the reply
        // depends on a live session.
        new HttpRequestList_PersonalCenter(activity, (r, h) -> reply[0] = r, null).getCard("");
        assertTrue(waitFor(() -> reply[0] != null));
        return reply;
    }

    private static SharePreferenceUtil storedUser(Context ctx) {
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(ctx);
        // Only userid and password are set; the tests wait for NGO_Launch's re-login to fill in
        // name and phone.
        UserModel stored = new UserModel();
        stored.setuserid("10002");
        stored.setpassowrd("123456");
        prefs.saveUser(ctx, stored);
        prefs.putBoolean("login_status", true, ctx);
        prefs.putString("login_way", "-1", ctx);
        return prefs;
    }

    @Test
    public void startReLogsInStoredUser() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharePreferenceUtil prefs = storedUser(ctx);
        NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class).setup().get();
        // The name and phone can only come from the server's reply, so their arrival shows the
        // launch logged in with the stored credentials.
        assertTrue(waitFor(() -> "李四".equals(prefs.getUser(ctx).getname())));
        assertEquals("13800000002", prefs.getUser(ctx).getphoneNumber());
        assertTrue(card(launch)[0].contains("\"userName\":\"李四\""));
    }

    @Test
    public void startWithServerUnreachableLeavesLoggedOutState() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharePreferenceUtil prefs = storedUser(ctx);
        // Port 1 on the local host is expected to refuse connections, so the re-login fails.
        System.setProperty("yue.server", "http://127.0.0.1:1");
        // Reset first, so finding it true afterwards proves that this launch marked the login as
        // done even though the login failed.
        Global.loginFinished = false;
        Robolectric.buildActivity(NGO_Launch.class).setup();
        // A failed re-login must clear login_status instead of leaving the stored state marked as
        // logged in.
        assertTrue(waitFor(() -> !prefs.getBoolean("login_status", ctx)));
        assertTrue(Global.loginFinished);
    }

    @Test
    public void registerWithPhoneCodeLogsInAndOpensEditCard() throws Exception {
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
        Menu menu = new RoboMenu(login);
        login.onCreateOptionsMenu(menu);
        // The first menu item starts NGO_Register. The test builds it from that intent because
        // Robolectric starts no activity by itself.
        login.onOptionsItemSelected(menu.findItem(R.id.ngo_login_mm_item1));
        Intent next = shadowOf(login).getNextStartedActivity();
        NGO_Register register = Robolectric.buildActivity(NGO_Register.class, next).setup().get();
        ((EditText) register.findViewById(R.id.edt_register_phone)).setText("13912345678");
        register.findViewById(R.id.tv_register_getverficationcode).performClick();
        // the code the server sends by SMS reaches the screen with the reply
        assertTrue(waitFor(() -> !"".equals(ReflectionHelpers.getField(register, "authCode"))));
        String code = ReflectionHelpers.getField(register, "authCode");
        ((EditText) register.findViewById(R.id.edt_register_username)).setText("赵六");
        ((EditText) register.findViewById(R.id.edt_login_password_register)).setText("abc123");
        ((EditText) register.findViewById(R.id.edt_register_verificationcode)).setText(code);
        // This choice is what makes the stored sex 女 later.
        register.findViewById(R.id.img_login_female).performClick();
        register.findViewById(R.id.btn_register_login).performClick();
        assertTrue(waitFor(() -> shownText().contains("注册成功")));
        // Confirming the success dialog is what finishes the register screen and starts
        // NGO_EditCard.
        ShadowDialog.getLatestDialog().findViewById(R.id.assure).performClick();
        assertTrue(waitFor(register::isFinishing));
        next = shadowOf(register).getNextStartedActivity();
        assertEquals(NGO_EditCard.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(NGO_EditCard.class, next).setup();
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(register);
        assertTrue(prefs.getBoolean("login_status", register));
        assertEquals("-1", prefs.getString("login_way", register));
        assertEquals("赵六", prefs.getUser(register).getname());
        assertEquals("女", prefs.getUser(register).getsex());
        assertEquals("13912345678", prefs.getUser(register).getphoneNumber());
    }

    @Test
    public void registerWithoutARequestedCodeIsRefused() {
        NGO_Register register = Robolectric.buildActivity(NGO_Register.class).setup().get();
        ((EditText) register.findViewById(R.id.edt_register_phone)).setText("13912345678");
        ((EditText) register.findViewById(R.id.edt_register_username)).setText("赵六");
        ((EditText) register.findViewById(R.id.edt_login_password_register)).setText("abc123");
        // Nothing is awaited: with no code requested, the refusal dialog is already up when the
        // click returns.
        register.findViewById(R.id.btn_register_login).performClick();
        assertTrue(shownText().contains("验证码错误"));
    }

    @Test
    public void registerCodeForShortPhoneNumberIsRefusedOnScreen() {
        NGO_Register register = Robolectric.buildActivity(NGO_Register.class).setup().get();
        ((EditText) register.findViewById(R.id.edt_register_phone)).setText("1391234");
        register.findViewById(R.id.tv_register_getverficationcode).performClick();
        assertTrue(shownText().contains("无效的手机号码"));
        // The button stays clickable after the refusal, so the user can ask again straight away.
        assertTrue(register.findViewById(R.id.tv_register_getverficationcode).isClickable());
    }
}
