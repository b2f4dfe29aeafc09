/*
 * Runs an action named "logic class:method" through ReflectService. CardLogic POSTs to the stub
 * server through the service and broadcasts a reply carrying the action's hash code, the response
 * code and any body. A receiver registered for the action collects the replies, and run() starts a
 * service command and pumps the main looper until a new reply arrives. Connectivity changes are
 * simulated by setting the shadow ConnectivityManager's active network and broadcasting
 * CONNECTIVITY_ACTION, and the test then checks the offline code. A second test checks that an
 * action on a class that is not logic, or a null intent, produces no reply.
 */
package cn.com.lo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.com.lo.callback.ActionCallback;
import cn.com.lo.logic.BaseLogic;
import cn.com.lo.network.http.HttpRequest;
import cn.com.lo.network.http.HttpResponse;
import cn.com.lo.network.http.OnHttpResponse;
import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/**
 * The library's service base: an action "logic class:method" is run by ReflectService on its
 * worker, the logic sends an HTTP request through the service's network manager and broadcasts the
 * answer; the connectivity receiver keeps the manager's online state.
 */
@RunWith(RobolectricTestRunner.class)
public class ReflectServiceTest {

    /**
     * The test never builds CardLogic itself, so the logic reads the stub server's base URL from
     * this static field, set in setUp.
     */
    static String server;

    /** A logic class as the library's users write them. */
    public static class CardLogic extends BaseLogic {
        public void queryCardType(final Intent intent) {
            HttpRequest request = new HttpRequest(server + "/mobile/queryCardType?", HttpRequest.POST,
                    "OS=0".getBytes(StandardCharsets.UTF_8));
            request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            request.setOnHttpResponse(new OnHttpResponse() {
                @Override
                public void onHttpResponse(HttpResponse response) {
                    // The reply reuses the incoming action, so it matches the receiver registered
                    // for ACTION. The hash code is copied back, or -1 if the request had none.
                    Intent reply = new Intent(intent.getAction());
                    reply.putExtra(ActionCallback.EXTRA_ACTION_HASHCODE,
                            intent.getIntExtra(ActionCallback.EXTRA_ACTION_HASHCODE, -1));
                    reply.putExtra("code", response.getResponseCode());
                    // Only answers with bytes carry a body; the offline answer has none.
                    if (response.getBytes() != null) {
                        reply.putExtra("body", new String(response.getBytes(), StandardCharsets.UTF_8));
                    }
                    mService.sendBroadcast(reply);
                }
            });
            mService.sendHttpRequest(request);
        }
    }

    /**
     * The action is the logic's class name, a colon, and the method to call.
     */
    private static final String ACTION = CardLogic.class.getName() + ":queryCardType";

    private LocalServer local;
    private final List<Intent> replies = new ArrayList<>();

    @Before
    public void setUp() {
        local = TestSupport.server();
        server = local.getBaseUrl();
        // Each reply the application receives for ACTION is appended to replies; waitFor delivers
        // these by idling the main looper.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent);
            }
        }, new IntentFilter(ACTION));
    }

    @After
    public void tearDown() {
        local.stop();
    }

    private Intent run(ReflectService service, int hash) throws Exception {
        // Counting replies first lets run() wait for one more than before, even when earlier
        // tests' replies are still listed.
        final int before = replies.size();
        // The hash code serves both as the action's extra and as the start id, so each reply can
        // be matched to its call.
        service.onStartCommand(new Intent(ACTION).putExtra(ActionCallback.EXTRA_ACTION_HASHCODE, hash), 0, hash);
        TestSupport.waitFor("the reply", () -> replies.size() > before);
        return replies.get(replies.size() - 1);
    }

    @Test
    public void runsTheLogicOfAnActionAndGoesOfflineWhenTheConnectionDrops() throws Exception {
        ReflectService service = Robolectric.buildService(ReflectService.class).create().get();

        Intent reply = run(service, 41);
        assertEquals(200, reply.getIntExtra("code", 0));
        assertEquals(41, reply.getIntExtra(ActionCallback.EXTRA_ACTION_HASHCODE, 0));
        // The stub's answer to queryCardType is JSON containing "Price":1980.
        assertTrue(reply.getStringExtra("body").contains("\"Price\":1980"));

        // the network goes away: the service's receiver hears it
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(none);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, none));
        // The condition always holds, so this call idles the main looper once, which delivers the
        // connectivity broadcast to the service's receiver.
        TestSupport.waitFor("the broadcast", () -> true);
        // Offline, the logic is still answered, with code -2 and no network call.
        assertEquals(-2, run(service, 42).getIntExtra("code", 0));

        // and comes back
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        TestSupport.waitFor("the broadcast", () -> true);
        // After the connected broadcast, a new action reaches the server again and gets 200.
        assertEquals(200, run(service, 43).getIntExtra("code", 0));
    }

    @Test
    public void anActionOfAClassThatIsNoLogicIsNotRun() throws Exception {
        ReflectService service = Robolectric.buildService(ReflectService.class).create().get();
        // String is no BaseLogic, so this action must not run. A null intent must also be accepted
        // without a reply, and replies stays empty.
        service.onHandleAction(new Intent(String.class.getName() + ":valueOf"));
        service.onHandleAction(null);
        TestSupport.waitFor("nothing", () -> true);
        assertTrue(replies.isEmpty());
    }
}
