package cn.com.lorravel.doctor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.bean.MainEntity;
import stub.server.LocalServer;
import stub.server.Store;

/**
 * The main screen as the splash starts it, for the tests of what it shows and opens. Each test
 * begins as a new process would (nobody signed in yet); the screen is closed with close().
 */
public class MainScreen {

    public final LocalServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity main;

    public MainScreen() {
        server = TestSupport.server();
        Account.setUserId(null);
        AppConstant.setDoctorType(0);
    }

    /** Signs the phone in (its online-consultation notice already read) and returns its account. */
    public Store.User signIn(String phone) throws Exception {
        TestSupport.signIn(phone);
        Store.User u = server.store().userByPhone(phone);
        u.noticeRead = 1;
        return u;
    }

    /** Starts the main screen and waits until its home page shows the text. */
    public MainActivity open(final String expectedText) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = controller.get();
        TestSupport.waitFor("the home page", () -> TestSupport.texts(home()).contains(expectedText));
        drain();
        return main;
    }

    public ViewGroup home() {
        return (ViewGroup) main.findViewById(R.id.ll_home);
    }

    /** Forgets the screens started so far. */
    public void drain() {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started while the page loaded
        }
    }

    /** Class name of the next screen started (after the main looper ran), or null. */
    public String next() {
        return next(main);
    }

    public static String next(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks the entry of a main menu (gv_function, gv_my ...) and returns the screen it started, or null. */
    public String clickMenu(int gridId, String name) {
        Intent next = menuIntent(gridId, name);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Clicks the entry of a main menu and returns the intent it started, or null. */
    public Intent menuIntent(int gridId, String name) {
        GridView grid = (GridView) main.findViewById(gridId);
        int pos = position(grid, name);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    public static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MainEntity) grid.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

}
