package cn.com.lorravel.community;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.application.LiverApplication;
import stub.server.LocalServer;

/** What the community tests share: a server fresh from the seed, and signing in through the app. */
public final class Community {

    private Community() {
    }

    /**
     * A new server replacement for this test, fresh from the seed data: the tests of one class
     * share a JVM, and the circles, posts and replies one test changes are not the next one's.
     */
    public static LocalServer freshServer() {
        TestSupport.server().stop();
        return TestSupport.server();
    }

    /**
     * A phone with its memory card in, as the picture screens want: the app lays out its folders
     * on it again (Robolectric starts without one).
     */
    public static void withMemoryCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LiverApplication.instance.initFile();
    }

}
