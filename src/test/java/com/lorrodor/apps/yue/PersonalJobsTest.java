package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lorrodor.apps.yue.view.common.Common_Message_Detail;
import com.lorrodor.apps.yue.view.main.Fragment_SMS;
import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Server;

/** J30-J39: dates, messages, notifications, push, name cards, profile, contacts, blacklist, posts, gifts. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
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

    private static void login(String account) {
        NGO_Login l = Robolectric.buildActivity(NGO_Login.class).setup().get();
        ((EditText) l.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) l.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        l.findViewById(R.id.ngo_login_login_btn).performClick();
        assertTrue(waitFor(l::isFinishing));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The app from its start: NGO_Launch, then YueMain with the given tab shown. */
    private static YueMain main(int tab) {
        NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        YueMain main = next(launch, YueMain.class);
        ((RadioButton) main.findViewById(tab)).performClick();
        return main;
    }

    private static <T extends Fragment> T page(YueMain main, Class<T> type) {
        Fragment[] found = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        }));
        return type.cast(found[0]);
    }

    private static ListView list(Activity a, int id) { return (ListView) a.findViewById(id); }

    @Test
    public void privateMessagesListedReadAndSent() {
        login("10001");
        YueMain main = main(R.id.rb_tab_3);
        ListView sms = (ListView) page(main, Fragment_SMS.class).getView().findViewById(R.id.list_content);
        assertTrue(waitFor(() -> sms.getAdapter() != null && sms.getAdapter().getCount() > 1));
        sms.getAdapter().getView(0, null, sms).performClick();
        Common_Message_Detail chat = next(main, Common_Message_Detail.class);
        ListView lv = list(chat, R.id.lv_asks_ask);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
        ((EditText) chat.findViewById(R.id.et_content)).setText("好的，周六见");
        chat.findViewById(R.id.btn_content_send).performClick();
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
        Common_Message_Detail again = Robolectric.buildActivity(Common_Message_Detail.class, chat.getIntent()).setup().get();
        assertTrue(waitFor(() -> list(again, R.id.lv_asks_ask).getAdapter().getCount() == 2));
    }

    @Test
    public void emptyPrivateMessageIsNotSent() {
        login("10001");
        Intent i = new Intent().putExtra("title", "李四").putExtra("friend", "10002");
        Common_Message_Detail chat = Robolectric.buildActivity(Common_Message_Detail.class, i).setup().get();
        ListView lv = list(chat, R.id.lv_asks_ask);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == 1));
        chat.findViewById(R.id.btn_content_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lv.getAdapter().getCount());
    }
}
