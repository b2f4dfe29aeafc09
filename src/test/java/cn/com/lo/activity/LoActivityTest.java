/*
 * Runs under Robolectric against the local stub server that each test starts and stops. The first
 * test queues two actions, then runs the service for the second before the first, showing that
 * answers reach callbacks by the hash code carried in the intent rather than by their order. The
 * second test drives the application's activity list, attribute map and service start directly.
 */
package cn.com.lo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.com.lo.application.LoApplication;
import cn.com.lo.application.LoApplicationHelper;
import cn.com.lo.callback.ActionCallback;
import cn.com.lo.logic.BaseLogic;
import cn.com.lo.network.http.HttpRequest;
import cn.com.lo.network.http.HttpResponse;
import cn.com.lo.network.http.OnHttpResponse;
import cn.com.lo.service.ReflectService;
import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/**
 * The library's activity and application base classes: an activity sends an action to the
 * application's service and gets the service's answer back in the callback it gave; the
 * application keeps its activities and shared attributes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoActivityTest.App.class)
public class LoActivityTest {

    /**
     * Static because MemberLogic is never built by the test, so it reads the address set in setUp
     * from here.
     */
    static String server;

    /** An application of the library: its actions go to ReflectService. */
    public static class App extends LoApplication {
        @Override
        protected void setComponentName() {
            // Every action this application sends is started on ReflectService, which the second
            // test checks through the record of started services.
            mComponentNameService = new ComponentName(this, ReflectService.class);
        }
    }

    /** A screen of the library. */
    public static class Screen extends LoActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    /** Looks a member's service up on the server and answers with the patient's name. */
    public static class MemberLogic extends BaseLogic {
        public void lookUp(final Intent intent) {
            // The URL ends in a question mark and the parameters go in the body as a URL-encoded
            // form.
            HttpRequest request = new HttpRequest(server + "/mobile/queryServiceById?", HttpRequest.POST,
                    ("OS=0&ServiceId=" + intent.getStringExtra("id")).getBytes(StandardCharsets.UTF_8));
            request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            request.setOnHttpResponse(new OnHttpResponse() {
                @Override
                public void onHttpResponse(HttpResponse response) {
                    String body = new String(response.getBytes(), StandardCharsets.UTF_8);
                    // Finds the first PatientName key and takes the text from just after its
                    // opening quote up to the next quote.
                    int at = body.indexOf("\"PatientName\":\"") + "\"PatientName\":\"".length();
                    // The reply keeps the request's action and copies back its hash code, which is
                    // what the first test relies on to reach the callback that sent it.
                    Intent reply = new Intent(intent.getAction())
                            .putExtra(ActionCallback.EXTRA_ACTION_HASHCODE,
                                    intent.getIntExtra(ActionCallback.EXTRA_ACTION_HASHCODE, -1))
                            .putExtra("name", body.substring(at, body.indexOf('"', at)))
                            .putExtra("apps", applications.size());
                    mService.sendBroadcast(reply);
                }
            });
            mService.sendHttpRequest(request);
        }
    }

    private LocalServer local;

    @Before
    public void setUp() {
        local = TestSupport.server();
        server = local.getBaseUrl();
    }

    @After
    public void tearDown() {
        local.stop();
    }

    @Test
    public void eachAnswerOfTheServiceReachesTheCallbackThatAsked() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Registering one application is why the second callback expects a count of one.
        LoApplicationHelper.registerApplication("members", app);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final List<String> got = new ArrayList<>();
        ActionCallback first = new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                got.add("first " + intent.getStringExtra("name"));
            }
        };
        ActionCallback second = new ActionCallback() {
            @Override
            public void callback(Intent intent) {
                assertFalse("the matching key is taken off", intent.hasExtra(ActionCallback.EXTRA_ACTION_HASHCODE));
                got.add("second " + intent.getStringExtra("name") + " of " + intent.getIntExtra("apps", 0));
            }
        };
        // The action names the logic class and its method, joined by a colon.
        String action = MemberLogic.class.getName() + ":lookUp";
        screen.sendAction(new Intent(action).putExtra("id", "7001"), first);
        screen.sendAction(new Intent(action).putExtra("id", "7002"), second);

        // the system starts the application's service with each intent; here only the second runs
        Intent toFirst = shadowOf(app).getNextStartedService();
        Intent toSecond = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, ReflectService.class), toSecond.getComponent());
        assertEquals("7001", toFirst.getStringExtra("id"));
        ReflectService service = Robolectric.buildService(ReflectService.class, toSecond).create().get();
        // Only the second action runs here; the first callback must stay silent until its own
        // intent is handled.
        service.onStartCommand(toSecond, 0, 1);
        TestSupport.waitFor("the answer", () -> !got.isEmpty());
        assertEquals(List.of("second 刘志强 of 1"), got);

        // Running the first action afterwards still reaches the first callback, not the second.
        service.onStartCommand(toFirst, 0, 2);
        TestSupport.waitFor("the other answer", () -> got.size() == 2);
        assertEquals("first 张海燕", got.get(1));
    }

    @Test
    public void theApplicationKeepsItsActivitiesAttributesAndService() {
        App app = (App) RuntimeEnvironment.getApplication();
        Activity first = Robolectric.buildActivity(Screen.class).setup().get();
        Activity second = Robolectric.buildActivity(Screen.class).setup().get();
        // The last activity resumed becomes the current one.
        app.resumeActivity(first, true);
        app.resumeActivity(second, true);
        assertSame(second, app.getCurrentActivity());

        app.setAttribute("doctor", "10001");
        assertEquals("10001", app.getAttribute("doctor"));
        assertNull(app.getAttribute("patient"));

        app.sendAction(new Intent("a:b"));
        assertEquals(ReflectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With true the current activity is kept: only first is finished and the count returned is
        // 1.
        assertEquals(1, app.finishAllActivity(true));
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        app.destroyActivity(second);
        // Once second is destroyed, no activity is counted and the call returns 0.
        assertEquals(0, app.finishAllActivity(false));
    }
}
