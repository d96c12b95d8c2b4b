/*
 * Drives buying tickets, the ticket list with reminders and deletion, event invitations, invite
 * codes and the wallet through real activities against the Server from ServerTest. Its helpers
 * differ from the settings tests: next() waits on one activity's own queue of started intents,
 * open() forces the intent's target class, and toast() waits for any toast before reading it. Most
 * tests log in first, then reach each screen by following the intent started by the one before.
 * The expectations rely on each account's data on the server: 10001 follows event 2001 and has a
 * balance of 500, 10002 has two bills and 150, 10003 lacks the balance to invite.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.view.common.Common_Gift_and_Ticket;
import com.lorrodor.apps.yue.view.common.Common_Pay_Success;
import com.lorrodor.apps.yue.view.common.Event_People;
import com.lorrodor.apps.yue.view.common.PayForInvite;
import com.lorrodor.apps.yue.view.common.Pay_Charge;
import com.lorrodor.apps.yue.view.main.Fragment_Me;
import com.lorrodor.apps.yue.view.main.Fragment_MyChange;
import com.lorrodor.apps.yue.view.main.Fragment_MyTicket;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.myticket6.NGO_EffectiveTicket;
import com.lorrodor.apps.yue.view.myticket6.NGO_OverdueTicket;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Ticket_Get1;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Ticket_Pay2;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Ticket_PaySuccess3;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Invite_Code;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tickets, date invitations and the wallet against the replacement server (payments stay unpaid). */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest extends ServerTest {
    /**
     * The application context, used for database queries, strings and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetTicketsChanged() {
        Global.ticketsChanged = false;   // app statics outlive a test under Robolectric
    }

    /**
     * Peeking first lets the wait leave the intent in the queue; it is taken only once present.
     * Fails the test if the activity starts nothing within waitFor's limit.
     */
    static Intent next(Activity a) {
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setClass replaces any component, so an intent taken from an earlier screen or a bare new
        // Intent() opens exactly class c; the intent passed in is changed in place.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static String toast() {
        // Waits until some toast exists, then returns the latest; a toast shown earlier in the
        // same test satisfies the wait at once.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    private void login(String account) {
        DataBaseHelper.initTables(app);   // as NGO_Launch does at the start
        // A bare intent opens the login screen with no extras.
        NGO_Login login = open(NGO_Login.class, new Intent());
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        // The login screen finishing is the only sign of success checked.
        assertTrue(waitFor(login::isFinishing));
    }

    private static NGO_Activity_Home eventHome() {
        // Event "2001"; the wait ends once that event's exhibit data is saved in the database,
        // which follows the server's reply.
        NGO_Activity_Home home = open(NGO_Activity_Home.class, new Intent().putExtra("eventid", "2001"));
        assertTrue(waitFor(() -> DataBaseHelper.hasExhibitHome(home, "2001")));
        return home;
    }

    private NGO_Package_Ticket_Get1 ticketForm() {
        login("10001");
        NGO_Activity_Home home = eventHome();
        // The ticket step appears only after the event data loads, so clicking before the wait
        // would hit a hidden view.
        assertTrue(waitFor(() -> home.findViewById(R.id.step_to_ticket).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, home.findViewById(R.id.step_to_ticket).getVisibility());
        home.findViewById(R.id.step_to_ticket).performClick();
        NGO_Package_Ticket_Get1 get1 = open(NGO_Package_Ticket_Get1.class, next(home));
        LinearLayout form = (LinearLayout) get1.findViewById(R.id.updateticket_information_ly_parent);
        // The form's fields are built from the server's data; child 0 holds the name and child 1
        // the phone, as the tests below read them.
        assertTrue(waitFor(() -> form.getChildCount() == 2));
        return get1;
    }

    private static void clickListItem(Dialog d, int position) {
        ListView list = (ListView) d.findViewById(R.id.w_list);
        // Clicks a row by position with no view and the position as id, which is enough for
        // listeners that use only the position.
        list.performItemClick(null, position, position);
    }

    private static YueMain meTab() {
        // A bare intent, so YueMain gets no first_in extra.
        YueMain main = open(YueMain.class, new Intent());
        ((RadioButton) main.findViewById(R.id.rb_tab_4)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void buyTicket() {
        NGO_Package_Ticket_Get1 get1 = ticketForm();
        LinearLayout form = (LinearLayout) get1.findViewById(R.id.updateticket_information_ly_parent);
        // The phone is filled in from the logged-in user's data.
        assertEquals("13800000001", ((EditText) form.getChildAt(1)).getText().toString());
        get1.findViewById(R.id.updateticketrelayselect).performClick();
        // Picks the first entry in the selection dialog before applying.
        clickListItem(ShadowDialog.getLatestDialog(), 0);
        get1.findViewById(R.id.updateticket_apply).performClick();
        Intent toPay = next(get1);
        // The pay screen receives the name and phone as extras.
        assertEquals("张三", toPay.getStringExtra("username"));
        assertEquals("13800000001", toPay.getStringExtra("phoneNum"));

        // Baifubao: the order is made on the server and its unpaid page opens
        NGO_Package_Ticket_Pay2 bfb = open(NGO_Package_Ticket_Pay2.class, new Intent(toPay));
        bfb.findViewById(R.id.bfbLayout).performClick();
        bfb.findViewById(R.id.submit_button).performClick();
        WebView web = (WebView) bfb.findViewById(R.id.webview);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        // The page must be the server's BFBPayOrder.do with a numeric ticketOrderId, showing the
        // order was created before the page loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(server.base() + "/ngoappserver/BFBPayOrder.do\\?.*ticketOrderId=\\d+.*"));
        assertNull(shadowOf(bfb).getNextStartedActivity());

        // Alipay: the order is made, then the payment fails and the app says so
        NGO_Package_Ticket_Pay2 alipay = open(NGO_Package_Ticket_Pay2.class, new Intent(toPay));
        alipay.findViewById(R.id.alipayLayout).performClick();
        alipay.findViewById(R.id.submit_button).performClick();
        // The failed payment is reported with the app's remote_call_failed string, and no success
        // screen opens.
        assertEquals(app.getString(R.string.remote_call_failed), toast());
        assertNull(shadowOf(alipay).getNextStartedActivity());

        // WeChat: the server's prepay order goes to WeChat (stand-in: unpaid); the screen closes, no success screen
        NGO_Package_Ticket_Pay2 wx = open(NGO_Package_Ticket_Pay2.class, new Intent(toPay));
        wx.findViewById(R.id.wechatLayout).performClick();
        wx.findViewById(R.id.submit_button).performClick();
        // The WeChat path only closes the screen.
        assertTrue(waitFor(wx::isFinishing));
        assertNull(shadowOf(wx).getNextStartedActivity());

        // a free ticket completes
        NGO_Package_Ticket_Pay2 free = open(NGO_Package_Ticket_Pay2.class, new Intent(toPay).putExtra("select_ticket_position", 1));
        free.findViewById(R.id.submit_button).performClick();
        assertEquals(NGO_Package_Ticket_PaySuccess3.class.getName(), next(free).getComponent().getClassName());
    }

    @Test
    public void ticketFormWithoutNameIsRefused() {
        NGO_Package_Ticket_Get1 get1 = ticketForm();
        LinearLayout form = (LinearLayout) get1.findViewById(R.id.updateticket_information_ly_parent);
        ((EditText) form.getChildAt(0)).setText("");
        get1.findViewById(R.id.updateticket_apply).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(get1).getNextStartedActivity());
    }

    private ListView myTickets() {
        YueMain main = meTab();
        // The gift row on the Me tab opens the gift-and-ticket screen; its pager's page 1 holds
        // Fragment_MyTicket, whose list is returned.
        main.findViewById(R.id.rl_gift).performClick();
        Common_Gift_and_Ticket gt = open(Common_Gift_and_Ticket.class, next(main));
        ((ViewPager) gt.findViewById(R.id.social_service_app_main_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : gt.getSupportFragmentManager().getFragments())
            if (f instanceof Fragment_MyTicket) return (ListView) f.getView().findViewById(R.id.list_content);
        throw new AssertionError("no ticket page");
    }

    @Test
    public void myTicketsQrReminderAndDelete() {
        NGO_Package_Ticket_Get1 get1 = ticketForm();
        get1.findViewById(R.id.updateticket_apply).performClick();
        // Buys the free ticket as buyTicket does, so the list gains a second ticket.
        NGO_Package_Ticket_Pay2 free = open(NGO_Package_Ticket_Pay2.class, next(get1).putExtra("select_ticket_position", 1));
        free.findViewById(R.id.submit_button).performClick();
        next(free);

        ListView list = myTickets();
        assertTrue(waitFor(() -> list.getCount() == 3));   // the past event's ticket, the free one, the footer
        // The list's context is the activity hosting it, whose started intents show which detail
        // screen a row opens.
        Activity host = (Activity) list.getContext();
        // Position 1 is the free ticket and position 0 the past event's ticket.
        list.performItemClick(null, 1, 1);
        NGO_EffectiveTicket valid = open(NGO_EffectiveTicket.class, next(host));
        assertEquals("免费", ((TextView) valid.findViewById(R.id.public_ticket_itemls_price)).getText().toString());
        assertTrue(((ImageView) valid.findViewById(R.id.public_emcode_qrcode2)).getDrawable() instanceof BitmapDrawable);
        valid.findViewById(R.id.activity_view_myticket_details_status_layout).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((ListView) times.findViewById(R.id.w_list)).setItemChecked(2, true);
        times.findViewById(R.id.assure).performClick();
        assertEquals("120", DataBaseHelper.queryReminds(app).get(0).gettime());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        list.performItemClick(null, 0, 0);
        NGO_OverdueTicket old = open(NGO_OverdueTicket.class, next(host));
        // The top-bar action asks to delete; confirming deletes the ticket, closes the screen,
        // sets Global.ticketsChanged and leaves one ticket in the database.
        old.findViewById(R.id.activity_mw_topbar_actionbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.assure).performClick();
        assertTrue(waitFor(old::isFinishing));
        assertTrue(Global.ticketsChanged);
        assertEquals(1, DataBaseHelper.queryTickets(app).size());
    }

    @Test
    public void deleteTicketCancelledKeepsIt() {
        login("10001");
        ListView list = myTickets();
        // One past ticket plus the footer.
        assertTrue(waitFor(() -> list.getCount() == 2));
        list.performItemClick(null, 0, 0);
        NGO_OverdueTicket old = open(NGO_OverdueTicket.class, next((Activity) list.getContext()));
        old.findViewById(R.id.activity_mw_topbar_actionbtn).performClick();
        // Closing the dialog keeps the screen open and the ticket stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(old.isFinishing());
        assertEquals(1, DataBaseHelper.queryTickets(app).size());

        // deleted on the server: the next sync drops it from the list and from the phone's database
        boolean[] deleted = {false};
        // Deletes order T8002 by calling the request class directly; the callback only signals
        // that the server answered.
        new HttpRequestList_Event(app, (result, map) -> deleted[0] = true, null).deleteTicketOrderDetail("T8002");
        assertTrue(waitFor(() -> deleted[0]));
        ListView again = myTickets();
        // A count of zero means even the footer is gone from the list.
        assertTrue(waitFor(() -> again.getCount() == 0));
        assertTrue(DataBaseHelper.queryTickets(app).isEmpty());
    }

    @Test
    public void inviteSomeoneGoingToAnEvent() {
        login("10001");
        NGO_Activity_Home home = eventHome();
        // This layout opens the list of people going to the event.
        home.findViewById(R.id.common_renqi_layout).performClick();
        Event_People people = open(Event_People.class, next(home));
        ViewPager pager = (ViewPager) people.findViewById(R.id.event_people_viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        View unfollow = people.findViewById(R.id.unfollow_layout);
        assertEquals(View.VISIBLE, unfollow.getVisibility());   // 10001 follows the event
        unfollow.performClick();
        // Unfollowing hides the layout once the server has answered.
        assertTrue(waitFor(() -> unfollow.getVisibility() == View.GONE));
        TextView status = (TextView) people.findViewById(R.id.people_invite_status);
        // Steps through the pager pages until the status reads 约么, the state in which an invite
        // can be sent.
        for (int i = 0; !status.getText().toString().equals("约么"); i++) pager.setCurrentItem(i);
        people.findViewById(R.id.people_invite_layout).performClick();
        Intent toPay = next(people);
        // The invite goes to user 10002.
        assertEquals("10002", toPay.getStringExtra("invited"));

        PayForInvite pay = open(PayForInvite.class, toPay);
        assertTrue(waitFor(() -> ((LinearLayout) pay.findViewById(R.id.price_container)).getChildCount() > 0));
        // Shows the balance the server holds for account 10001.
        assertEquals("诚意金可用余额 ¥500.0", ((TextView) pay.findViewById(R.id.balance_text)).getText().toString());
        // With a balance covering the price, paying opens Common_Pay_Success directly with from
        // set to pay and an invite order id.
        pay.findViewById(R.id.distancepopdismiss).performClick();
        Intent done = next(pay);
        assertEquals(Common_Pay_Success.class.getName(), done.getComponent().getClassName());
        assertEquals("pay", done.getStringExtra("from"));
        assertNotNull(done.getStringExtra("inviteOrderId"));
    }

    @Test
    public void inviteWithoutBalanceOpensRecharge() {
        login("10003");
        // The intent carries by hand the extras Event_People would pass.
        PayForInvite pay = open(PayForInvite.class, new Intent().putExtra("exhibitId", "2001").putExtra("exhibitName", "广州科技博览会")
                .putExtra("userName", "李四").putExtra("userIcon", "").putExtra("invited", "10002"));
        assertTrue(waitFor(() -> ((LinearLayout) pay.findViewById(R.id.price_container)).getChildCount() > 0));
        pay.findViewById(R.id.distancepopdismiss).performClick();
        // Without enough balance, paying opens the recharge screen and a toast asks the user to
        // top up.
        assertEquals(Pay_Charge.class.getName(), next(pay).getComponent().getClassName());
        assertTrue(toast().contains("请充值"));
    }

    /** Nothing in the app shows Dialog_Invite_Code; the test shows it on Fragment_Me, whose listener it is. */
    private YueMain answerInviteCode(String code) throws Exception {
        login("10001");
        YueMain main = meTab();
        Fragment_Me me = (Fragment_Me) main.getSupportFragmentManager().findFragmentById(R.id.fragment_4);
        Dialog_Invite_Code dialog = new Dialog_Invite_Code(main, R.style.dialog, me);
        // The dialog is put into Fragment_Me's private inviteDialog field by reflection, so the
        // fragment handles its confirm as it would its own dialog.
        java.lang.reflect.Field f = Fragment_Me.class.getDeclaredField("inviteDialog");
        f.setAccessible(true);
        f.set(me, dialog);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.w_input)).setText(code);
        // Confirming hands the typed code to Fragment_Me as the dialog's listener.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        return main;
    }

    @Test
    public void answerAnInviteCode() throws Exception {
        // Code "9527" is one the server accepts; it leads to paying for an invite to event 2001
        // from user 10002.
        Intent toPay = next(answerInviteCode("9527"));
        assertEquals(PayForInvite.class.getName(), toPay.getComponent().getClassName());
        assertEquals("2001", toPay.getStringExtra("exhibitId"));
        assertEquals("10002", toPay.getStringExtra("invited"));
        assertEquals("李四", toPay.getStringExtra("userName"));
    }

    @Test
    public void wrongInviteCodeIsShown() throws Exception {
        YueMain main = answerInviteCode("1234");
        // A code the server refuses gives a toast and opens no screen.
        assertEquals("邀请码无效", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void walletBillsAndUnpaidRecharge() {
        login("10002");
        YueMain main = meTab();
        main.findViewById(R.id.rl_change).performClick();
        // Fragment_MyChange is opened as an activity, from the change row on the Me tab.
        Fragment_MyChange wallet = open(Fragment_MyChange.class, next(main));
        ListView bills = (ListView) wallet.findViewById(R.id.list_content);
        // Waits for the two bills the server holds for account 10002.
        assertTrue(waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 2));
        assertEquals("￥150.0", ((TextView) wallet.findViewById(R.id.token_balance)).getText().toString());
        // Idling lets the list lay out its rows before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("余额150", ((TextView) bills.getChildAt(0).findViewById(R.id.mycharge_balance_text)).getText().toString());
        wallet.findViewById(R.id.btn_charge).performClick();
        Pay_Charge charge = open(Pay_Charge.class, next(wallet));
        ((EditText) charge.findViewById(R.id.charge_money)).setText("100");
        charge.findViewById(R.id.charge_submit).performClick();
        // The recharge of 100 stays unpaid, so the app reports 未支付 and opens no next screen.
        assertEquals("未支付", toast());
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void rechargeWithoutAmountIsRefused() {
        login("10002");
        Pay_Charge charge = open(Pay_Charge.class, new Intent());
        charge.findViewById(R.id.charge_submit).performClick();
        // An empty amount is refused with a toast.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
    }
}
