/*
 * Exercises the forgotten-password, invite-code, account-settings and app-settings screens by
 * driving real activities under Robolectric against the Server that ServerTest starts fresh for
 * each test. The helpers build an activity with setup(), type into and click views by id, then
 * idle the main looper so posted work runs. started() drains the application's queue of started
 * intents until one matches, which lets a test follow a chain of screens such as launcher to
 * YueMain to a settings screen. Server replies are awaited through waitFor. Results are checked
 * through toasts, dialogs, started intents, shared preferences, the user that SharePreferenceUtil
 * stores, and the SQLite tables.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.HttpRequestList_Message_More;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.view.main.Main_Pass_Word;
import com.lorrodor.apps.yue.view.main.Main_Verify_Code;
import com.lorrodor.apps.yue.view.main.NGO_FeedBack;
import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.NGO_Setting;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.personal1.NGO_AboutUs;
import com.lorrodor.apps.yue.view.personal1.NGO_Account_Setting;
import com.lorrodor.apps.yue.view.personal1.NGO_Bind_Email;
import com.lorrodor.apps.yue.view.personal1.NGO_Bind_Email_Confirm;
import com.lorrodor.apps.yue.view.personal1.NGO_Bind_Phone;
import com.lorrodor.apps.yue.view.personal1.NGO_Bind_Phone_Confirm;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

/** Forgotten password, invite code, account settings and app settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends ServerTest {
    /**
     * Tables that logout must empty; the logout test first inserts one default row into each, so a
     * count of zero proves rows were deleted and not that the table was empty already.
     */
    private static final String[] TABLES = {"download_eventlist", "exhibit_list", "messagelist", "namelist", "myticket_list", "cardlist"};

    /** Waits for a started activity that matches, dropping the others started before it. */
    private static Intent started(Predicate<Intent> match) {
        // A one-element array lets the lambda record the match, since locals captured by a lambda
        // must be effectively final.
        Intent[] found = new Intent[1];
        assertTrue(waitFor(() -> {
            // The loop stops as soon as a match is stored, so intents started after it stay queued
            // for later calls, while non-matching intents ahead of it are consumed and lost. Each
            // waitFor round polls again, so an activity started later by a server reply is still
            // found; with no match within waitFor's 10 s, the assert fails the test.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (match.test(i)) found[0] = i;
            return found[0] != null;
        }));
        return found[0];
    }

    /**
     * Matches on the component's class name, so implicit intents with no component, such as an
     * ACTION_VIEW for a browser, never match here.
     */
    private static Intent started(Class<?> screen) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist and its
     * resume-time work has started before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * idle() runs the work already due on the main looper, such as handler messages posted by the
     * click; anything that waits on a server reply still needs waitFor.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text of the most recent toast shown in this test, or null if none has been shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the user that the login flow saved to shared preferences, so tests can check what a
     * login or a binding stored.
     */
    private static UserModel user() {
        Context c = RuntimeEnvironment.getApplication();
        return SharePreferenceUtil.getInstance(c).getUser(c);
    }

    /**
     * Always uses the password "123456"; the account can be an id such as "10001" or, once bound,
     * an e-mail address. The only sign of success checked is the login screen finishing.
     */
    private static void logIn(Intent intent, String account) {
        NGO_Login login = open(NGO_Login.class, intent);
        type(login, R.id.ngo_login_user_tel, account);
        type(login, R.id.ngo_login_user_pwd, "123456");
        click(login, R.id.ngo_login_login_btn);
        assertTrue(waitFor(login::isFinishing));
    }

    /** From the launcher to YueMain's tab "我". */
    private static YueMain me() {
        // The intent the launcher starts is the one used to open YueMain, as the app itself would
        // navigate; rb_tab_4 then selects the fourth tab.
        open(NGO_Launch.class, null);
        YueMain main = open(YueMain.class, started(YueMain.class));
        click(main, R.id.rb_tab_4);
        return main;
    }

    @Test
    public void forgottenPasswordOpensTheReturnedAddress() {
        // Logging in stores the account's details, which the forgotten-password request uses; the
        // server answers with a reset address that the app opens as an ACTION_VIEW intent.
        logIn(null, "10001");
        click(open(NGO_Login.class, null), R.id.ngo_login_forgetPW_btn);
        Intent browser = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        // The expected address is built from server.filePath(), so it follows whichever address
        // this run's server has.
        assertEquals(server.filePath() + "reset.html", browser.getDataString());

        // once the account has no e-mail, the empty one stored matches nothing
        String[] reply = new String[1];
        // Unbinds the e-mail by calling the request class directly; the reply is used only as a
        // signal that the server has answered.
        new HttpRequestList_Message_More(open(NGO_Login.class, null), (r, h) -> reply[0] = r, null).unbindEmail();
        assertTrue(waitFor(() -> reply[0] != null));
        // Logging in again refreshes the stored user, so it now holds the account without an
        // e-mail.
        logIn(null, "10001");
        click(open(NGO_Login.class, null), R.id.ngo_login_forgetPW_btn);
        assertTrue(waitFor(() -> "网络错误，请重试".equals(toast())));
    }

    @Test
    public void forgottenPasswordWithoutStoredAccountShowsError() {
        // With no login, no account is stored, so the request fails with the network-error toast.
        NGO_Login login = open(NGO_Login.class, null);
        click(login, R.id.ngo_login_forgetPW_btn);
        assertTrue(waitFor(() -> "网络错误，请重试".equals(toast())));
        // No browser or other screen may be started when the request fails.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void inviteCodeVerifiedAndApplied() {
        // The forget-password link on the code screen leads to the invitation request screen, not
        // to a password reset.
        Main_Verify_Code verify = open(Main_Verify_Code.class, null);
        click(verify, R.id.tv_verify_to_forgetpassword);
        Main_Pass_Word apply = open(Main_Pass_Word.class, started(Main_Pass_Word.class));
        type(apply, R.id.write_phone, "13900000007");
        click(apply, R.id.submit);
        // The tip text is filled from the server's reply, so the test waits for it to appear.
        assertTrue(waitFor(() -> ((TextView) apply.findViewById(R.id.tip)).getText().toString().contains("内测邀请码")));

        // The verify screen opened first stays usable after the request screen. "888888" is a code
        // the server accepts; accepting it sets the authCode preference and opens YueMain with
        // first_in true.
        type(verify, R.id.edt_verifycode, "888888");
        click(verify, R.id.ib_verifycode_submit);
        assertTrue(started(YueMain.class).getBooleanExtra("first_in", false));
        assertTrue(verify.getSharedPreferences("authCode", 0).getBoolean("authCode", false));
    }

    @Test
    public void inviteCodeApplicationRefusesShortPhone() {
        // "1390" is refused on the device with a toast, and the tip stays empty, showing no
        // request was answered.
        Main_Pass_Word apply = open(Main_Pass_Word.class, null);
        type(apply, R.id.write_phone, "1390");
        click(apply, R.id.submit);
        assertEquals("请输入电话号码", toast());
        assertEquals("", ((TextView) apply.findViewById(R.id.tip)).getText().toString());
        click(apply, R.id.backimagebutton);   // the back button leaves without sending
        assertTrue(apply.isFinishing());
    }

    @Test
    public void accountSettingsBindEmailAndPhoneThenLogOut() {
        // Tapping the account row while logged out leads to NGO_Login; after logging in, the same
        // row opens account settings.
        YueMain main = me();
        click(main, R.id.rl_account);
        logIn(started(NGO_Login.class), "10001");
        click(main, R.id.rl_account);
        NGO_Account_Setting account = open(NGO_Account_Setting.class, started(NGO_Account_Setting.class));

        // The bind screens are opened directly with explicit intents built from the account
        // screen.
        NGO_Bind_Email email = open(NGO_Bind_Email.class, new Intent(account, NGO_Bind_Email.class));
        type(email, R.id.bind_email_input, "new@example.com");
        click(email, R.id.btn_confirm);
        // Waits for the confirmation dialog that has an assure button, then presses it to send the
        // address.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.assure) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.assure).performClick();
        // The code the server sent arrives as the autoCode extra on the confirm screen's intent;
        // typing it back completes the binding.
        Intent code = started(NGO_Bind_Email_Confirm.class);
        NGO_Bind_Email_Confirm emailConfirm = open(NGO_Bind_Email_Confirm.class, code);
        type(emailConfirm, R.id.bind_email_input, code.getStringExtra("autoCode"));
        click(emailConfirm, R.id.btn_confirm);
        assertTrue(waitFor(emailConfirm::isFinishing));
        // The stored user now carries the new e-mail.
        assertEquals("new@example.com", user().getemail());

        NGO_Bind_Phone phone = open(NGO_Bind_Phone.class, new Intent(account, NGO_Bind_Phone.class));
        type(phone, R.id.bind_phone_input, "13900000042");
        click(phone, R.id.btn_confirm);
        code = started(NGO_Bind_Phone_Confirm.class);
        NGO_Bind_Phone_Confirm phoneConfirm = open(NGO_Bind_Phone_Confirm.class, code);
        type(phoneConfirm, R.id.bind_phone_code_input, code.getStringExtra("autoCode"));
        click(phoneConfirm, R.id.btn_confirm);
        assertTrue(waitFor(phoneConfirm::isFinishing));
        // Robolectric does not route results between activities built separately, so the confirm
        // screen's result is handed to the bind screen by hand; the bind screen must pass the
        // number on as update_content in its own result.
        shadowOf(phone).receiveResult(code, Activity.RESULT_OK, shadowOf(phoneConfirm).getResultIntent());
        assertEquals("13900000042", shadowOf(phone).getResultIntent().getStringExtra("update_content"));

        SQLiteDatabase db = new DataBaseHelper(account).getWritableDatabase();
        // One default row per table, so each table holds one row before logout.
        for (String t : TABLES) db.execSQL("insert into " + t + " default values");
        click(account, R.id.nas_logout_layout);
        // Logout ends by opening YueMain; waiting for that start makes sure logout has finished
        // before the checks.
        started(YueMain.class);
        assertFalse(SharePreferenceUtil.getInstance(account).getBoolean("login_status", account));
        db = new DataBaseHelper(account).getWritableDatabase();
        for (String t : TABLES) assertEquals(t, 0, DatabaseUtils.queryNumEntries(db, t));
        // After logout the stored user has an empty id rather than being absent.
        assertEquals("", user().getuserid());

        // the server kept both bindings: the new e-mail logs in and the reply carries the new phone
        logIn(null, "new@example.com");
        assertEquals("13900000042", user().getphoneNumber());
    }

    @Test
    public void logOutWithoutTheServerClosesItsWaitingDialog() {
        YueMain main = me();
        click(main, R.id.rl_account);
        logIn(started(NGO_Login.class), "10001");
        click(main, R.id.rl_account);
        NGO_Account_Setting account = open(NGO_Account_Setting.class, started(NGO_Account_Setting.class));
        // With the server stopped, the logout request cannot succeed.
        server.stop();
        click(account, R.id.nas_logout_layout);
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !wait.isShowing()));   // it stayed up over the screen
        // A failed logout leaves login_status true.
        assertTrue(SharePreferenceUtil.getInstance(account).getBoolean("login_status", account));
    }

    @Test
    public void bindEmailRefusesMalformedAddress() {
        // "new-at-example" has no @, so the address is refused on the device and no dialog is ever
        // shown.
        NGO_Bind_Email email = open(NGO_Bind_Email.class, null);
        type(email, R.id.bind_email_input, "new-at-example");
        click(email, R.id.btn_confirm);
        assertEquals("无效的邮箱地址", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appSettingsSwitchesCacheUpdateAboutAndFeedback() throws Exception {
        YueMain main = me();
        click(main, R.id.rl_setting);
        NGO_Setting setting = open(NGO_Setting.class, started(NGO_Setting.class));

        // Unchecking voice writes false under "voice" in the "push" preferences file.
        click(setting, R.id.cb_voice);
        assertFalse(setting.getSharedPreferences("push", 0).getBoolean("voice", true));
        click(setting, R.id.cb_push);   // push off and on again keeps voice off and vibrate on
        click(setting, R.id.cb_push);
        assertFalse(((android.widget.CheckBox) setting.findViewById(R.id.cb_voice)).isChecked());
        assertTrue(((android.widget.CheckBox) setting.findViewById(R.id.cb_vibrate)).isChecked());
        // Sends a push broadcast to the app's own package with action 10001 and a JSON payload of
        // type INVITE; the notification it produces must follow the switches set above, with no
        // sound and with vibration.
        setting.sendBroadcast(new Intent("com.igexin.sdk.action.yue").setPackage(setting.getPackageName())
                .putExtra("action", 10001).putExtra("payload", "{\"type\":\"INVITE\",\"Message\":\"hi\"}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) takes the first notification posted during this test.
        Notification n = shadowOf((NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertNull(n.sound);
        assertNotNull(n.vibrate);

        // An empty file in Config.headDir acts as cached data; clearing the cache through the
        // dialog must delete it and show "0M".
        new File(Config.headDir).mkdirs();
        File cached = new File(Config.headDir, "a.jpg");
        new FileOutputStream(cached).close();
        click(setting, R.id.layout_rl_advise);
        ShadowDialog.getLatestDialog().findViewById(R.id.assure).performClick();
        assertFalse(cached.exists());
        assertEquals("0M", ((TextView) setting.findViewById(R.id.tv_cacheSize)).getText().toString());

        click(setting, R.id.layout_rl_update);
        // The update check asks the server and reports that the app is current.
        assertTrue(waitFor(() -> "已是最新版本".equals(toast())));

        click(setting, R.id.layout_rl_about_us);
        NGO_AboutUs about = open(NGO_AboutUs.class, started(NGO_AboutUs.class));
        // The about screen must show version "1.0".
        assertEquals("1.0", ((TextView) about.findViewById(R.id.nap_version)).getText().toString());

        click(setting, R.id.layout_rl_feedback);
        NGO_FeedBack feedback = open(NGO_FeedBack.class, started(NGO_FeedBack.class));
        // Non-empty feedback is sent; the screen closes and a thank-you toast is shown.
        type(feedback, R.id.feedback_input, "很好用");
        click(feedback, R.id.feedback_submit);
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void feedbackRefusesEmptyText() {
        // Submitting empty feedback is refused with a toast and the screen stays open.
        NGO_FeedBack feedback = open(NGO_FeedBack.class, null);
        click(feedback, R.id.feedback_submit);
        assertEquals("请输入反馈内容", toast());
        assertFalse(feedback.isFinishing());
    }
}
