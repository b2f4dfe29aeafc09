package cn.com.lorravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.VolleyRequestClient;

import cn.com.lorravel.doctor.activity.LoginActivity;
import stub.server.LocalServer;

/**
 * Shared by the tests: starts the server replacement (stubs/server) and points the app's address
 * setting at it, and waits for answers that arrive on the app's network threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The server replacement for this test JVM, with the setting pointing at it. The app's request
     * queue and its request classes are process-wide singletons, and the queue delivers through the
     * test that built it: each test starts with new ones, as a new process would.
     */
    public static LocalServer server() {
        // once per test: each test has an Application of its own
        if (RuntimeEnvironment.getApplication() != lastApplication) {
            resetNetworkSingletons();
            lastApplication = RuntimeEnvironment.getApplication();
        }
        return LocalServer.startForApp();
    }

    private static Object lastApplication;

    private static void resetNetworkSingletons() {
        try {
            Path classes = Paths.get("target/classes");
            List<Path> files;
            try (Stream<Path> walk = Files.walk(classes.resolve("cn/com/lorravel"))) {
                files = walk.filter(f -> f.toString().endsWith(".class") && !f.toString().contains("$"))
                        .collect(Collectors.toList());
            }
            ClassLoader loader = TestSupport.class.getClassLoader();
            for (Path file : files) {
                String name = classes.relativize(file).toString().replace('/', '.').replace(".class", "");
                Class<?> type = Class.forName(name, false, loader);
                if (!BaseApi.class.isAssignableFrom(type) && type != VolleyRequestClient.class) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(type)) {
                        field.setAccessible(true);
                        Object old = field.get(null);
                        if (old instanceof VolleyRequestClient) {
                            ((VolleyRequestClient) old).getRequestQueue().stop();
                        }
                        field.set(null, null);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in through the login screen a gate opens (JumpEvent 8), as a user would: phone, "get
     * code", the code the server was asked to send, "login". New phones become new (uncertified)
     * accounts. Returns the login screen, finished.
     */
    public static LoginActivity signIn(final String phone) throws Exception {
        final LocalServer server = server();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_TYPE, 8)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        final Button getCode = (Button) login.findViewById(R.id.btn_get_code);
        getCode.performClick();
        waitFor("the code for " + phone, () -> server.lastSmsCode(phone) != null
                && "重新获取".contentEquals(getCode.getText()));
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor("sign-in of " + phone, () -> login.isFinishing() && Account.isLogin());
        return login;
    }

    /** The texts of the visible TextViews in the view and below it, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Runs the main looper until the condition holds (answers from Volley and the upload threads
     * are posted to it), failing after ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
