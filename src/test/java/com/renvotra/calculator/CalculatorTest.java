/*
 * Drives the calculator screen through its key buttons and checks the statement and result
 * TextViews and the spoken words after each step. Every test but the lifecycle one calls start(),
 * so "Hello there" is the first spoken entry. The lifecycle test instead builds its own controller
 * step by step and reads LifecycleStateActivity's flags.
 */
package com.renvotra.calculator;

import static com.renvotra.calculator.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.renvotra.calculator.activities.ActivityFirst;
import com.renvotra.calculator.subs.LifecycleStateActivity;
import com.renvotra.calculator.subs.SubApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

public class CalculatorTest extends AppTest {

    @Test
    public void startShowsCalculatorAndGreets() {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof SubApplication);
        assertNotNull(SubApplication.tracker);
        assertEquals(ActivityFirst.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.findViewById(tvMainStatement).isShown());
        assertEquals(Arrays.asList("Hello there"), spoken());
    }

    @Test
    public void digitAndPointKeysFollowAppendRules() {
        start();
        // The second point is dropped because the number already has one, so five presses give
        // four characters; the dropped key is still spoken.
        press(ib1, ibPoint, ib5, ibPoint, ib2);
        assertEquals("1.52", text(tvMainStatement));
        assertEquals("1.52", text(tvMainResult));
        assertEquals(Arrays.asList("Hello there", "1", "point", "5", "point", "2"), spoken());
        // a point after an operator starts a new decimal
        press(ibPlus, ibPoint, ib5);
        assertEquals("1.52+.5", text(tvMainStatement));
        // 1.52 + .5 = 2.02, so the leading-point operand is read as 0.5.
        assertEquals("2.02", text(tvMainResult));
        // nothing is added past 15 characters
        press(ib9, ib9, ib9, ib9, ib9, ib9, ib9, ib9, ib9, ib9);
        // '1.52+.5' is 7 characters, so only eight of the ten nines fit before the length reaches
        // 15.
        assertEquals("1.52+.599999999", text(tvMainStatement));
    }

    @Test
    public void operatorKeysAreAppendedSpokenAndEvaluated() {
        start();
        press(ib7, ibPlus);
        // A statement ending in an operator gives no result rather than showing 7.
        assertEquals("", text(tvMainResult));
        press(ib2);
        assertEquals("9", text(tvMainResult));
        // The minus right after multiply is not appended, yet it is still spoken.
        press(ibMultiply, ibMinus);
        assertEquals("7+2*", text(tvMainStatement));
        assertEquals(Arrays.asList("Hello there", "7", "plus", "2", "multiplied by", "minus"), spoken());
    }

    @Test
    public void equalsMakesResultTheStatementAndSpeaksIt() {
        start();
        press(ib6, ibMultiply, ib7, ibEquals);
        assertEquals("42", text(tvMainStatement));
        assertEquals("", text(tvMainResult));
        // Entries 0 to 3 are the greeting, "6", "multiplied by" and "7".
        assertEquals(Arrays.asList("equals", "42"), spoken().subList(4, 6));
        // a statement that does not evaluate stays, and nothing is spoken
        press(ibDivide, ibEquals);
        assertEquals("42/", text(tvMainStatement));
        // Seven entries: the six above plus "divided by"; pressing equals on a failing statement
        // adds neither "equals" nor a value.
        assertEquals(7, spoken().size());
        // a fraction is copied with a point where the default locale writes a comma
        Locale.setDefault(Locale.GERMANY);
        // 5/2 gives 2.5, which has to reach the statement as '2.5' for '2.5+1' to evaluate to 3.5.
        press(ibClearAll, ib5, ibDivide, ib2, ibEquals, ibPlus, ib1);
        assertEquals("2.5+1", text(tvMainStatement));
        assertEquals("3.5", text(tvMainResult));
    }

    @Test
    public void clearRemovesOneCharacterAndClearAllEverything() {
        start();
        // Clear takes off the trailing '+', so '12' evaluates again and shows as the result.
        press(ib1, ib2, ibPlus, ibClear);
        assertEquals("12", text(tvMainStatement));
        assertEquals("12", text(tvMainResult));
        press(ibClear);
        assertEquals("1", text(tvMainStatement));
        assertEquals("", text(tvMainResult));
        press(ib5, ibPlus, ib3, ibClearAll);
        assertEquals("", text(tvMainStatement));
        assertEquals("", text(tvMainResult));
    }

    @Test
    public void percentageAddsThatShareOfTheFirstOperand() {
        start();
        // 10% of the first operand 200 is 20, added to give 220; EvaluatorTest's
        // '(200)+((200)*10/100)' yields the same value.
        press(ib2, ib0, ib0, ibPlus, ib1, ib0, ibPercentage);
        assertEquals("200+10%", text(tvMainStatement));
        assertEquals("220", text(tvMainResult));
        assertEquals("percentage", spoken().get(spoken().size() - 1));
        // A second percentage key is not appended once the statement ends in '%'.
        press(ibPercentage);
        assertEquals("200+10%", text(tvMainStatement));
        // With no operator before it, '50%' has no first operand and shows no result.
        press(ibClearAll, ib5, ib0, ibPercentage);
        assertEquals("50%", text(tvMainStatement));
        assertEquals("", text(tvMainResult));
    }

    @Test
    public void lifecycleFlagsFollowTheActivityAndTtsStops() {
        // Built with create only, so each lifecycle step can be checked on its own. This local
        // controller hides the inherited field, so the @After pause finds nothing to pause.
        ActivityController<ActivityFirst> controller = Robolectric.buildActivity(ActivityFirst.class).create();
        ActivityFirst activity = controller.get();
        // Letters stand for visible, started, resumed, paused, stopped and destroyed; after create
        // only visible is set.
        assertEquals("V-----", flags(activity));
        assertEquals("VS----", flags(controller.start().get()));
        assertEquals("VSR---", flags(controller.resume().get()));
        // Pause clears the first three flags, while paused, stopped and destroyed then accumulate.
        assertEquals("---P--", flags(controller.pause().get()));
        // Fetched before stop so the checks after stop and destroy look at the same engine.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("---PO-", flags(controller.stop().get()));
        assertTrue(tts.isStopped());
        assertEquals("---POD", flags(controller.destroy().get()));
        assertTrue(tts.isShutdown());
    }

    private static String flags(LifecycleStateActivity a) {
        return (a.visible ? "V" : "-") + (a.started ? "S" : "-") + (a.resumed ? "R" : "-")
                + (a.paused ? "P" : "-") + (a.stopped ? "O" : "-") + (a.destroyed ? "D" : "-");
    }
}
