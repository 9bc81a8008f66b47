/*
 * Base for the Robolectric tests: start() resolves the app's launch intent, runs ActivityFirst
 * through setup and answers the last TextToSpeech's init listener with SUCCESS, so speech is
 * recorded from the greeting on. Subclasses click views by id, read TextView text and read the
 * shadow's spoken list. A subclass may also set the controller and activity fields itself instead
 * of calling start.
 */
package com.renvotra.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.renvotra.calculator.activities.ActivityFirst;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/**
 * Starts the app as its launcher does and lets the TTS engine report success.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Intent launch;
    protected ActivityController<ActivityFirst> controller;
    protected ActivityFirst activity;

    protected void start() {
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renvotra.calculator");
        controller = Robolectric.buildActivity(ActivityFirst.class, launch).setup();
        activity = controller.get();
        // Done after setup so the last instance is the one the activity made.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void pause() {
        // Null when a test never builds an activity, as in the Translations check.
        if (controller != null) {
            controller.pause();
        }
    }

    protected void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }
}
