/*
 * Opens the patient-consultation guide screen and checks its title, its share button text and a
 * heading in its content.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;

/** The guide to sending a consultation for a patient. */
@RunWith(RobolectricTestRunner.class)
public class VIPGuideActivityTest {

    @Test
    public void showsTheGuide() throws Exception {
        // The returned server is not kept, because nothing here queries it; it only has to be
        // running while the screen starts.
        TestSupport.server();
        VIPGuideActivity screen = Robolectric.buildActivity(VIPGuideActivity.class).setup().get();
        assertEquals("指导患者发会诊", MembershipTestSupport.title(screen));
        assertEquals("分享微信好友", screen.getTitleRightTextView().getText().toString());
        // TestSupport.texts gathers the texts under the activity's content root, so the heading
        // may sit at any depth.
        assertTrue(TestSupport.texts(screen.findViewById(android.R.id.content)).contains("会员服务指南"));
    }
}
