/*
 * Fills in the follow-up questionnaires that a visit file opens, then checks the scores they hand
 * back and how the visit file shows and saves them. The visit file starts the questionnaire screen
 * through a chooser dialog; the screen returns result code 1020 with its scores as JSON, and the
 * test delivers that result back to the visit by hand. Other tests can build the questionnaire
 * directly with form(). The helpers answerAll, collect and choose walk the view tree and the
 * dialog lists. The tests depend on the server's seeded visit "2".
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivityTest.started;
import static cn.com.lorravel.common.activity.ClinicalTrialInfoActivityTest.dialog;
import static cn.com.lorravel.common.activity.NuohuaPatFileActivityTest.text;
import static cn.com.lorravel.common.activity.NuohuaPatFileActivityTest.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.view.suifang.BlockSuifangBaseView;
import stub.server.LocalServer;

/** The scored follow-up questionnaires of a visit, returned to the visit file and saved with it. */
@RunWith(RobolectricTestRunner.class)
public class NuohuaSuifangActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Signing in before any screen is built lets the visit file load its seeded data.
        TestSupport.signIn("13800000004");
    }

    /** Answers every visible yes/no question of the questionnaire with the text. */
    private static void answerAll(View root, String text) {
        // A hidden group is not answered; it falls through to the ViewGroup branch, but its
        // children are buttons and not groups, so nothing inside it is clicked.
        if (root instanceof RadioGroup && root.isShown()) {
            RadioGroup group = (RadioGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (text.contentEquals(((RadioButton) group.getChildAt(i)).getText())) {
                    // Every button in the group whose label matches is clicked, with a plain click
                    // and no pressed state.
                    group.getChildAt(i).performClick();
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                answerAll(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Taps the choice of a list dialog, then its positive button. */
    private static void choose(MaterialDialog d, int position) {
        RecyclerView items = d.getRecyclerView();
        // Robolectric does not lay out the dialog's list on its own. Measuring it 600 wide and up
        // to 1200 tall, then laying it out, creates the view holders for the rows that fit.
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 600, items.getMeasuredHeight());
        // Only rows that were laid out have a holder; a position beyond the measured height
        // returns null and fails here.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Picking a row is not enough: the choice takes effect when the positive button confirms
        // it.
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The rows (name, score) the visit file shows under 患者随访. */
    private static List<String> results(NuohuaPatFileActivity visit) {
        // Each result row holds a title and a score view, which are joined with a space.
        ViewGroup rows = (ViewGroup) visit.findViewById(R.id.ll_suifang_jieguo_container);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_suifang_choose)).getText());
        }
        return out;
    }

    /**
     * The request array lets the caller get back the intent the visit started, which receiveResult
     * needs to route the result back.
     */
    private NuohuaSuifangActivity openFrom(NuohuaPatFileActivity visit, Intent[] request) {
        // Tapping the follow-up entry asks which questionnaire to open through a dialog.
        visit.findViewById(R.id.tv_huanzhesuifang).performClick();
        MaterialDialog which = dialog();
        ((RadioButton) which.getCustomView().findViewById(R.id.rb_suifang_changgui)).performClick();
        which.getActionButton(DialogAction.POSITIVE).performClick();
        request[0] = started(visit, NuohuaSuifangActivity.class);
        // The chosen questionnaire reaches the screen as its title extra.
        assertEquals("临床常规随访", request[0].getStringExtra(NuohuaSuifangActivity.EXTRA_TITLE));
        return Robolectric.buildActivity(NuohuaSuifangActivity.class, request[0]).setup().get();
    }

    @Test
    public void theRoutineFollowUpIsScoredAndSavedWithTheVisit() throws Exception {
        NuohuaPatFileActivity visit = visit(PatFileStatus.FileStatusEnum.SAVE, "2", 1);
        // The seeded visit has no follow-up yet, so its entry row is shown.
        assertEquals(View.VISIBLE, visit.findViewById(R.id.ll_huanzhesuifang).getVisibility());
        Intent[] request = new Intent[1];
        NuohuaSuifangActivity form = openFrom(visit, request);

        // Only the visible yes/no questions get answered; a question whose answer is a choice is
        // filled in separately below.
        answerAll(form.findViewById(R.id.ll_suifang_container), "否");
        // the eighth MMAS-8 question is a choice: 偶尔(0.75)
        List<TextView> choices = new ArrayList<TextView>();
        // collect gathers the choice fields in on-screen order, so index 0 is the first choice
        // field in the questionnaire.
        collect(form.findViewById(R.id.ll_suifang_container), choices);
        choices.get(0).performClick();
        // Position 1 of the choice list is the entry shown as 偶尔(0.75).
        choose(dialog(), 1);
        assertEquals("偶尔(0.75)", choices.get(0).getText().toString());

        form.findViewById(R.id.linearlayout_right).performClick();
        assertTrue(form.isFinishing());
        // 1020 is the result code the visit file receives the scores under.
        assertEquals(1020, shadowOf(form).getResultCode());
        shadowOf(visit).receiveResult(request[0], 1020, shadowOf(form).getResultIntent());

        // Each row reads as the questionnaire name followed by its score and rating.
        List<String> shown = List.of("结构式患者随访问卷 1.0(合格)", "Morisky用药依从性问卷(MMAS-8) 6.75(依从性中等)");
        assertEquals(shown, results(visit));
        assertEquals("临床常规随访", text(visit, R.id.tv_suifang_name));

        // Saving the visit sends the follow-up results along with the rest of the file.
        visit.findViewById(R.id.linearlayout_right).performClick();
        final NuohuaPatFileActivity saving = visit;
        TestSupport.waitFor("the save", () -> saving.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // opened again, the visit shows the follow-up the server kept
        NuohuaPatFileActivity again = visit(PatFileStatus.FileStatusEnum.SAVE, "2", 1);
        // Once the server holds a follow-up for this visit, the entry row is hidden but the
        // results are still listed.
        assertEquals(View.GONE, again.findViewById(R.id.ll_huanzhesuifang).getVisibility());
        assertEquals(shown, results(again));
    }

    @Test
    public void aMissingAnswerFailsTheInterviewAndYesAnswersLowerAdherence() throws Exception {
        // what the visit file starts for 临床常规随访
        NuohuaSuifangActivity form = form(NuohuaSuifangActivity.TITLES[0]);
        // every question answered 是, the interview's follow-up questions left empty
        answerAll(form.findViewById(R.id.ll_suifang_container), "是");
        form.findViewById(R.id.linearlayout_right).performClick();
        // The result extra is a JSON list, and a TypeToken is needed to give Gson the generic
        // element type.
        List<BlockSuifangBaseView.SuifangScoreBean> scores = new Gson().fromJson(
                shadowOf(form).getResultIntent().getStringExtra(NuohuaSuifangActivity.EXTRA_SUIFANG_RESULT),
                new TypeToken<List<BlockSuifangBaseView.SuifangScoreBean>>() {
                }.getType());
        // The empty follow-up questions make the first questionnaire fail.
        assertEquals("不合格", scores.get(0).scoreString);
        // scoreInt is compared as a floating value with a delta of 0, so it must equal 1 exactly.
        assertEquals(1, scores.get(1).scoreInt, 0);
        assertEquals("依从性差", scores.get(1).scoreString);
    }

    @Test
    public void thePatientReportedFollowUpIsAnsweredAndSaved() throws Exception {
        // what the visit file starts for 患者报告结局随访
        NuohuaSuifangActivity form = form(NuohuaSuifangActivity.TITLES[1]);
        // the first FACT-Leu row: 2:有些
        List<TextView> choices = new ArrayList<TextView>();
        collect(form.findViewById(R.id.ll_suifang_container), choices);
        choices.get(0).performClick();
        // Position 2 in this list is stored and shown as "2".
        choose(dialog(), 2);
        assertEquals("2", choices.get(0).getText().toString());
        form.findViewById(R.id.linearlayout_right).performClick();
        assertEquals(1020, shadowOf(form).getResultCode());
    }

    /** The editable form the visit file starts for that follow-up. */
    private static NuohuaSuifangActivity form(String title) {
        return Robolectric.buildActivity(NuohuaSuifangActivity.class, new Intent()
                .putExtra(NuohuaSuifangActivity.EXTRA_TITLE, title)
                .putExtra(NuohuaSuifangActivity.EXTRA_RID, "2")
                .putExtra(NuohuaSuifangActivity.EXTRA_EDITABLE, true)).setup().get();
    }

    private static void collect(View root, List<TextView> out) {
        // A matching view is collected and not searched further; any other container is walked
        // depth-first in child order.
        if (root.getId() == R.id.tv_suifang_choose) {
            out.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }
}
