/*
 * Drives the app's personal features end to end under Robolectric against the server the
 * ServerTest superclass provides. Each test signs in as one of the server's numbered accounts
 * through the real login screen, then either builds activities directly or follows the intents
 * earlier screens started, and checks views, toasts, dialogs, menus and notifications. The helpers
 * chain together: launch starts the app, login fills and submits the login form, main takes the
 * screen the launch started, next turns a started intent into a running activity of the expected
 * class, and page finds a shown fragment. Asynchronous work is awaited with the inherited waitFor
 * and by idling the main looper, and drainRequests flushes the serial AsyncTask queue so replies
 * line up with their requests. Some tests stop the inherited server to check the failure toasts.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.lorrodor.apps.yue.data.Config;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.OfflineMessage.Results;
import com.lorrodor.apps.yue.service.BaseService;
import com.lorrodor.apps.yue.view.common.Common_Message_Detail;
import com.lorrodor.apps.yue.view.common.Date_Detail;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.common.Common_ContactCard;
import com.lorrodor.apps.yue.view.main.Fragment_NameCardList;
import com.lorrodor.apps.yue.view.common.Common_Update_Information;
import com.lorrodor.apps.yue.view.common.System_Label;
import com.lorrodor.apps.yue.view.personal1.NGO_EditCard;
import com.lorrodor.apps.yue.view.personal1.NGO_Account_Setting;
import com.lorrodor.apps.yue.view.personal1.NGO_BlackList;
import com.lorrodor.apps.yue.view.personal1.NGO_Personal_Information;
import com.lorrodor.apps.yue.view.personal1.Label_Setting_Activity;
import com.lorrodor.apps.yue.view.personal1.NGO_Activity_Experience;
import com.lorrodor.apps.yue.view.common.Common_Blocked_Users;
import com.lorrodor.apps.yue.view.common.Common_Touch_Gallery;
import com.lorrodor.apps.yue.view.main.Fragment_Date;
import com.lorrodor.apps.yue.view.main.Fragment_SMS;
import com.lorrodor.apps.yue.view.main.Fragment_Gift;
import com.lorrodor.apps.yue.view.common.Common_Gift_and_Ticket;
import com.lorrodor.apps.yue.view.common.Common_My_Post;
import com.lorrodor.apps.yue.view.common.Common_Picture_Browser;
import com.lorrodor.apps.yue.view.main.Fragment_Message;
import com.lorrodor.apps.yue.view.main.NGO_Notice;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Notice;
import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Dates, messages, notifications, push, name cards, profile, contacts, blacklist, posts, gifts. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest extends ServerTest {

    /** The app's start (NGO_Launch sets up the database), returning it with its next screen started. */
    private static NGO_Launch launch() {
        // setup() takes the activity through create, start and resume. The two-second idle then
        // runs main-looper work posted with delays up to that long, so anything the launch screen
        // schedules on a timer has run before callers look for the screen it started.
        NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return launch;
    }

    private static NGO_Launch login(String account) {
        // Every account in these tests signs in with the same password. The login screen is built
        // on its own, but the launch activity is returned instead of it, so main() can take the
        // screen the launch started. The test fails here if the login screen never finishes.
        NGO_Launch launch = launch();
        NGO_Login l = Robolectric.buildActivity(NGO_Login.class).setup().get();
        ((EditText) l.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) l.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        l.findViewById(R.id.ngo_login_login_btn).performClick();
        assertTrue(waitFor(l::isFinishing));
        return launch;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the shadow's queue, so a second call on the same
        // activity sees the next started screen. If nothing was started, i is null and the test
        // fails with a NullPointerException. Building the class with that intent passes the app's
        // extras on to the new screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** YueMain as NGO_Launch opens it, with the given tab shown. */
    private static YueMain main(NGO_Launch launch, int tab) {
        YueMain main = next(launch, YueMain.class);
        ((RadioButton) main.findViewById(tab)).performClick();
        return main;
    }

    private static <T extends Fragment> T page(android.support.v4.app.FragmentActivity main, Class<T> type) {
        // The one-element array carries the match out of the lambda, which can only capture
        // effectively final locals. The search goes one level deep, through the activity's
        // fragments and their direct children; when several fragments match, the last one in the
        // list wins.
        Fragment[] found = new Fragment[1];
        assertTrue(waitFor(() -> {
            List<Fragment> all = new ArrayList<>();   // the activity's fragments and the pages nested in them
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f != null) {
                    all.add(f);
                    if (f.getChildFragmentManager().getFragments() != null) all.addAll(f.getChildFragmentManager().getFragments());
                }
            for (Fragment f : all)
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        }));
        return type.cast(found[0]);
    }

    private static ListView list(Activity a, int id) { return (ListView) a.findViewById(id); }

    /** A click, then the looper idles (ButterKnife's debounced clicks re-enable through it). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the options menu, as the screen prepares it now, shows the item. */
    private static boolean menuItem(Activity a, int id) {
        // A fresh menu is built on every call and passed through both callbacks, so the visibility
        // reflects the screen's state at this moment rather than a menu inflated earlier. Tests
        // poll it with waitFor until the screen's data has loaded. findItem gives null for an id
        // the screen never inflates, which ends the test with a NullPointerException.
        android.view.Menu m = new android.support.v7.view.menu.MenuBuilder(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m.findItem(id).isVisible();
    }

    /**
     * Builds a new row view from the adapter instead of reading the one on screen, so each call
     * reflects the adapter's data at that moment. Tests call it again after a click to see the
     * change, and clicks on the returned view run whatever listeners the adapter attached.
     */
    private static View row(ListView lv, int n) { return lv.getAdapter().getView(n, null, lv); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    @Test
    public void dateAcceptedThenLeft() {
        YueMain main = main(login("10001"), R.id.rb_tab_3);
        Fragment_Date dates = page(main, Fragment_Date.class);
        ListView lv = (ListView) dates.getView().findViewById(R.id.list_date);
        // Row 0 is used only after more than one row has loaded; opening it gives a detail screen
        // whose list of inviting users must hold exactly one entry.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
        row(lv, 0).performClick();
        Date_Detail invited = next(main, Date_Detail.class);
        ListView inviters = list(invited, R.id.date_detail_competitor_list);
        assertTrue(waitFor(() -> inviters.getAdapter() != null && inviters.getAdapter().getCount() == 1));
        assertEquals("一共有1人想约你", text(invited.getWindow().getDecorView(), R.id.date_detail_competitor_text));
        // Accepting finishes this detail screen and starts a new one for the same date, whose
        // intent carries state "5". Its status text is polled because it fills in after loading.
        row(inviters, 0).findViewById(R.id.date_detail_adapter_accept).performClick();
        assertTrue(waitFor(invited::isFinishing));
        Date_Detail agreed = next(invited, Date_Detail.class);
        assertEquals("5", agreed.getIntent().getStringExtra("state"));
        assertTrue(waitFor(() -> text(agreed.getWindow().getDecorView(), R.id.date_detail_event_status).startsWith("你已同意")));
        // The overflow item opens a confirmation dialog; confirming it finishes the screen and
        // shows the void-invitation toast.
        shadowOf(agreed).clickMenuItem(R.id.threeDots);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok_btn).performClick();
        assertTrue(waitFor(agreed::isFinishing));
        assertEquals("此邀约已作废", ShadowToast.getTextOfLatestToast());
        // The date list is reloaded by calling the fragment's refresh handler directly, and row
        // 0's status is polled until it shows the failed-date text.
        dates.onRefresh();
        assertTrue(waitFor(() -> text(row(lv, 0), R.id.date_adapter_status).equals("你放ta鸽子了，约会失败")));
    }

    @Test
    public void finishedDateRatedNoShow() {
        YueMain main = main(login("10002"), R.id.rb_tab_3);
        ListView lv = (ListView) page(main, Fragment_Date.class).getView().findViewById(R.id.list_date);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2));
        // Row 0's status must already read as ended before it is opened; the absent button appears
        // only once the detail has loaded, hence the wait before it is clicked.
        assertEquals("活动/约会已结束", text(row(lv, 0), R.id.date_adapter_status));
        row(lv, 0).performClick();
        Date_Detail d = next(main, Date_Detail.class);
        assertTrue(waitFor(() -> d.findViewById(R.id.date_detail_absent).isShown()));
        click(d.findViewById(R.id.date_detail_absent));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok_btn).performClick();
        // The result title is asserted straight after the dialog's confirm click, with no wait.
        assertEquals("约会失败，你被ta放鸽子了", text(d.getWindow().getDecorView(), R.id.date_detail_result_title));
    }

    @Test
    public void refusingAHandledDateShowsNotice() {
        login("10001");
        // Both screens are built from the same intent, so they show the same order. The first
        // refusal changes it on the server, while the second screen still holds the old state.
        Intent i = new Intent().putExtra("inviteOrderId", "9001").putExtra("exhibitId", "2001").putExtra("state", "1");
        Date_Detail first = Robolectric.buildActivity(Date_Detail.class, i).setup().get();
        Date_Detail stale = Robolectric.buildActivity(Date_Detail.class, i).setup().get();
        for (Date_Detail d : new Date_Detail[]{first, stale}) {
            assertTrue(waitFor(() -> d.findViewById(R.id.date_detail_left).isShown()));
            // The toast count is taken before each click, so the wait is for a toast this refusal
            // causes, not one left over from the first screen.
            int toasts = ShadowToast.shownToastCount();
            click(d.findViewById(R.id.date_detail_left));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
            assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
        }
        // Only the first refusal succeeded and closed its screen; the stale one stays open with
        // the toast asking for a refresh.
        assertTrue(first.isFinishing());
        assertFalse(stale.isFinishing());
        assertEquals("订单状态失效，请刷新后查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameCardAddBlackRoomAndMessage() {
        login("10001");
        Intent i = new Intent().putExtra("friendid", "10003");
        Common_NameCard card = Robolectric.buildActivity(Common_NameCard.class, i).setup().get();
        // 10001 views 10003's card. The add-friend item becoming visible marks the point where the
        // card's data has loaded.
        assertTrue(waitFor(() -> menuItem(card, R.id.action_add_friend)));
        click(card.findViewById(R.id.card_btn_blacklist));
        assertTrue(waitFor(() -> "已经抓到黑房了！！！".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(card).clickMenuItem(R.id.action_add_friend);
        assertTrue(waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        // A new card screen for the same user reloads and now offers remove-friend and block,
        // which shows the add went through on the server.
        Common_NameCard again = Robolectric.buildActivity(Common_NameCard.class, i).setup().get();
        assertTrue(waitFor(() -> menuItem(again, R.id.action_remove_friend) && menuItem(again, R.id.action_block)));
        // Tapping the message area starts the chat screen, with the friend's id and display name
        // as extras.
        click(again.findViewById(R.id.message_layout));
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(Common_Message_Detail.class.getName(), chat.getComponent().getClassName());
        assertEquals("10003", chat.getStringExtra("friend"));
        assertEquals("王五", chat.getStringExtra("title"));
        Common_NameCard own = Robolectric.buildActivity(Common_NameCard.class, new Intent().putExtra("friendid", "10001")).setup().get();
        android.widget.GridView album = (android.widget.GridView) own.findViewById(R.id.name_card_images);
        // On the account's own card the album grid is polled until it holds exactly one picture.
        // Tapping that picture opens the gallery, whose pager then holds one page.
        assertTrue(waitFor(() -> album.getAdapter() != null && album.getAdapter().getCount() == 1));
        click(album.getAdapter().getView(0, null, album));
        Common_Touch_Gallery gallery = next(own, Common_Touch_Gallery.class);
        assertEquals(1, ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.viewer)).getAdapter().getCount());
    }

    @Test
    public void nameCardLoggedOutAsksToLogIn() {
        // Only the launch screen runs, so no account is signed in; opening a card then shows the
        // sign-in toast and starts the login screen.
        launch();
        Common_NameCard card = Robolectric.buildActivity(Common_NameCard.class, new Intent().putExtra("friendid", "10002")).setup().get();
        assertTrue(waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(NGO_Login.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    /** Delivers the result of the screen the activity started last to it, as the started screen finishing would. */
    private static void answer(Activity from, Activity started) {
        // getNextStartedActivityForResult removes the request it returns, so the caller must not
        // have taken it already; tests that build the started screen use peek for this reason. The
        // started screen's result code and data go to the opener's onActivityResult, matched to
        // the original request intent.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void profileFieldsLabelsBirthdayAvatarEdited() {
        login("10001");
        Common_NameCard own = Robolectric.buildActivity(Common_NameCard.class, new Intent().putExtra("friendid", "10001")).setup().get();
        // The test waits for the edit item to become visible on the own card before clicking it.
        assertTrue(waitFor(() -> menuItem(own, R.id.action_edit)));
        shadowOf(own).clickMenuItem(R.id.action_edit);
        NGO_EditCard edit = next(own, NGO_EditCard.class);
        click(edit.findViewById(R.id.layoutName));
        // Peeking leaves the request queued so answer can take it later and match the result to
        // its request code.
        Intent nameIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Common_Update_Information name = Robolectric.buildActivity(Common_Update_Information.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.com_update_info_content)).setText("张小三");
        // Pressing home on the update screen finishes it with the typed name as its result. answer
        // then hands that result to the edit screen, which shows the name at once.
        shadowOf(name).clickMenuItem(android.R.id.home);
        assertTrue(waitFor(name::isFinishing));
        answer(edit, name);
        assertEquals("张小三", text(edit.getWindow().getDecorView(), R.id.txtName));

        click(edit.findViewById(R.id.layoutPersonality));
        System_Label labels = Robolectric.buildActivity(System_Label.class, shadowOf(edit).peekNextStartedActivityForResult().intent).setup().get();
        ListView lv = list(labels, R.id.system_label_list);
        // The label screen lists three labels. performItemClick on the first row's view at
        // position 0 selects it before home returns the choice.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        View first = lv.getAdapter().getView(0, null, lv);
        lv.performItemClick(first, 0, 0);
        shadowOf(labels).clickMenuItem(android.R.id.home);
        answer(edit, labels);
        // The date listener is called directly instead of through a picker dialog. Its month is
        // zero-based as in DatePickerDialog, so this is 3 May 1995, which the reopened card turns
        // into the sign text asserted at the end.
        edit.onDateSet(null, 1995, 4, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        click(edit.findViewById(R.id.layoutAvatar));
        // The avatar dialog's second option starts a picker. Replying with a file Uri that points
        // to a real JPEG makes the screen start a crop request next.
        ShadowDialog.getLatestDialog().findViewById(R.id.w_option2).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri picture = Uri.fromFile(jpeg(new File(edit.getCacheDir(), "me.jpg")));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop's output Uri is read from the request and a JPEG is written there before the OK
        // result, which carries no data, so a file exists at the path the crop request named.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // The stored user's icon path is polled until it ends in the uploaded form; the name saved
        // earlier must still be there afterwards.
        assertTrue(waitFor(() -> SharePreferenceUtil.getInstance(edit).getUser(edit).geticonPath().endsWith(".jpg!small")));
        assertEquals("张小三", SharePreferenceUtil.getInstance(edit).getUser(edit).getname());
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertTrue(edit.isFinishing());

        // A fresh own card confirms the birthday and labels were saved, not just shown on the edit
        // screen.
        Common_NameCard card = Robolectric.buildActivity(Common_NameCard.class, new Intent().putExtra("friendid", "10001")).setup().get();
        View v = card.getWindow().getDecorView();
        assertTrue(waitFor(() -> text(v, R.id.card_birthday).equals("金牛座")));
        assertTrue(((ViewGroup) card.findViewById(R.id.card_labe_container)).getChildCount() > 0);
    }

    @Test
    public void leavingProfileWithoutAvatarIsRefused() {
        login("10001");
        NGO_EditCard edit = Robolectric.buildActivity(NGO_EditCard.class, new Intent()).setup().get();
        // Home is refused with the upload-avatar toast, and the screen stays open.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void labelsAddedShownAndRemoved() {
        login("10001");
        NGO_Account_Setting setting = Robolectric.buildActivity(NGO_Account_Setting.class).setup().get();
        // The route is account settings, then personal information, then the label screen, each
        // step following the intent the previous screen started.
        setting.findViewById(R.id.nas_user_profile_layout).performClick();
        NGO_Personal_Information info = next(setting, NGO_Personal_Information.class);
        // One second of idling lets the information screen finish loading before its label row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(info.findViewById(R.id.info_label));
        Label_Setting_Activity labels = next(info, Label_Setting_Activity.class);
        ViewGroup shown = (ViewGroup) labels.findViewById(R.id.nop_label_layout);
        for (String l : new String[]{"摄影", "旅行"}) {
            ((EditText) labels.findViewById(R.id.nop_label_input)).setText(l);
            click(labels.findViewById(R.id.nop_add_label_btn));
            // On the first pass the wait is for one shown label, on the second for two.
            int n = "摄影".equals(l) ? 1 : 2;
            assertTrue(waitFor(() -> shown.getChildCount() == n));
        }
        // Each shown label is a group whose child 0 is its text and child 1 its delete control.
        // Deleting the first label leaves the second, whose text the information screen then
        // shows.
        click(((ViewGroup) shown.getChildAt(0)).getChildAt(1));
        assertTrue(waitFor(() -> shown.getChildCount() == 1));
        shadowOf(labels).clickMenuItem(android.R.id.home);
        answer(info, labels);
        assertEquals("旅行", text(info.getWindow().getDecorView(), R.id.info_label));
        // A new information screen reloads the labels, which proves the change was stored.
        NGO_Personal_Information again = Robolectric.buildActivity(NGO_Personal_Information.class).setup().get();
        assertTrue(waitFor(() -> "旅行".equals(text(again.getWindow().getDecorView(), R.id.info_label))));
        // deleting "a" keeps "ab", which holds it (the label was cut out by replace, leaving "bb")
        Label_Setting_Activity held = Robolectric.buildActivity(Label_Setting_Activity.class, new Intent().putExtra("label", "b,a,ab")).setup().get();
        ViewGroup heldShown = (ViewGroup) held.findViewById(R.id.nop_label_layout);
        click(((ViewGroup) heldShown.getChildAt(1)).getChildAt(1));
        // The wait is for any change in the count of three; the string check that follows then
        // catches a removal of the wrong label or of more than one.
        assertTrue(waitFor(() -> heldShown.getChildCount() != 3));
        assertEquals("b,ab", labelsShown(heldShown));
        shadowOf(held).clickMenuItem(android.R.id.home);
        // The result intent carries the remaining labels joined with commas, the same form
        // labelsShown builds.
        assertEquals("b,ab", shadowOf(held).getResultIntent().getStringExtra("label"));
    }

    /** The labels a label screen shows, joined as it saves them. */
    private static String labelsShown(ViewGroup shown) {
        // Reads child 0, the text, of each label group in order; an empty layout gives the empty
        // string.
        List<String> l = new ArrayList<>();
        for (int i = 0; i < shown.getChildCount(); i++)
            l.add(((TextView) ((ViewGroup) shown.getChildAt(i)).getChildAt(0)).getText().toString());
        return String.join(",", l);
    }

    @Test
    public void tooLongLabelIsRefused() {
        login("10001");
        // Starting from an empty label string, the nine-character input is refused on the device:
        // its toast is read right after the click, with no wait.
        Label_Setting_Activity labels = Robolectric.buildActivity(Label_Setting_Activity.class, new Intent().putExtra("label", "")).setup().get();
        ((EditText) labels.findViewById(R.id.nop_label_input)).setText("一二三四五六七八九");
        click(labels.findViewById(R.id.nop_add_label_btn));
        assertEquals("标签太长了哦～", ShadowToast.getTextOfLatestToast());
        server.stop();   // a label the server did not save is not handed back (it was kept and returned)
        ((EditText) labels.findViewById(R.id.nop_label_input)).setText("摄影");
        click(labels.findViewById(R.id.nop_add_label_btn));
        assertTrue(waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(labels).clickMenuItem(android.R.id.home);
        assertEquals("", shadowOf(labels).getResultIntent().getStringExtra("label"));
    }

    /** Opens the list of events taken part in and waits for its rows. */
    private static ListView experiences(int rows) {
        // Each call builds a new experiences screen, so its rows come from a fresh load. The wait
        // is for an exact count and fails the test if the rows never match.
        NGO_Activity_Experience exp = Robolectric.buildActivity(NGO_Activity_Experience.class).setup().get();
        ListView lv = list(exp, R.id.ae_listview);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows));
        return lv;
    }

    @Test
    public void experiencesHiddenAndDeleted() {
        login("10001");
        ListView lv = experiences(1);
        // The row is clicked and then rebuilt, and the rebuilt view is where the buttons' texts
        // are read.
        click(row(lv, 0));
        View buttons = row(lv, 0);
        assertEquals("不公开", text(buttons, R.id.activity_experience_first_button));
        // While the event is public, the first button offers hiding it; after the click, a freshly
        // opened list shows the button offering to make it public.
        click(buttons.findViewById(R.id.activity_experience_first_button));
        ListView again = experiences(1);
        click(row(again, 0));
        View hidden = row(again, 0);
        assertEquals("公开", text(hidden, R.id.activity_experience_first_button));
        // made public again: a freshly opened list shows it public (only hiding was sent to the server)
        click(hidden.findViewById(R.id.activity_experience_first_button));
        ListView shown = experiences(1);
        click(row(shown, 0));
        assertEquals("不公开", text(row(shown, 0), R.id.activity_experience_first_button));
        // The cancel button on the row view taken from the second list deletes the entry, and that
        // list's count drops to zero. A last, new screen confirms that no rows come back.
        click(hidden.findViewById(R.id.button_activity_cancel));
        assertTrue(waitFor(() -> again.getAdapter().getCount() == 0));
        NGO_Activity_Experience last = Robolectric.buildActivity(NGO_Activity_Experience.class).setup().get();
        assertTrue(waitFor(() -> list(last, R.id.ae_listview).getAdapter() != null));
        assertEquals(0, list(last, R.id.ae_listview).getAdapter().getCount());
    }

    @Test
    public void notificationsListedOpenedAndDeleted() {
        YueMain feed = main(login("10003"), R.id.rb_tab_2);   // 王五 likes 李四's picture: 李四's notice, at the end
        ListView pics = (ListView) feed.findViewById(R.id.lv_dynamicmessage);
        assertTrue(waitFor(() -> pics.getAdapter() != null && pics.getAdapter().getCount() > 1));
        // Row 1 of the feed is liked; that like produces the notice checked at the end of this
        // test.
        click(row(pics, 1).findViewById(R.id.ll_like));
        YueMain main = main(login("10001"), R.id.rb_tab_3);
        ListView notes = (ListView) page(main, Fragment_Message.class).getView().findViewById(R.id.list_content);
        assertTrue(waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() > 1));
        // Row 0 of the messages page is the friend-added reminder type.
        assertEquals("好友添加提醒", text(row(notes, 0), R.id.id_friend_messages_tv_messagetype));
        NGO_Package_Notice pages = Robolectric.buildActivity(NGO_Package_Notice.class).setup().get();
        assertTrue(waitFor(() -> ((android.support.v4.view.ViewPager) pages.findViewById(R.id.card_info_pager)).getAdapter() != null));
        // The card notice pager holds exactly one page for this account.
        assertEquals(1, ((android.support.v4.view.ViewPager) pages.findViewById(R.id.card_info_pager)).getAdapter().getCount());
        NGO_Notice notice = Robolectric.buildActivity(NGO_Notice.class).setup().get();
        ListView lv = list(notice, R.id.lv_asks_ask);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        View r = row(lv, 0);
        assertEquals("李四收藏了你的名片", text(r, R.id.message));
        // The add-card button opens the card of the user in the notice, 10002. The reply button
        // then removes the notice, and the list is polled until it is empty.
        r.findViewById(R.id.addCardButton).performClick();
        assertEquals("10002", next(notice, Common_NameCard.class).getIntent().getStringExtra("friendid"));
        r.findViewById(R.id.reply_button).performClick();
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 0));
        NGO_Notice again = Robolectric.buildActivity(NGO_Notice.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new notice screen, after a second of idling, has no adapter at all, so an empty result
        // leaves the list without one.
        assertNull(list(again, R.id.lv_asks_ask).getAdapter());
        Fragment_Message owner = page(main(login("10002"), R.id.rb_tab_3), Fragment_Message.class);
        owner.onRefresh();   // past the rows cached for 张三
        ListView liked = (ListView) owner.getView().findViewById(R.id.list_content);
        // 10002's like notice is the second-to-last row, at index count minus 2.
        assertTrue(waitFor(() -> "王五赞了你的照片".equals(text(row(liked, liked.getAdapter().getCount() - 2), R.id.id_friend_messages_tv_messagecontent))));
    }

    @Test
    public void clearingNotificationsCancelledKeepsThemConfirmedRemovesAll() {
        login("10003");   // 王五 keeps 张三's card: a second notice for 10001
        Common_NameCard card = Robolectric.buildActivity(Common_NameCard.class, new Intent().putExtra("friendid", "10001")).setup().get();
        assertTrue(waitFor(() -> menuItem(card, R.id.action_add_friend)));
        // Draining makes the card's load reply arrive before the add request is sent, so the toast
        // awaited next comes from the add.
        drainRequests();
        shadowOf(card).clickMenuItem(R.id.action_add_friend);
        assertTrue(waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        // Signing in as 10001 now shows two pending card exchanges in the pager.
        login("10001");
        // the first card taken leaves the pager, which then shows the next card (it kept showing the taken one)
        NGO_Package_Notice pages = Robolectric.buildActivity(NGO_Package_Notice.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages.findViewById(R.id.card_info_pager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("王五想与你交换名片", text(shownPage(pages), R.id.card_desc));   // the newest first
        // Tapping the card image takes that card. The count is checked right after with no wait,
        // so the page must be removed at once.
        click(shownPage(pages).findViewById(R.id.card_image));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("李四想与你交换名片", text(shownPage(pages), R.id.card_desc));
        NGO_Notice notice = Robolectric.buildActivity(NGO_Notice.class).setup().get();
        ListView lv = list(notice, R.id.lv_asks_ask);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        // The bottom button asks for confirmation to clear everything. Cancelling closes the
        // dialog, and a new notice screen still lists both rows.
        notice.findViewById(R.id.tv_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        NGO_Notice again = Robolectric.buildActivity(NGO_Notice.class).setup().get();
        assertTrue(waitFor(() -> list(again, R.id.lv_asks_ask).getAdapter() != null));
        assertEquals(2, list(again, R.id.lv_asks_ask).getAdapter().getCount());
        row(lv, 1).findViewById(R.id.addCardButton).performClick();   // the second row's card opened
        notice.findViewById(R.id.tv_bottom).performClick();
        // Confirming the clear empties the list on the original screen, which is polled to zero.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 0));
    }

    /** The view of the page a card notice pager shows: its adapter's current (primary) page is the one visible to the user. */
    private static View shownPage(NGO_Package_Notice pages) {
        // Null slots are skipped as in page(). If no fragment has both the hint and a view, the
        // AssertionError fails the test.
        for (Fragment f : pages.getSupportFragmentManager().getFragments())
            if (f != null && f.getUserVisibleHint() && f.getView() != null) return f.getView();
        throw new AssertionError("no page shown");
    }

    private static ListView giftList(YueMain main) {
        // Opens the gift screen from the main screen's gift entry on every call, so a second call
        // shows a freshly loaded list; exactly two gifts are expected.
        main.findViewById(R.id.rl_gift).performClick();
        Common_Gift_and_Ticket gifts = next(main, Common_Gift_and_Ticket.class);
        ListView lv = (ListView) page(gifts, Fragment_Gift.class).getView().findViewById(R.id.lv_gifts);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        return lv;
    }

    @Test
    public void giftVoucherExchanged() {
        YueMain main = main(login("10001"), R.id.rb_tab_4);
        ListView lv = giftList(main);
        View r = row(lv, 0);
        assertEquals("申请兑换", text(r, R.id.btn_exchange));
        // Row 0 starts with the apply button. After the click, the same view changes its text, and
        // a reopened list shows the applied state, so the change reached the server.
        r.findViewById(R.id.btn_exchange).performClick();
        assertTrue(waitFor(() -> text(r, R.id.btn_exchange).equals("申请中")));
        assertEquals("申请中", text(row(giftList(main), 0), R.id.btn_exchange));
    }

    @Test
    public void giftsLoggedOutAskToLogIn() {
        YueMain main = main(launch(), R.id.rb_tab_4);
        // With no account signed in, the gift entry starts the login screen instead of the gift
        // screen.
        main.findViewById(R.id.rl_gift).performClick();
        assertEquals(NGO_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static se.emilsjolander.stickylistheaders.StickyListHeadersListView myPosts(String account) {
        // Signs in, opens the posts screen from tab 4's post entry and waits only for an adapter,
        // so an empty list is returned as it is.
        YueMain main = main(login(account), R.id.rb_tab_4);
        main.findViewById(R.id.rl_post).performClick();
        Common_My_Post posts = next(main, Common_My_Post.class);
        se.emilsjolander.stickylistheaders.StickyListHeadersListView lv =
                (se.emilsjolander.stickylistheaders.StickyListHeadersListView) posts.findViewById(R.id.listview_my_post);
        assertTrue(waitFor(() -> lv.getAdapter() != null));
        return lv;
    }

    @Test
    public void myPostedPhotosListedAndOpened() {
        se.emilsjolander.stickylistheaders.StickyListHeadersListView lv = myPosts("10002");
        assertEquals(1, lv.getAdapter().getCount());
        // getView takes the inner ListView as its parent, which getWrappedList returns. The
        // started browser intent is read from the application's shadow, not the posts screen's.
        lv.getAdapter().getView(0, null, lv.getWrappedList()).findViewById(R.id.iv_left).performClick();
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Common_Picture_Browser.class.getName(), browse.getComponent().getClassName());
        assertEquals("2001", browse.getStringExtra("eventid"));
    }

    @Test
    public void noPostedPhotosShowsEmptyList() {
        // 10001 has no posts, so the adapter is set but holds no rows.
        assertEquals(0, myPosts("10001").getAdapter().getCount());
    }

    /**
     * Runs the requests the app queued so far (its Connection tasks run one after another) and
     * delivers their replies, so a reply to an earlier request is not read as the next one's.
     */
    private static void drainRequests() {
        // SERIAL_EXECUTOR runs one task at a time in order, so the latch's countDown runs only
        // after every task queued before it. Once the count reaches zero, idling the main looper
        // delivers those tasks' results.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(waitFor(() -> done.getCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 10001 signs in and blocks 10003 from 10003's name card, which is returned. */
    private static Common_NameCard blockedFromCard() {
        login("10001");
        Common_NameCard card = Robolectric.buildActivity(Common_NameCard.class, new Intent().putExtra("friendid", "10003")).setup().get();
        // Waiting for the block item and then draining means the card has finished loading before
        // the block, so the success toast awaited belongs to the block.
        assertTrue(waitFor(() -> menuItem(card, R.id.action_block)));
        drainRequests();
        shadowOf(card).clickMenuItem(R.id.action_block);
        assertTrue(waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())));
        return card;
    }

    private static NGO_BlackList blackList() {
        // Opens account settings and follows its blacklist entry; next asserts that the blacklist
        // screen was the one started.
        NGO_Account_Setting setting = Robolectric.buildActivity(NGO_Account_Setting.class).setup().get();
        setting.findViewById(R.id.nas_blacklist_layout).performClick();
        return next(setting, NGO_BlackList.class);
    }

    /** The blacklist, opened from account settings, once it lists its one blocked user. */
    private static android.widget.ExpandableListView blackListOfOne() {
        android.widget.ExpandableListView lv = (android.widget.ExpandableListView) blackList().findViewById(R.id.ngo_select_list_listView);
        // Group 0 must hold exactly one child, the user that blockedFromCard blocked.
        assertTrue(waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getChildrenCount(0) == 1));
        return lv;
    }

    @Test
    public void blacklistListedAndRemoved() {
        blockedFromCard();
        android.widget.ExpandableListView lv = blackListOfOne();
        View child = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
        // The child view built from the adapter shows 10003's name, and its action button sends
        // the removal.
        assertEquals("王五", text(child, R.id.name));
        child.findViewById(R.id.actionButton).performClick();
        assertTrue(waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast())));
        NGO_BlackList again = blackList();
        // After the removal, a reopened blacklist given a second to load has either no adapter or
        // no groups.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.ExpandableListView lv2 = (android.widget.ExpandableListView) again.findViewById(R.id.ngo_select_list_listView);
        assertTrue(lv2.getExpandableListAdapter() == null || lv2.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void blacklistRemovalWithoutServerShowsFailure() {
        blockedFromCard();
        android.widget.ExpandableListView lv = blackListOfOne();
        // With the server stopped, the removal request fails, and the failure toast is what the
        // test awaits.
        server.stop();
        lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv).findViewById(R.id.actionButton).performClick();
        assertTrue(waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void blackRoomListedOpenedAndGoneOnceLetOut() {
        login("10001");
        Common_NameCard card = Robolectric.buildActivity(Common_NameCard.class, new Intent().putExtra("friendid", "10003")).setup().get();
        // The black-room button on 10003's card adds that user. The blocked-users screen is then
        // built from the intent the card started and kept as a controller so its lifecycle can be
        // driven.
        click(card.findViewById(R.id.card_btn_blacklist));
        assertTrue(waitFor(() -> "已经抓到黑房了！！！".equals(ShadowToast.getTextOfLatestToast())));
        click(card.findViewById(R.id.card_btn_blocked_users));
        org.robolectric.android.controller.ActivityController<Common_Blocked_Users> blocked =
                Robolectric.buildActivity(Common_Blocked_Users.class, shadowOf(card).getNextStartedActivity()).setup();
        ListView lv = list(blocked.get(), R.id.listView1);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        View user = row(lv, 0);
        assertEquals("王五", text(user, R.id.nearpeople_adapter_name));
        click(user);
        // The screen is paused before the card opens and resumed after the user is let out, as
        // leaving and returning would do; after the resume, the list is polled until it has no
        // rows.
        blocked.pause();
        Common_NameCard opened = next(blocked.get(), Common_NameCard.class);
        assertEquals("10003", opened.getIntent().getStringExtra("friendid"));
        click(opened.findViewById(R.id.card_btn_blow_wind));
        assertTrue(waitFor(() -> "放风了放风了！！".equals(ShadowToast.getTextOfLatestToast())));
        blocked.resume();
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 0));
    }

    private static void push(Activity a, int action, String key, Object value) {
        // Broadcasts the push action string with the given action code. A String value goes as a
        // string extra and any other value is cast to byte[], so other types throw
        // ClassCastException.
        Intent i = new Intent("com.igexin.sdk.action.yue").putExtra("action", action);
        if (value instanceof String) i.putExtra(key, (String) value); else i.putExtra(key, (byte[]) value);
        a.sendBroadcast(i);
    }

    private static android.app.NotificationManager notices(Activity a) {
        return (android.app.NotificationManager) a.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessageFetchedStoredAndNotified() {
        NGO_Launch launch = login("10001");
        // The broadcast carrying a client id is stored as the device token; idling delivers it
        // before the preferences are read.
        push(launch, 10002, "clientid", "cid-10001");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cid-10001", SharePreferenceUtil.getInstance(launch).getString("DEVICETOKEN", launch));
        // A JSON payload sent as bytes yields one notification titled with the sender's name, a
        // content intent aimed at the launch screen and one stored row of that message type.
        push(launch, 10001, "payload", "{\"type\":\"friendMessage\",\"name\":\"李四\",\"Message\":\"周末一起去博览会吗？\"}".getBytes());
        assertTrue(waitFor(() -> shadowOf(notices(launch)).size() == 1));
        android.app.Notification n = shadowOf(notices(launch)).getAllNotifications().get(0);
        assertEquals("李四", n.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(NGO_Launch.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, new Select().from(Results.class).where("messageType=?", "friendMessage").execute().size());
        // After the service is created and given a start command, the test waits until
        // Config.separator contains the account's avatar text.
        Robolectric.buildService(BaseService.class).create().startCommand(0, 1);
        assertTrue(waitFor(() -> Config.separator.contains("#avatar/10001")));
    }

    @Test
    public void malformedPushPayloadShowsNothing() {
        NGO_Launch launch = login("10001");
        // A payload that is not JSON produces no notification, even after a second of idling.
        push(launch, 10001, "payload", "not json".getBytes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, shadowOf(notices(launch)).size());
    }

    private static File jpeg(File f) {
        // Writes an 8×8 RGB JPEG with ImageIO, which is black because a new BufferedImage is all
        // zeros, creating parent folders first, and returns the same file. An IOException becomes
        // an AssertionError, so the test fails at this point.
        try {
            f.getParentFile().mkdirs();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
            return f;
        } catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    @Test
    public void privateMessagesListedReadAndSent() {
        login("10002");   // 李四 writes again: 私信 shows the newer message
        Common_Message_Detail from = Robolectric.buildActivity(Common_Message_Detail.class,
                new Intent().putExtra("title", "张三").putExtra("friend", "10001")).setup().get();
        ((EditText) from.findViewById(R.id.et_content)).setText("周六上午十点见");
        from.findViewById(R.id.btn_content_send).performClick();
        // The send counts as done once the chat list holds two messages.
        assertTrue(waitFor(() -> list(from, R.id.lv_asks_ask).getAdapter().getCount() == 2));
        YueMain main = main(login("10001"), R.id.rb_tab_3);
        ListView sms = (ListView) page(main, Fragment_SMS.class).getView().findViewById(R.id.list_content);
        assertTrue(waitFor(() -> sms.getAdapter() != null && sms.getAdapter().getCount() > 1));
        // On 10001's message page, row 0 shows the newest text. Opening it lists the same two
        // messages, and sending the reply makes three.
        assertEquals("周六上午十点见", text(row(sms, 0), R.id.id_friend_messages_tv_messagecontent));
        sms.getAdapter().getView(0, null, sms).performClick();
        Common_Message_Detail chat = next(main, Common_Message_Detail.class);
        ListView lv = list(chat, R.id.lv_asks_ask);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
        ((EditText) chat.findViewById(R.id.et_content)).setText("好的，周六见");
        chat.findViewById(R.id.btn_content_send).performClick();
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 3));
        // A chat screen rebuilt from the same intent loads three messages, so the reply was
        // stored, not only shown.
        Common_Message_Detail again = Robolectric.buildActivity(Common_Message_Detail.class, chat.getIntent()).setup().get();
        assertTrue(waitFor(() -> list(again, R.id.lv_asks_ask).getAdapter().getCount() == 3));
        Fragment_SMS page = page(main, Fragment_SMS.class);   // pulled down: both messages stay read, the newest shown
        com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout pull =
                (com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.SwipeRefreshLayout) page.getView().findViewById(R.id.swiperefresh);
        // setRefreshing(true) stands in for the pull gesture's spinner before the handler is
        // called; the wait ends when loading turns the spinner off.
        pull.setRefreshing(true);
        page.onRefresh();
        assertTrue(waitFor(() -> !pull.isRefreshing()));
        assertEquals("周六上午十点见", text(row(sms, 0), R.id.id_friend_messages_tv_messagecontent));
        // The hidden new-message badge on row 0 shows the conversation stays read after the
        // reload.
        assertEquals(View.GONE, row(sms, 0).findViewById(R.id.iv_new).getVisibility());
    }

    @Test
    public void emptyPrivateMessageIsNotSent() {
        login("10001");
        Intent i = new Intent().putExtra("title", "李四").putExtra("friend", "10002");
        Common_Message_Detail chat = Robolectric.buildActivity(Common_Message_Detail.class, i).setup().get();
        ListView lv = list(chat, R.id.lv_asks_ask);
        // One message is loaded first; an empty send only shows a toast and leaves the count at
        // one.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
        chat.findViewById(R.id.btn_content_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lv.getAdapter().getCount());
    }

    private static android.widget.ExpandableListView cardList() {
        // Opens the card list from tab 4's name-card entry and waits for exactly one letter group.
        YueMain main = main(login("10001"), R.id.rb_tab_4);
        main.findViewById(R.id.rl_namecard).performClick();
        Fragment_NameCardList cards = next(main, Fragment_NameCardList.class);
        android.widget.ExpandableListView lv = (android.widget.ExpandableListView) cards.findViewById(R.id.expandablelist);
        assertTrue(waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1));
        return lv;
    }

    @Test
    public void cardListGroupsFriendAndOpensContactCard() {
        android.widget.ExpandableListView lv = cardList();
        android.widget.ExpandableListAdapter a = lv.getExpandableListAdapter();
        // The group header shows the letter L, and its only child is 10002, whose click opens the
        // contact card with that id.
        assertEquals("L", text(a.getGroupView(0, true, null, lv), R.id.name));
        View child = a.getChildView(0, 0, true, null, lv);
        assertEquals("李四", text(child, R.id.name));
        child.performClick();
        Common_ContactCard card = next((Activity) lv.getContext(), Common_ContactCard.class);
        assertEquals("10002", card.getIntent().getStringExtra("friendid"));
        // The contact card fills in the phone and email once its load replies. The phone icon
        // starts an intent whose data is a tel: URI of that number.
        assertTrue(waitFor(() -> text(card.getWindow().getDecorView(), R.id.social_shop_service_app_text_phone).equals("13800000002")));
        assertEquals("lisi@example.com", text(card.getWindow().getDecorView(), R.id.social_shop_service_app_text_email));
        card.findViewById(R.id.social_shop_service_app_text_phone_icon).performClick();
        assertEquals("tel:13800000002", shadowOf(card).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactCardDeleteConfirmedBeforeItLoadsKeepsTheCard() {
        login("10001");   // 李四's card, not stored here: friend is null until its load replies
        // The latch task occupies SERIAL_EXECUTOR, so the card's load cannot start until countDown
        // runs, and the report confirmation is clicked while the card has no friend data yet.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {   // the card's load waits behind this (requests run one after another)
            try { held.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        });
        Common_ContactCard card;
        try {
            card = Robolectric.buildActivity(Common_ContactCard.class,
                    new Intent().putExtra("friendid", "10002").putExtra("friendType", "1")).setup().get();
            shadowOf(card).clickMenuItem(R.id.action_report);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();   // crashed: friend null
        } finally {
            // countDown sits in finally, so a failure inside the try still frees the executor for
            // the card's load and for later work.
            held.countDown();
        }
        // Once released, the load completes, the card fills in and the screen stays open.
        assertTrue(waitFor(() -> text(card.getWindow().getDecorView(), R.id.social_shop_service_app_text_phone).equals("13800000002")));
        assertFalse(card.isFinishing());
    }

    @Test
    public void touchingALetterWithoutCardsKeepsTheList() {
        android.widget.ExpandableListView lv = cardList();
        View bar = ((Activity) lv.getContext()).findViewById(R.id.assort);
        // The bar is split into 27 equal bands, and the touch lands halfway through the band at
        // index 25; for example, a height of 270 gives z = 255, between 250 and 260. The popup
        // then shows Z.
        float z = bar.getHeight() * 25.5f / 27;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, z, 0));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Z", text(popup.getContentView(), R.id.namecard_letter_text));
        // No card sits under Z, so the list neither scrolls nor collapses its group, and lifting
        // the finger hides the letter popup.
        assertEquals(0, lv.getFirstVisiblePosition());
        assertTrue(lv.isGroupExpanded(0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, z, 0));
        assertFalse(popup.isShowing());
    }
}
