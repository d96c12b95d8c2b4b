/*
 * Robolectric tests that drive the event screens end to end against the inherited `server`, from
 * the event home through package download, roles, schedule reminders and the package sections.
 * Most tests call start() first, then reach screens through helpers: home() opens an event's home,
 * openSection() taps one item of its package panel, and remind() sets a schedule reminder. The
 * tests share the main looper, which idle() advances after each tap, along with the database read
 * through DataBaseHelper, the AlarmManager shadow, and the latest dialog and toast kept by
 * ShadowDialog and ShadowToast. The AsyncTask executor is replaced before each test, so a request
 * runs inline at the moment it is started.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data_model.Exhibit_Home_Mode;
import com.baidu.mapapi.map.MapView;
import com.lorrodor.apps.yue.view.common.Common_Activity_Info_Detail;
import com.lorrodor.apps.yue.view.common.Common_AlarmAlert;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view.common.Common_Sponsor_Message;
import com.lorrodor.apps.yue.view.common.Event_People;
import com.lorrodor.apps.yue.view.common.Common_Package_Map;
import com.lorrodor.apps.yue.view.common.Common_Package_Map_Two;
import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.service.Download_service;
import com.lorrodor.apps.yue.view.yun2.NGO_Downloaded_Package;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_CustomOne;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Guests;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Join_Company;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Media;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_News;
import com.lorrodor.apps.yue.view.yun2.NGO_UnDownload_Package;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Schedule;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_More;
import com.lorrodor.apps.yue.view.yun2.NGO_Subject_Center;
import com.lorrodor.apps.yue.view.yun2.NGO_Subject_Organization;
import com.lorrodor.apps.yue.view.yun2.NGO_TuCao_Subject;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Share;
import com.lorrodor.apps.yue.viewhelper.mywidget.UpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Event home, package download with a role, schedule and reminders, other sections. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest extends ServerTest {

    /**
     * Runs before each test, so every test begins with the inline executor even after
     * legacyPackageDownloadsOpensAndUpdates swaps in its own. With Runnable::run, a task's
     * background work runs on the calling thread during execute(), while its result is still
     * posted to the main looper.
     */
    @Before
    public void runRequestsInOrder() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);   // requests in order, answered by the next idle
    }

    /**
     * Moves the paused main looper's clock forward one second, running posted messages and any
     * delayed ones that fall due within that second. Work delayed by more than a second stays
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The program's start: NGO_Launch sets up the database and opens YueMain. */
    private static Intent start() {
        // setup() takes the activity through create, start and resume before the launch delay is
        // idled away.
        NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class).setup().get();
        // Idles three seconds instead of idle()'s one, so work NGO_Launch posts with a longer
        // delay also runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Returns null if NGO_Launch started nothing. reminders() builds YueMain from this intent.
        return shadowOf(launch).getNextStartedActivity();
    }

    private static void login() {
        login("10001");
    }

    /**
     * Every account in these tests signs in with the same password "123456". The assertion after
     * idle() treats the login screen finishing as proof that the sign-in reply was accepted.
     */
    private static void login(String account) {
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        idle();
        assertTrue(login.isFinishing());
    }

    /**
     * Idles after setup so the event's reply is already drawn when the caller reads views.
     */
    private static NGO_Activity_Home home(String id) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NGO_Activity_Home.class).putExtra("eventid", id);
        NGO_Activity_Home a = Robolectric.buildActivity(NGO_Activity_Home.class, it).setup().get();
        idle();
        return a;
    }

    /**
     * Looks up a panel entry by its tag, such as "guest", "notice", "media", "schedual" or
     * "exhibitor". It returns null when the panel has no entry with that tag, and the caller's
     * click then throws.
     */
    private static View panelItem(NGO_Activity_Home a, String tag) {
        return ((LinearLayout) a.findViewById(R.id.new_people_linearlayout)).findViewWithTag(tag);
    }

    /** Event home, its package panel (one role: no choice), then the section tapped: the intent it starts. */
    private static Intent openSection(String eventId, String tag) {
        // Only suits events where tapping common_check_dht shows the panel without a role dialog,
        // as event 2001 does. Event 2002 goes through choosePasswordRole instead.
        NGO_Activity_Home a = home(eventId);
        a.findViewById(R.id.common_check_dht).performClick();
        idle();
        panelItem(a, tag).performClick();
        idle();
        // Null when the tap started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /**
     * Null if no toast has been shown in this test, because Robolectric clears toasts between
     * tests.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eventHomeShowsCachesRatesFollowsDeclaresAndLinks() {
        start();
        login();
        NGO_Activity_Home a = home("2001");
        assertEquals("广州科技博览会", ((TextView) a.findViewById(R.id.exhibit_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.wozhunle).getVisibility());
        // The home reply is cached in the database under the event id. The checks expect the venue
        // text inside the cached JSON and version "1".
        Exhibit_Home_Mode cached = DataBaseHelper.queryExhibitHome(a, "2001");
        assertTrue(cached.getcommonjson().contains("广州会展中心"));
        assertEquals("1", cached.getversionid());

        // wozhunle and guanzhu toggle the want-to-go declaration. The first tap withdraws it and
        // shows guanzhu; the second tap declares it again.
        a.findViewById(R.id.wozhunle).performClick();
        idle();
        assertEquals("不想去了", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.guanzhu).getVisibility());
        a.findViewById(R.id.guanzhu).performClick();
        idle();
        assertEquals("我想去", toast());

        a.findViewById(R.id.rating_layout).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.w_rating)).setRating(4);
        // The rating dialog sends the star value only on confirm. The toast confirms the server
        // accepted it.
        click(rating, R.id.dialog_confirm);
        assertEquals("评星成功", toast());

        a.findViewById(R.id.discuss_btn).performClick();
        Dialog say = ShadowDialog.getLatestDialog();
        ((EditText) say.findViewById(R.id.w_input)).setText("一定要去");
        click(say, R.id.w_send);
        assertEquals("发送成功", toast());

        // The share item opens a Dialog_Share rather than starting an activity, so it is checked
        // through ShadowDialog.
        shadowOf(a).clickMenuItem(R.id.item_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Share);

        // Paired by index with screens below: a tap on links[i] must start screens[i]. Both arrays
        // have to keep the same length and order.
        int[] links = {R.id.common_center_layout, R.id.organization_logo, R.id.common_renqi_layout, R.id.discuss_layout,
                R.id.all_count_layout, R.id.sponsor_message_btn, R.id.common_zhankai, R.id.auto_redirect};
        Class<?>[] screens = {NGO_Subject_Center.class, NGO_Subject_Organization.class, Event_People.class, NGO_TuCao_Subject.class,
                Common_Picture_Grid.class, Common_Sponsor_Message.class, NGO_Package_More.class, Common_Activity_Info_Detail.class};
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each target screen is passed its id under its own extra key, so any one of these
            // five keys satisfies the check.
            assertTrue(next.getStringExtra("eventid") != null || next.getStringExtra("exhibitId") != null
                    || next.getStringExtra("centerId") != null || next.getStringExtra("organizationNo") != null
                    || next.getStringExtra("t_content") != null);
        }

        // a second rating (3 beside 4): the package page draws the average rounded, 4 stars
        login("10002");
        // A second account on the same event, so the package page averages two users' ratings.
        NGO_Activity_Home b = home("2001");
        b.findViewById(R.id.rating_layout).performClick();
        rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.w_rating)).setRating(3);
        click(rating, R.id.dialog_confirm);
        NGO_UnDownload_Package u = Robolectric.buildActivity(NGO_UnDownload_Package.class,
                new Intent(b, NGO_UnDownload_Package.class).putExtra("eventid", "2001")).setup().get();
        idle();
        // (4 + 3) / 2 = 3.5 rounds to 4: star four is filled and star five is empty.
        assertEquals(R.drawable.star, shadowOf(u.findViewById(R.id.top_layout_star4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.star_empty, shadowOf(u.findViewById(R.id.top_layout_star5).getBackground()).getCreatedFromResId());

        // 10002 rates again on the package page, two stars: 2 beside 4 draws 3 stars
        ((CheckBox) u.findViewById(R.id.cb2)).setChecked(true);
        // Checking cb2 picks two stars on this page. Submitting is awaited with waitFor until the
        // success toast shows.
        u.findViewById(R.id.bottom_tijiao).performClick();
        assertTrue(waitFor(() -> "评星成功".equals(toast())));
        // A fresh page is built so the average is read again from the server. (4 + 2) / 2 = 3, so
        // star three is filled and star four empty.
        u = Robolectric.buildActivity(NGO_UnDownload_Package.class,
                new Intent(b, NGO_UnDownload_Package.class).putExtra("eventid", "2001")).setup().get();
        idle();
        assertEquals(R.drawable.star, shadowOf(u.findViewById(R.id.top_layout_star3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.star_empty, shadowOf(u.findViewById(R.id.top_layout_star4).getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyDeclarationIsNotSent() {
        start();
        login();
        NGO_Activity_Home a = home("2001");
        a.findViewById(R.id.discuss_btn).performClick();
        Dialog say = ShadowDialog.getLatestDialog();
        // Send with the input left empty.
        click(say, R.id.w_send);
        assertTrue(say.isShowing());
        // Null means no toast at all in this test, so start(), login() and home() must not show
        // one either.
        assertNull(toast());
    }

    /**
     * Event 2002 offers a role choice. w_option2 picks the second role, which asks for a password;
     * click() idles after each tap, so the reply has arrived when this returns.
     */
    private static NGO_Activity_Home choosePasswordRole(String password) {
        NGO_Activity_Home a = home("2002");
        a.findViewById(R.id.common_check_dht).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.w_option2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.w_input)).setText(password);
        click(dialog, R.id.dialog_confirm);
        return a;
    }

    @Test
    public void packageDownloadsWithRolePasswordAndOpensSection() {
        start();
        NGO_Activity_Home a = choosePasswordRole("vip2002");
        panelItem(a, "guest").performClick();
        idle();
        // The downloaded section is stored under event, section and role id "2", and the event's
        // chosen role is recorded as "2".
        assertTrue(DataBaseHelper.hasExhibit(a, "2002", "guest", "2"));
        assertEquals("2", DataBaseHelper.queryRoleId(a, "2002"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NGO_Package_Guests.class.getName(), next.getComponent().getClassName());
        NGO_Package_Guests guests = Robolectric.buildActivity(NGO_Package_Guests.class, next).setup().get();
        assertEquals(1, ((ListView) guests.findViewById(R.id.case_list)).getAdapter().getCount());

        // two sections of another event (its role written, then updated) leave this event's role as it was
        openSection("2001", "notice");
        openSection("2001", "media");
        // Event 2001, which has a single role, records role "0". Role ids are stored per event, so
        // 2002 keeps its "2".
        assertEquals("0", DataBaseHelper.queryRoleId(a, "2001"));
        assertEquals("2", DataBaseHelper.queryRoleId(a, "2002"));
    }

    @Test
    public void wrongRolePasswordIsRefused() {
        start();
        NGO_Activity_Home a = choosePasswordRole("guess");
        assertEquals("密码不正确", toast());
        // A refused password leaves the package panel with no entries.
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.new_people_linearlayout)).getChildCount());
    }

    @Test
    public void downloadedPackageRoleSwitchChecksTheChosenRolesPassword() {
        start();
        // Event 2002's package page, built directly without start() logging anyone in. ll_bottom
        // opens the role dialog, and w_option1 takes the first role with no password asked.
        NGO_UnDownload_Package u = Robolectric.buildActivity(NGO_UnDownload_Package.class,
                new Intent(RuntimeEnvironment.getApplication(), NGO_UnDownload_Package.class).putExtra("eventid", "2002")).setup().get();
        idle();
        u.findViewById(R.id.ll_bottom).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.w_option1);
        NGO_Downloaded_Package d = Robolectric.buildActivity(NGO_Downloaded_Package.class, shadowOf(u).getNextStartedActivity()).setup().get();
        idle();
        // The empty password comes first, so its refusal is checked before the right one starts
        // the download service. The loop reopens the role dialog through tv_change_id each time.
        for (String password : new String[] {"", "vip2002"}) {
            d.findViewById(R.id.tv_change_id).performClick();
            click(ShadowDialog.getLatestDialog(), R.id.w_option2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.w_input)).setText(password);
            click(dialog, R.id.dialog_confirm);
            if (password.isEmpty()) {
                assertEquals("密码不正确", toast());
                assertNull(shadowOf(d).getNextStartedService());
            }
        }
        // Only the accepted switch started a service, and it carries the chosen role id.
        assertEquals("2", shadowOf(d).getNextStartedService().getStringExtra("exhibitRoleId"));
    }

    /** The schedule of event 2001, on its second day tab: the list of that day. */
    private static ListView secondDay(NGO_Package_Schedule s) {
        // Event 2001's schedule must have exactly two day tabs.
        RadioGroup tabs = (RadioGroup) s.findViewById(R.id.radiogroup);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        idle();
        // Assumes fragment index 1 holds the page of the second tab.
        View page = s.getSupportFragmentManager().getFragments().get(1).getView();
        ListView list = (ListView) page.findViewById(R.id.package_acinfo_listView1);
        // populateItems lays out the rows so getChildAt returns views.
        shadowOf(list).populateItems();
        return list;
    }

    /** Sets a reminder with the given lead-time choice for the future schedule item. */
    private static NGO_Package_Schedule remind(int choice) {
        // The choice indexes the lead-time list. In these tests 0 sets no reminder or cancels one,
        // 1 gives 15 minutes and 2 gives 60 minutes.
        NGO_Package_Schedule s = Robolectric.buildActivity(NGO_Package_Schedule.class, openSection("2001", "schedual")).setup().get();
        secondDay(s).getChildAt(0).findViewById(R.id.clock_but).performClick();
        Dialog alarm = ShadowDialog.getLatestDialog();
        ((ListView) alarm.findViewById(R.id.w_list)).setItemChecked(choice, true);
        click(alarm, R.id.assure);
        return s;
    }

    private static ShadowAlarmManager alarms() {
        // Robolectric's shadow of the application's AlarmManager, read for alarms the app
        // scheduled.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void scheduleTabsCommentCountAndReminderAlarm() {
        start();
        NGO_Package_Schedule s = remind(1);
        assertEquals("设置成功", toast());
        assertEquals("闭幕晚会", DataBaseHelper.queryReminds(s).get(0).getname());
        // getNextScheduledAlarm removes the alarm it returns from the shadow's list.
        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        // The trigger is 4102300800000 minus a 15-minute lead of 900000 ms, which is
        // 4102299900000.
        assertEquals(4102300800000L - 15 * 60 * 1000, next.getTriggerAtMs());
        try {
            // Fires the alarm's PendingIntent as the system would. The checked exception send()
            // declares is rethrown as an AssertionError.
            next.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
        // The alert is started through the application, not the schedule screen, so it is read
        // from the application's shadow.
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Common_AlarmAlert.class.getName(), alert.getComponent().getClassName());
        Common_AlarmAlert shown = Robolectric.buildActivity(Common_AlarmAlert.class, alert).setup().get();
        assertEquals("闭幕晚会", ((TextView) shown.findViewById(R.id.alarm_title)).getText().toString());

        // Clicks the second tab again and returns its list.
        ListView list = secondDay(s);
        list.getChildAt(0).findViewById(R.id.rl_item).performClick();
        idle();
        shadowOf(list).populateItems();
        // The comment button's label is compared exactly, surrounding spaces included.
        assertEquals("  评论  1", ((TextView) list.getChildAt(0).findViewById(R.id.bt_comment)).getText().toString());
    }

    @Test
    public void noLeadTimeSetsNoReminder() {
        start();
        NGO_Package_Schedule s = remind(0);
        assertTrue(DataBaseHelper.queryReminds(s).isEmpty());
        // Choice 0 stores no reminder and schedules no alarm.
        assertNull(alarms().getNextScheduledAlarm());
    }

    private static ExpandableListView reminders(Intent main) {
        // YueMain is built from the intent start() returned. elv_alarm lists the reminders
        // grouped, with group 0 holding the one set here.
        YueMain m = Robolectric.buildActivity(YueMain.class, main).setup().get();
        return (ExpandableListView) m.findViewById(R.id.elv_alarm);
    }

    private static Dialog tapReminder(ExpandableListView list, int choice) {
        // Flat position 1 is the row right after group 0's header, which is the reminder set by
        // remind().
        list.performItemClick(null, 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.w_list)).setItemChecked(choice, true);
        return d;
    }

    @Test
    public void myRemindersChangeAndCancel() {
        Intent main = start();
        remind(1);
        // Consumes the alarm remind() scheduled, so the next read returns the rescheduled one.
        alarms().getNextScheduledAlarm();
        ExpandableListView list = reminders(main);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // Choice 2 stores "60" and moves the trigger to 4102300800000 - 3600000 = 4102297200000.
        click(tapReminder(list, 2), R.id.assure);
        assertEquals("设置成功", toast());
        assertEquals("60", DataBaseHelper.queryReminds(list.getContext()).get(0).gettime());
        assertEquals(4102300800000L - 60 * 60 * 1000, alarms().getNextScheduledAlarm().getTriggerAtMs());

        // Choice 0 on an existing reminder cancels it, deleting the row and the alarm.
        click(tapReminder(list, 0), R.id.assure);
        assertEquals("取消成功", toast());
        assertTrue(DataBaseHelper.queryReminds(list.getContext()).isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void closingTheReminderDialogChangesNothing() {
        Intent main = start();
        remind(1);
        ExpandableListView list = reminders(main);
        // Closing with close instead of assure keeps the stored "15" and the scheduled alarm.
        click(tapReminder(list, 0), R.id.close);
        assertEquals("15", DataBaseHelper.queryReminds(list.getContext()).get(0).gettime());
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void legacyPackageDownloadsOpensAndUpdates() {
        start();
        // Event 2004 is passed its logo as a path under server.filePath().
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NGO_UnDownload_Package.class)
                .putExtra("eventid", "2004").putExtra("logo", server.filePath() + "e2004_s.jpg");
        NGO_UnDownload_Package u = Robolectric.buildActivity(NGO_UnDownload_Package.class, it).setup().get();
        idle();
        // For this event, ll_bottom downloads at once with no role dialog and stores the notice
        // section under role "0".
        u.findViewById(R.id.ll_bottom).performClick();
        idle();
        assertTrue(DataBaseHelper.hasExhibit(u, "2004", "notice", "0"));
        Intent next = shadowOf(u).getNextStartedActivity();
        NGO_Downloaded_Package d = Robolectric.buildActivity(NGO_Downloaded_Package.class, next).setup().get();
        idle();
        GridView grid = (GridView) d.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());

        shadowOf(d).clickMenuItem(R.id.menu_update);
        click(ShadowDialog.getLatestDialog(), R.id.c_yes);
        Intent update = shadowOf(d).getNextStartedService();
        assertEquals(Download_service.class.getName(), update.getComponent().getClassName());
        // create() alone does not run onStartCommand, so the test calls it directly to read its
        // return value.
        ServiceController<Download_service> service = Robolectric.buildService(Download_service.class, update).create();
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(update, 0, 1));   // not restarted without its intent
        // Destroying the service and then idling lets its finished update be stored and its toast
        // shown.
        service.destroy();
        idle();
        // After the update, the stored notice section holds the server's "notices" content.
        assertTrue(DataBaseHelper.queryExhibit(d, "2004", "notice", "0").getvalue().contains("notices"));
        assertEquals("更新成功", toast());
        grid.performItemClick(null, 0, 0);
        assertEquals(NGO_Package_News.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // the server lost after the package's items are listed, then before: each update still ends (it hung)
        for (int i = 0; i < 2; i++) {
            shadowOf(d).clickMenuItem(R.id.menu_update);
            click(ShadowDialog.getLatestDialog(), R.id.c_yes);
            // Each request runs and then stops the server. On the first pass only the first
            // request is answered; on the second pass the server is already stopped before the
            // update starts.
            ShadowPausedAsyncTask.overrideExecutor(request -> { request.run(); server.stop(); });
            // startCommand runs onStartCommand with the started intent.
            ServiceController<Download_service> lost = Robolectric.buildService(Download_service.class, shadowOf(d).getNextStartedService()).create().startCommand(0, 1);
            // The service must stop itself even when its requests fail.
            assertTrue(shadowOf(lost.get()).isStoppedBySelf());
        }
    }

    private static <T extends android.app.Activity> T screen(Intent it, Class<T> screen) {
        // Fails early if the intent targets another screen.
        assertEquals(screen.getName(), it.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, it).setup().get();
        idle();
        return a;
    }

    /**
     * Counts through getAdapter(), which includes any header or footer views the list wraps.
     */
    private static int rows(Intent it, Class<? extends android.app.Activity> screen, int list) {
        return ((android.widget.AdapterView<?>) screen(it, screen).findViewById(list)).getAdapter().getCount();
    }

    /** Taps a view in the first row of a list: the intent it starts. */
    private static Intent tapRow(android.app.Activity a, ListView list, int view) {
        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount()).findViewById(view).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sectionsNewsMediaExhibitorsMapsAndCustomPages() {
        start();
        NGO_Package_News news = screen(openSection("2001", "notice"), NGO_Package_News.class);
        ListView newsList = (ListView) news.findViewById(R.id.listview);
        assertEquals(1, newsList.getAdapter().getCount());
        // The comment link of the first news row carries that item's id "n1".
        assertEquals("n1", tapRow(news, newsList, R.id.ll_comment).getStringExtra("transitId"));   // 评论
        assertEquals(1, rows(openSection("2001", "media"), NGO_Package_Media.class, R.id.listview));
        assertEquals(4, rows(openSection("2001", "exhibitor"), NGO_Package_Join_Company.class, R.id.join_company_list));

        NGO_Activity_Home h = home("2001");
        h.findViewById(R.id.common_zhankai).performClick();
        // common_zhankai opens NGO_Package_More. Its tools are reached by tag in ll_tools.
        NGO_Package_More more = screen(shadowOf(h).getNextStartedActivity(), NGO_Package_More.class);
        LinearLayout tools = (LinearLayout) more.findViewById(R.id.ll_tools);
        tools.findViewWithTag("phoneBook").performClick();
        idle();
        // The phone book tool passes the organiser number; the image wall passes the event name.
        assertEquals("501", shadowOf(more).getNextStartedActivity().getStringExtra("organizationNo"));
        tools.findViewWithTag("imageWall").performClick();
        idle();
        assertEquals("广州科技博览会", shadowOf(more).getNextStartedActivity().getStringExtra("exhibitName"));
        tools.findViewWithTag("guest").performClick();
        idle();
        NGO_Package_Guests guests = screen(shadowOf(more).getNextStartedActivity(), NGO_Package_Guests.class);
        ListView guestList = (ListView) guests.findViewById(R.id.case_list);
        // This guest list has two rows. The first is a named guest whose card opens with friendid
        // "10002".
        assertEquals(2, guestList.getAdapter().getCount());
        assertEquals("10002", tapRow(guests, guestList, R.id.v0_p_a_article_func_layout).getStringExtra("friendid"));   // the guest's card
        // a row drawn for the unnamed guest (image full width) gets the layout's image back for a named one
        View named = guestList.getAdapter().getView(0, guestList.getAdapter().getView(1, null, guestList), guestList);
        assertEquals(guestList.getAdapter().getView(0, null, guestList).findViewById(R.id.v0_p_a_article_image).getLayoutParams().width,
                named.findViewById(R.id.v0_p_a_article_image).getLayoutParams().width);
        h.findViewById(R.id.common_center_layout02).performClick();
        ActivityController<Common_Package_Map_Two> venue = Robolectric.buildActivity(Common_Package_Map_Two.class, shadowOf(h).getNextStartedActivity()).setup();
        idle();
        // The venue map draws one overlay.
        assertEquals(1, ((MapView) venue.get().findViewById(R.id.mapView)).getMap().overlays.size());
        // a second venue map opened over the first outlives the first's destroy (it lost its map and crashed on pause)
        venue.pause().stop();
        h.findViewById(R.id.common_center_layout02).performClick();
        ActivityController<Common_Package_Map_Two> again = Robolectric.buildActivity(Common_Package_Map_Two.class, shadowOf(h).getNextStartedActivity()).setup();
        venue.destroy();
        again.pause();

        // the downloaded package grid lists the map and the custom pages
        NGO_UnDownload_Package u = Robolectric.buildActivity(NGO_UnDownload_Package.class,
                new Intent(h, NGO_UnDownload_Package.class).putExtra("eventid", "2001")).setup().get();
        idle();
        // Event 2001 has a single role, so ll_bottom downloads straight away and starts
        // NGO_Downloaded_Package.
        u.findViewById(R.id.ll_bottom).performClick();
        idle();
        NGO_Downloaded_Package d = Robolectric.buildActivity(NGO_Downloaded_Package.class, shadowOf(u).getNextStartedActivity()).setup().get();
        idle();
        shadowOf(d).clickMenuItem(R.id.menu_update);
        click(ShadowDialog.getLatestDialog(), R.id.c_yes);
        // The update runs fully and is destroyed before the grid is read, so the grid lists the
        // sections it stored.
        Robolectric.buildService(Download_service.class, shadowOf(d).getNextStartedService()).create().startCommand(0, 1).destroy();
        idle();
        GridView grid = (GridView) d.findViewById(R.id.grid);
        // Grid item 3 is expected to open Common_Package_Map.
        grid.performItemClick(null, 3, 0);
        Common_Package_Map map = Robolectric.buildActivity(Common_Package_Map.class, shadowOf(d).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(1, ((MapView) map.findViewById(R.id.mapView)).getMap().overlays.size());
        Intent page1 = null;
        // Walks the grid from its last item backward until an item starts an intent whose "stytle"
        // is "1". It relies on such an item existing.
        for (int i = grid.getAdapter().getCount() - 1; page1 == null || !"1".equals(page1.getStringExtra("stytle")); i--) {
            grid.performItemClick(null, i, 0);
            page1 = shadowOf(d).getNextStartedActivity();
        }
        NGO_Package_CustomOne custom = Robolectric.buildActivity(NGO_Package_CustomOne.class, page1).setup().get();
        idle();
        RadioGroup tabs = (RadioGroup) custom.findViewById(R.id.tabRadioGroup);
        assertEquals("报名", ((TextView) tabs.getChildAt(0)).getText().toString());
        // The first fragment holds the page of the first tab.
        View page = custom.getSupportFragmentManager().getFragments().get(0).getView();
        ListView customList = (ListView) page.findViewById(R.id.ngo_activity_listView);
        assertEquals(1, customList.getAdapter().getCount());
        assertEquals(Common_Comment_Detail.class.getName(),   // 评论
                tapRow(custom, customList, R.id.package_custom_fragement_item_layout_anchor).getComponent().getClassName());

        // the older section dialog lists the package's sections, custom pages by their label
        UpDialog up = Robolectric.buildActivity(UpDialog.class, new Intent(h, UpDialog.class)
                .putExtra("eventid", "2001").putExtra("exhibitRoleId", "1")).setup().get();
        idle();
        LinearLayout sections = (LinearLayout) up.findViewById(R.id.container);
        // The last entry of the section list is the custom page's label.
        assertEquals("报名表", ((TextView) sections.getChildAt(sections.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void ticketLoggedOutOffersLogin() {
        // No login here, so the ticket tool asks first. Confirming the dialog starts NGO_Login.
        start();
        NGO_Activity_Home h = home("2002");
        h.findViewById(R.id.common_zhankai).performClick();
        NGO_Package_More more = Robolectric.buildActivity(NGO_Package_More.class, shadowOf(h).getNextStartedActivity()).setup().get();
        idle();
        ((LinearLayout) more.findViewById(R.id.ll_tools)).findViewWithTag("ticket").performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        assertEquals(NGO_Login.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exhibitorWithoutAccountOpensNoCard() {
        start();
        NGO_Package_Join_Company c = Robolectric.buildActivity(NGO_Package_Join_Company.class, openSection("2001", "exhibitor")).setup().get();
        ExpandableListView list = (ExpandableListView) c.findViewById(R.id.join_company_list);
        // In the exhibitor list, flat position 1 has no account and starts nothing, while position
        // 3 opens the card of account 10003.
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(c).getNextStartedActivity());
        list.performItemClick(null, 3, 0);
        assertEquals("10003", shadowOf(c).getNextStartedActivity().getStringExtra("friendid"));
    }
}
