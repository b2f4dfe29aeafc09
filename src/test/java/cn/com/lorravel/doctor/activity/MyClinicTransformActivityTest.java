/*
 * Checks the clinic transfer list against the stub server's own answer. The expected rows are
 * fetched first through ServerAnswers with the same myFansCode parameters (the signed-in doctor,
 * from index 0, 20 rows). The screen is then opened, and its adapter is awaited until it holds the
 * same number of rows. A row click is caught by a listener on the default EventBus, because the
 * screen posts a JumpEvent rather than starting an activity.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.JumpEvent;
import cn.com.lorravel.doctor.bean.TransFansInfoBean;
import de.greenrobot.event.EventBus;
import stub.server.LocalServer;

/**
 * The clinic transfer list (the orphan MyClinicTransformActivity): the people who joined
 * with my invite code; a row asks for that user's page (JumpEvent 1).
 */
@RunWith(RobolectricTestRunner.class)
public class MyClinicTransformActivityTest {

    /** Sees the jumps the screen asks the main screen for. */
    public static class Jumps {
        /**
         * Events in arrival order. The test reads this list only after waiting for exactly one.
         */
        final List<JumpEvent> seen = new ArrayList<JumpEvent>();

        /**
         * EventBus delivers to this method by its name and parameter type, so every JumpEvent
         * posted while the listener is registered ends up here.
         */
        public void onEvent(JumpEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void listsWhoJoinedWithMyCodeAndOpensThem() throws Exception {
        LocalServer server = TestSupport.server();
        String me = SignedIn.as(server, SignedIn.DOCTOR);
        final java.util.List<java.util.Map<String, Object>> expected = ServerAnswers.list(
                ServerAnswers.of(server, "myFansCode", "FansNo", me, "BeginIndex", "0", "Number", "20"), "myfans");
        final MyClinicTransformActivity screen = Robolectric.buildActivity(MyClinicTransformActivity.class)
                .setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.mct_list);
        // An equal row count is taken as the sign that the list has loaded from the server.
        TestSupport.waitFor("the list", () -> list.getAdapter().getCount() == expected.size());
        TransFansInfoBean joined = (TransFansInfoBean) list.getAdapter().getItem(0);
        assertEquals(expected.get(0).get("NickName"), joined.NickName);
        // 赵强 (seeded) joined with 王建国's code
        boolean zhao = false;
        // Scans every row rather than assuming a position for the seeded user who joined with the
        // code.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            zhao |= String.valueOf(server.store().userByPhone("13700000102").fansNo)
                    .equals(((TransFansInfoBean) list.getAdapter().getItem(i)).FansNo);
        }
        assertEquals(true, zhao);

        Jumps jumps = new Jumps();
        // Registered only around the click. The finally block unregisters it, so events from later
        // tests never reach it.
        EventBus.getDefault().register(jumps);
        try {
            shadowOf(list).performItemClick(0);
            TestSupport.waitFor("the jump", () -> jumps.seen.size() == 1);
        } finally {
            EventBus.getDefault().unregister(jumps);
        }
        // The jump must ask for the patient page of the clicked row's user.
        assertEquals(JumpEvent.JUMP_PATIENT_INFO, jumps.seen.get(0).getIntent().getIntExtra(UserConstant.EXTRA_TYPE, -1));
        assertEquals(joined.FansNo, jumps.seen.get(0).getIntent().getStringExtra(UserConstant.EXTRA_USER_ID));
    }
}
