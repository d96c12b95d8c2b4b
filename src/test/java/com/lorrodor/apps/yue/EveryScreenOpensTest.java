/*
 * Opens every screen listed in a table of rows under Robolectric, one at a time, and collects the
 * ones that throw. Each row holds a class name relative to the app package followed by extra
 * name/value pairs, which intent turns into an Intent. open then builds and sets up the activity,
 * and settle idles the main looper so work from background threads can post back. The rows run in
 * order: the launch row opens before anyone is logged in, and a login through the login screen's
 * own fields happens just before the second row. A single assertion at the end lists every failure
 * at once.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.data_model.PictureGrid.Images;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every Activity of the manifest opens, logged in as 10001, with the extras its callers send. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest extends ServerTest {
    private static final String P = "com.lorrodor.apps.yue.";

    /** Runs background work for about ms milliseconds, idling the main looper. */
    private static void settle(int ms) throws InterruptedException {
        // Integer division sets the number of rounds, so settle(300) runs 12 rounds of 25 ms and
        // any ms below 25 runs none.
        for (int i = 0; i < ms / 25; i++) {
            Thread.sleep(25);
            // Each round runs whatever background threads have posted to the main looper since the
            // last round, so callbacks land while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Copies into a real ArrayList because intent casts list values to ArrayList, and
     * Arrays.asList alone does not return one.
     */
    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Class (relative to the app package), then extra name/value pairs, as the callers send them. */
    private static Object[][] screens() throws Exception {
        // Builds the Serializable payloads shared by several rows: events goes to the
        // downloaded-package rows and pictures to the picture browser row.
        Main_Event_Model event = new Main_Event_Model();
        event.setexhibitId("2001");
        ArrayList<Object> events = list(event), labels = list("音乐", "电影");
        // org.json accepts the unquoted keys in this literal.
        ArrayList<Object> pictures = list(new Images(new JSONObject("{imageID:3001,exhibitId:2001,sender:10002}")));
        // Short names for the extra keys that many rows repeat.
        String e = "eventid", s = "subitem", ua = "userAccount", un = "userName";
        // Every row has odd length. A value must be a String, Integer, Boolean or non-empty List,
        // or intent throws. The launch row must stay first, because the test logs in just before
        // the row at index 1.
        return new Object[][] {
            {"view.main.NGO_Launch"}, // first, as the app starts: it sets up the screen size and the tables
            {"survey.SurveyActivity", e, "2001", s, "survey", "title", "问卷"},
            {"util.Dialog_Normal_Two_Activity", "message", "确定?", "type", "1"},
            {"view.common.Common_Activity_Info_Detail", "t_title", "票", "t_content", "说明"},
            {"view.common.Common_AlarmAlert", "title", "开幕式", "time", "09:00"},
            {"view.common.Common_Blocked_Users"},
            {"view.common.Common_Browser_Select"},
            {"view.common.Common_Comment_Detail", "eventID", "2001", "subMessageType", "hotel", "transitId", "0",
                "title", "酒店", un, "王五", ua, "10003"},
            {"view.common.Common_ContactCard", "friendid", "10002", "friendType", "1"},
            {"view.common.Common_Explain", "Explain_Type", 1},
            {"view.common.Common_Gift_and_Ticket", "pageindex", 3},
            {"view.common.Common_Map"},
            {"view.common.Common_Message_Detail", "title", "李四", "friend", "10002"},
            {"view.common.Common_My_Post", ua, "10001", "pageindex", 1},
            {"view.common.Common_NameCard", "friendid", "10002"},
            {"view.common.Common_Package_Map", e, "2001", s, "map"},
            {"view.common.Common_Package_Map_Two", "lat", "23.1291", "lng", "113.2644", "name", "广州会展中心"},
            {"view.common.Common_Pay_Success", "from", "pay", "inviteOrderId", "9001", "exhibitId", "2001"},
            {"view.common.Common_Picture_Browser", "position", 0, e, "2001", "picturelist", pictures, "isFocus", false},
            {"view.common.Common_Picture_Comment", e, "2001", "pictureid", "3001"},
            {"view.common.Common_Picture_Grid", e, "2001", "exhibitName", "广州科技博览会"},
            {"view.common.Common_Picture_Share", "exhibitId", "2001", "select", 2, "photoNodeID", "0", "isChoose", true},
            {"view.common.Common_QrCode_Scanner"},
            {"view.common.Common_Select_Event"},
            {"view.common.Common_Sponsor_Message", "title", "广州科技博览会", "exhibitId", "2001", "organizationNo", "501"},
            {"view.common.Common_Touch_Gallery", "position", 0, "bigImage", list("a1.jpg")},
            {"view.common.Common_Update_Information", "update_title", "名字", "update_content", "张三",
                "update_value", "name", "is_update_personal_information", true},
            {"view.common.Common_Website_Browser", "webtitle", "诚意金是什么", "url", "http://127.0.0.1/ad1"},
            {"view.common.Date_Detail", "inviteOrderId", "9001", "exhibitId", "2001", "state", "1"},
            {"view.common.Event_People", e, "2001", "exhibitName", "广州科技博览会", "exhibitTime", "2026-01-01", "isGuanzhu", true},
            {"view.common.Every_Day_Push"},
            {"view.common.PayForInvite", "exhibitId", "2001", "exhibitName", "广州科技博览会", un, "李四", "userIcon", "",
                "invited", "10002"},
            {"view.common.Pay_Charge"},
            {"view.common.System_Label", "clazz", "1", "title", "个性标签", "label", labels},
            {"view.main.Fragment_MyChange", "pageindex", 4},
            {"view.main.Fragment_NameCardList", "pageindex", 2},
            {"view.main.Main_Pass_Word"},
            {"view.main.Main_Verify_Code"},
            {"view.main.NGO_City"},
            {"view.main.NGO_FeedBack"},
            {"view.main.NGO_Notice"},
            {"view.main.NGO_Register"},
            {"view.main.NGO_Search"},
            {"view.main.NGO_Search_Result", "keywords", "科技", "title", "科技", "searchWay", "name"},
            {"view.main.NGO_Setting", "pageindex", 5},
            {"view.main.YueMain"},
            {"view.myticket6.NGO_EffectiveTicket", "ticketid", "T8002", e, "2003"},
            {"view.myticket6.NGO_OverdueTicket", "ticketid", "T8002"},
            {"view.personal1.Label_Setting_Activity", "label", "音乐,电影"},
            {"view.personal1.NGO_AboutUs"},
            {"view.personal1.NGO_Account_Setting", "pageindex", 5},
            {"view.personal1.NGO_Activity_Experience"},
            {"view.personal1.NGO_Bind_Email"},
            {"view.personal1.NGO_Bind_Email_Confirm", "email", "zhangsan@example.com", "autoCode", "888888"},
            {"view.personal1.NGO_Bind_Phone"},
            {"view.personal1.NGO_Bind_PhoneNumber", "pageindex", 1},
            {"view.personal1.NGO_Bind_Phone_Confirm", "phoneNumber", "13800000009", "autoCode", "888888",
                "authCodeNumberCount", 6},
            {"view.personal1.NGO_BlackList"},
            {"view.personal1.NGO_EditCard", "birthday", "1998-01-01", "love", "单身", "label", "", "newlablejson", "[]"},
            {"view.personal1.NGO_Login", "pageindex", 1, "slideindex", 1},
            {"view.personal1.NGO_Personal_Information"},
            {"view.yun2.NGO_Activity_Home", e, "2001", "logo", "e2001_s.jpg", "downloadposition", 0},
            {"view.yun2.NGO_Downloaded_Package", e, "2001", "dateList", events},
            {"view.yun2.NGO_List_Organization", "city", "广州"},
            {"view.yun2.NGO_Package_Contact", e, "2001", s, "phoneBook", "sponsor", "10003", "sponsorName", "王五",
                "exhibitId", "2001", "exhibitName", "广州科技博览会", "organizationNo", "501"},
            {"view.yun2.NGO_Package_CustomOne", e, "2001", s, "c1", "stytle", "1", ua, "10003", un, "王五", "title", "自定义"},
            {"view.yun2.NGO_Package_Devices", e, "2001", s, "device", ua, "10003", un, "王五", "title", "设备出租"},
            {"view.yun2.NGO_Package_Dining", e, "2001", s, "dining", ua, "10003", un, "王五", "title", "餐饮指导"},
            {"view.yun2.NGO_Package_Form", e, "2001", s, "c2", "stytle", "8", "title", "参会反馈"},
            {"view.yun2.NGO_Package_Guests", e, "2001", s, "guest", ua, "10003", un, "王五"},
            {"view.yun2.NGO_Package_Hotel", e, "2001", s, "hotel", ua, "10003", un, "王五", "title", "住宿指导"},
            {"view.yun2.NGO_Package_Join_Company", e, "2001", s, "exhibitor", ua, "10003", un, "王五"},
            {"view.yun2.NGO_Package_Media", e, "2001", s, "media", ua, "10003", un, "王五"},
            {"view.yun2.NGO_Package_More", e, "2001", "exhibitName", "广州科技博览会", "sponsor", "10003", "sponsorName", "王五"},
            {"view.yun2.NGO_Package_News", e, "2001", s, "notice", ua, "10003", un, "王五"},
            {"view.yun2.NGO_Package_Notice"},
            {"view.yun2.NGO_Package_Schedule", e, "2001", s, "schedual", ua, "10003", un, "王五", "eventname", "广州科技博览会"},
            {"view.yun2.NGO_Package_Ticket_Get1", e, "2001", s, "ticket"},
            {"view.yun2.NGO_Package_Ticket_Pay2", e, "2001", s, "ticket", "username", "张三", "phoneNum", "13800000001",
                "select_ticket_position", 0},
            {"view.yun2.NGO_Package_Ticket_PaySuccess3", e, "2001"},
            {"view.yun2.NGO_Package_Transfer", e, "2001", s, "traffic", ua, "10003", un, "王五", "title", "交通说明"},
            {"view.yun2.NGO_Package_Transit", e, "2001", s, "logistics", ua, "10003", un, "王五", "title", "物流运输"},
            {"view.yun2.NGO_Subject_Center", "lat", "23.1291", "lng", "113.2644", "centerId", "1", "centerName", "广州会展中心"},
            {"view.yun2.NGO_Subject_Organization", "organizationNo", "501", "centerName", "广州市科学技术协会"},
            {"view.yun2.NGO_Subject_Theme", "eventsSubjectId", "601", "subjectName", "科技"},
            {"view.yun2.NGO_TuCao", e, "2001"},
            {"view.yun2.NGO_TuCao_Subject", e, "2001", "title", "话题", "subMessageID", "1", "slideindex", -1},
            {"view.yun2.NGO_UnDownload_Package", e, "2001", "logo", "e2001_s.jpg", "downloadposition", 0, "dateList", events},
            {"viewhelper.mywidget.UpDialog", e, "2001", "exhibitRoleId", "1"},
        };
    }

    @SuppressWarnings("unchecked")
    private static Intent intent(Object[] row) throws ClassNotFoundException {
        // A misspelled class name throws ClassNotFoundException here, and open reports it as that
        // row's failure.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(P + row[0]));
        // Pairs start at index 1. A row with a name but no value overruns the array, which is also
        // reported through open.
        for (int k = 1; k < row.length; k += 2) {
            String n = (String) row[k];
            Object v = row[k + 1];
            // The casts to int and boolean select the primitive putExtra overloads, so the screen
            // can read them back with getIntExtra or getBooleanExtra rather than as Serializable.
            if (v instanceof String) i.putExtra(n, (String) v);
            else if (v instanceof Integer) i.putExtra(n, (int) (Integer) v);
            else if (v instanceof Boolean) i.putExtra(n, (boolean) (Boolean) v);
            else if (((List<?>) v).get(0) instanceof String) i.putStringArrayListExtra(n, (ArrayList<String>) v);
            else i.putExtra(n, (Serializable) v);
        }
        return i;
    }

    /** Opens the screen of a row; returns why it failed, or null. */
    private static String open(Object[] row) {
        try {
            // asSubclass rejects a class that is not an Activity. setup drives the activity
            // through create, start, resume and visible, so crashes in any of those callbacks land
            // in the catch.
            Activity a = Robolectric.buildActivity(Class.forName(P + row[0]).asSubclass(Activity.class), intent(row))
                    .setup().get();
            // Gives the screen's network or database work 300 ms, in 12 looper rounds, to finish
            // and post its results, so crashes in those callbacks are caught too.
            settle(300);
            // A screen that closes itself, for example on an extra it dislikes, is only printed
            // and is not counted as a failure.
            if (a.isFinishing()) System.out.println("finishes itself: " + row[0]);
            // The ticket button is clicked only on this screen, and it gets a longer 500 ms wait
            // for the section download it starts.
            if (a instanceof NGO_Activity_Home) { // as a user reaches the ticket screens: the button downloads the section
                a.findViewById(R.id.step_to_ticket).performClick();
                settle(500);
            }
            return null;
        } catch (Throwable t) {
            // Walks to the root cause, since wrappers such as RuntimeException hide the real
            // error. The self-reference check stops a loop on a throwable that names itself as its
            // cause.
            Throwable c = t;
            while (c.getCause() != null && c.getCause() != c) c = c.getCause();
            String at = "";
            // Takes the first stack frame inside the app package, so the report points at app code
            // rather than Android or Robolectric frames. If no frame matches, at stays empty.
            for (StackTraceElement f : c.getStackTrace()) if (f.getClassName().startsWith(P)) { at = " at " + f; break; }
            // Produces lines such as "view.main.NGO_City: java.lang.NullPointerException at
            // com.lorrodor.apps.yue...." with the row's class and the root cause.
            return row[0] + ": " + c + at;
        }
    }

    @Test
    public void everyActivityOpens() throws Exception {
        Object[][] rows = screens();
        // Failures are collected instead of thrown, so one broken screen does not hide the rest.
        List<String> failures = new ArrayList<>();
        for (Object[] row : rows) {
            // The identity test against rows[1] makes the login run exactly once, after the launch
            // row has opened logged out.
            if (row == rows[1]) {
                // Built without extras, the same way the app reaches it without any.
                NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
                ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText("10001");
                ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
                // Logs in as 10001 through the real button, so the session is stored by the app's
                // own code path.
                login.findViewById(R.id.ngo_login_login_btn).performClick();
                // Polls the stored login flag every 25 ms for up to 400 tries, so about 10
                // seconds, and stops as soon as it is true.
                for (int t = 0; t < 400 && !SharePreferenceUtil.getInstance(login).getBoolean("login_status", login); t++) settle(25);
                // Without a session the rows after this would test logged-out screens, so the
                // whole test stops here instead.
                assertTrue("logged in", SharePreferenceUtil.getInstance(login).getBoolean("login_status", login));
            }
            String failure = open(row);
            if (failure != null) failures.add(failure);
        }
        // The message gives the row count, the failure count and one failure per line, e.g. "N
        // screens, 2 fail:" followed by two report lines.
        assertTrue(rows.length + " screens, " + failures.size() + " fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
