package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ClinicSetActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
        }
    }

    @Test
    public void explore() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        final ClinicSetActivity screen = Robolectric.buildActivity(ClinicSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClinicSetActivity.class)).setup().get();
        TestSupport.waitFor("clinic", () -> screen.findViewById(cn.com.lorravel.common.R.id.layout).getVisibility() == View.VISIBLE);
        dump(screen.getWindow().getDecorView(), "");
    }
}
