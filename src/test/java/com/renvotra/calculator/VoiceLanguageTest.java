/*
 * Checks the voice-language dialog opened by the settings key. A language that the shadow TTS
 * reports as available is greeted, kept checked and used for later keys. Any other language leads
 * to a voice-pack dialog that opens the system TTS settings. The file also checks the keys and the
 * dialog before TTS init has run, and the fallbacks in Translations.
 */
package com.renvotra.calculator;

import static com.renvotra.calculator.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.renvotra.calculator.activities.ActivityFirst;
import com.renvotra.calculator.strings.Translations;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

public class VoiceLanguageTest extends AppTest {

    /**
     * Asserts the title, so a test fails at once if the settings key opened some other dialog.
     */
    private AlertDialog openVoiceDialog() {
        press(ibSettings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Voice language", shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void acceptedLanguageIsGreetedCheckedAndSpoken() {
        // Registered before start so the engine accepts Indonesian under Java's old 'in' language
        // code.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("in", "ID"));
        start();
        AlertDialog dialog = openVoiceDialog();
        // Clicking an item tries the language at once and speaks its greeting before OK is
        // pressed.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("assalamulaikum", spoken().get(spoken().size() - 1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening shows the chosen item checked, so the choice outlives the dialog.
        assertEquals(2, openVoiceDialog().getListView().getCheckedItemPosition());
        press(ib7);
        assertEquals("tujuh", spoken().get(spoken().size() - 1));
    }

    @Test
    public void refusedLanguageOffersVoicePackDownload() {
        start();
        // Item 3's language was never added to the shadow's availability, so the engine refuses
        // it.
        shadowOf(openVoiceDialog()).clickOnItem(3);
        AlertDialog voicePack = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Voice pack", shadowOf(voicePack).getTitle());
        voicePack.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        press(ib7);
        // The refused language is not used, and 7 is still spoken as "7".
        assertEquals("7", spoken().get(spoken().size() - 1));
    }

    @Test
    public void keysAndSettingsWorkBeforeTheEngineIsReady() {
        // Set up without answering the TTS init listener, so the engine never reports ready.
        controller = Robolectric.buildActivity(ActivityFirst.class).setup();
        activity = controller.get();
        press(ib7);
        assertEquals("7", text(tvMainStatement));
        assertEquals(0, openVoiceDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void translationFallsBackToKeyOrLanguageNotFound() {
        // A known key gives its text, an unknown key comes back as itself, and a language without
        // a table gives "Language not found" whatever the key.
        assertEquals("divided by", Translations.translate(Locale.ENGLISH, "div"));
        assertEquals("xyz", Translations.translate(Locale.ENGLISH, "xyz"));
        assertEquals("Language not found", Translations.translate(Locale.FRENCH, "7"));
    }
}
