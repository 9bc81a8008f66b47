/*
 * Runs a calculator screen whose keys build an expression in statementView and show a live result
 * in resultView, speaking most keys through TextToSpeech. Each edit calls updateResult, which
 * evaluates the text with Evaluator and formats the Double for display; equals then copies that
 * result back into the statement. The percentage key rewrites "a op b%" into a plain expression
 * before evaluating it. The clear key removes a whole label from the shared Translations.phrases
 * list, or else one character. Speech stays silent until the engine's init callback sets locale,
 * and the settings dialog changes locale only when the engine accepts the chosen language.
 */
package com.renvotra.calculator.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvotra.calculator.R;
import com.renvotra.calculator.fragments.AboutPage;
import com.renvotra.calculator.parser.Evaluator;
import com.renvotra.calculator.strings.Translations;
import com.renvotra.calculator.subs.LifecycleStateActivity;
import com.renvotra.calculator.subs.SubTextView;

import java.util.ArrayList;
import java.util.Locale;

public class ActivityFirst extends LifecycleStateActivity {

    /**
     * Every view field below is null until bindViews runs in onCreate; the listeners set in
     * setupButtonListeners dereference them, so that order must hold.
     */
    private ImageButton button0;
    private ImageButton pointButton;
    private ImageButton equalsButton;
    private ImageButton clearAllButton;
    private ImageButton clearButton;
    private ImageButton percentageButton;
    private ImageButton divideButton;
    private ImageButton button7;
    private ImageButton button8;
    private ImageButton button9;
    private ImageButton multiplyButton;
    private ImageButton button4;
    private ImageButton button5;
    private ImageButton button6;
    private ImageButton minusButton;
    private ImageButton button1;
    private ImageButton button2;
    private ImageButton button3;
    private ImageButton plusButton;
    private ImageButton settingsButton;
    private ImageView aboutImage;
    private TextView resultView;
    private SubTextView statementView;

    /**
     * Created in onCreate and shut down in onDestroy; its init callback arrives later, so it
     * exists for a while before it can speak.
     */
    private TextToSpeech tts;
    /**
     * Language of the voice, null until initialisation succeeds; speak and languageIndex both read
     * it, and the dialog changes it only after setLanguage accepts the language.
     */
    private Locale locale;

    /**
     * The voice dialog most recently shown; showVoiceDialog(false) and the OK button dismiss it,
     * so it must have been shown once before either of them runs.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * rotationBy adds to the current angle, so each click turns the gear a further half turn
     * instead of toggling between two positions.
     */
    private void onSettingsClick(View v) {
        settingsButton.animate().rotationBy(180);
        showVoiceDialog(true);
    }

    /**
     * QUEUE_ADD makes consecutive phrases, such as "equals" and then the result, play in order
     * instead of replacing each other. Nothing is spoken while locale is null.
     */
    private void speak(String text) {
        if (locale != null) {
            tts.speak(Translations.translate(locale, text), TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Builds a fresh single-choice dialog on each call, with the selected row taken from
     * languageIndex. With show false it only dismisses the dialog stored by an earlier call.
     */
    private void showVoiceDialog(boolean show) {
        CharSequence[] items = {"English", "Mandarin", "Indonesian", "Japanese", "Korean"};
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Voice language");
        dialogBuilder.setSingleChoiceItems(items, languageIndex(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each row calls setLanguage first; if the engine does not report LANG_AVAILABLE,
                // the voice pack prompt opens, locale keeps its old value and speech goes on in
                // the previous language.
                switch (which) {
                    case 0:
                        // English
                        int success = tts.setLanguage(Locale.ENGLISH);
                        // English is also accepted without LANG_AVAILABLE when tts.getLanguage()
                        // returns the Locale.ENGLISH object itself.
                        if (success != TextToSpeech.LANG_AVAILABLE &&
                                (tts.getLanguage() != Locale.ENGLISH)) {
                            showVoicePackDialog();
                        } else {
                            locale = Locale.ENGLISH;
                            // The greeting is spoken after locale is set, so speak translates it
                            // into the newly chosen language.
                            speak("greeting");
                        }
                        break;
                    case 1:
                        // Chinese
                        success = tts.setLanguage(Locale.CHINESE);
                        if (success != TextToSpeech.LANG_AVAILABLE) {
                            showVoicePackDialog();
                        } else {
                            locale = Locale.CHINESE;
                            speak("greeting");
                        }
                        break;
                    case 2:
                        // Indonesian
                        success = tts.setLanguage(new Locale("id"));
                        if (success != TextToSpeech.LANG_AVAILABLE) {
                            showVoicePackDialog();
                        } else {
                            locale = new Locale("id");
                            speak("greeting");
                        }
                        break;
                    case 3:
                        // Japanese
                        success = tts.setLanguage(Locale.JAPANESE);
                        if (success != TextToSpeech.LANG_AVAILABLE) {
                            showVoicePackDialog();
                        } else {
                            locale = Locale.JAPANESE;
                            speak("greeting");
                        }
                        break;
                    case 4:
                        // Korean
                        success = tts.setLanguage(Locale.KOREAN);
                        if (success != TextToSpeech.LANG_AVAILABLE) {
                            showVoicePackDialog();
                        } else {
                            locale = Locale.KOREAN;
                            speak("greeting");
                        }
                        break;
                }
            }

        });
        // The listener's own dialog parameter shadows the field, hence the qualified
        // ActivityFirst.this.dialog.
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityFirst.this.dialog.dismiss();
            }
        });

        if (show) {
            dialog = dialogBuilder.show();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Maps the current locale to its dialog row, and any unknown language maps to row 0. locale
     * is set only once TextToSpeech has initialised, and until then it maps to row 0 too.
     */
    private int languageIndex() {
        int index;
        if (locale == null || locale.getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
            index = 0;
        } else if (locale.getLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage())) {
            index = 1;
        } else if (locale.getLanguage().equalsIgnoreCase("in")) {
            index = 2;
        } else if (locale.getLanguage().equalsIgnoreCase(Locale.JAPANESE.getLanguage())) {
            index = 3;
        } else if (locale.getLanguage().equalsIgnoreCase(Locale.KOREAN.getLanguage())) {
            index = 4;
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * Asks before leaving the app for the system text-to-speech settings, where language data can
     * be installed.
     */
    private void showVoicePackDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Voice pack")
                .setMessage("Download Text-To-Speech language pack?")
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no activity handles the settings action, startActivity throws; the
                        // exception is caught and printed, so the calculator stays open.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("com.android.settings.TTS_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel needs no action, because AlertDialog buttons close the dialog by
                    // themselves.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Shows the formatted value in resultView and returns true only on success. A statement of
     * zero or one character is not evaluated, so a lone digit shows no result. Any exception from
     * the evaluator or from the Double cast clears the result and returns false.
     */
    public boolean updateResult(CharSequence statement) {
        boolean isValid = false;
        if (statement.length() > 1) {
            Evaluator evaluator = new Evaluator();
            try {
                Double d = (Double) evaluator.evaluate(statement.toString());
                String result;
                // Double.toString ends a whole number with ".0", so 12.0 gives "12.0" and is shown
                // as "12".
                if (d.toString().charAt(d.toString().length() - 1) == '0' && d.toString().charAt(d.toString().length() - 2) == '.') {
                    result = d.toString().substring(0, d.toString().length() - 2);
                } else {
                    // %f always gives six decimals, for example 2.5 becomes "2.500000" and then
                    // "2.5". Locale.ROOT keeps the "." that the evaluator reads.
                    result = String.format(Locale.ROOT, "%f", d);
                    // Values that Double.toString writes with an exponent also take this branch:
                    // 1.0E10 formats as "10000000000.000000", loses its zeros here and its point
                    // below, and shows "10000000000". Rounding to six decimals turns 0.0000001
                    // into "0.000000", which ends as "0".
                    while (result.charAt(result.length() - 1) == '0') {
                        result = result.substring(0, result.length() - 1);
                    }
                    // Drop a decimal separator left without digits
                    if (result.endsWith(".") || result.endsWith(",")) {
                        result = result.substring(0, result.length() - 1);
                    }
                }
                resultView.setText(result);
                isValid = true;
            } catch (Exception e) {
                e.printStackTrace();
                resultView.setText("");
            }
        } else {
            resultView.setText("");
        }
        return isValid;
    }

    /**
     * Digit and operator keys append to the statement, recompute the live result and speak a
     * phrase key, which speak passes through Translations.translate.
     */
    public void setupButtonListeners() {

        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("7");
                updateResult(statementView.getText());
                speak("7");
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("8");
                updateResult(statementView.getText());
                speak("8");
            }
        });
        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("9");
                updateResult(statementView.getText());
                speak("9");
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("4");
                updateResult(statementView.getText());
                speak("4");
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("5");
                updateResult(statementView.getText());
                speak("5");
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("6");
                updateResult(statementView.getText());
                speak("6");
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("1");
                updateResult(statementView.getText());
                speak("1");
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("2");
                updateResult(statementView.getText());
                speak("2");
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("3");
                updateResult(statementView.getText());
                speak("3");
            }
        });

        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("0");
                updateResult(statementView.getText());
                speak("0");
            }
        });
        pointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point key skips updateResult, so the result view keeps its earlier value
                // until the next digit is typed.
                statementView.appendInput(".");

                speak(".");
            }
        });

        equalsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statement is replaced only after a valid evaluation, so a broken expression
                // stays editable. The two queued speak calls say "equals" and then the result
                // text.
                if (updateResult(statementView.getText())) {
                    statementView.setText(resultView.getText());
                    resultView.setText("");
                    speak("equals");
                    speak(statementView.getText().toString());
                }
            }
        });

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.setText("");
                updateResult(statementView.getText());
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A statement ending in a label from Translations.phrases loses the whole label;
                // otherwise one character is removed. The length check keeps substring from
                // getting a negative end.
                if (statementView.getText().length() > 0) {
                    if (!stripTrailingOperator()) {
                        statementView.setText(statementView.getText().toString().substring(0, statementView.getText().length() - 1));
                    }
                }
                updateResult(statementView.getText());
            }
        });


        percentageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak("p");
                // A second percent directly after one is ignored, though its phrase has already
                // been spoken.
                if (statementView.getText().length() > 0 && statementView.getText().charAt(statementView.length() - 1) == '%') {
                    return;
                }
                statementView.appendInput(Translations.percentLabel);
                CharSequence statement = statementView.getText();
                if (statement.length() < 1) {
                    updateResult(statementView.getText());
                    return;
                }
                String firstPart, res;
                String statementText = statement.toString();
                // Removing digits and points leaves only the operators and the percent label.
                // Fewer than two characters, as in "50%", means no operator comes before the
                // operand, so the statement is evaluated as it stands.
                if (statementText.replaceAll("[0-9]", "").replace(".", "").trim().length() < 2) {
                    updateResult(statementView.getText());
                    return;
                } else {
                    try {
                        int index = 0;
                        char operator = '+';
                        // Find the operator in front of the percentage operand
                        for (int i = statement.length() - 3; i >= 0; i--) {
                            // The scan starts at length minus 3, past the percent label and the
                            // operand's last character, so it finds the nearest operator before
                            // the operand. For "200+10%" it stops at '+' and sets index to 4.
                            if (statement.charAt(i) == '/' || statement.charAt(i) == '/' || statement.charAt(i) == '*' || statement.charAt(i) == '+' || statement.charAt(i) == '-') {
                                index = i + 1;
                                operator = statement.charAt(i);
                                break;
                            }
                        }
                        // "a op b%" is evaluated as "(a) op ((a)*b/100)"
                        firstPart = "(" + statementText.substring(0, index - 1) + ")";
                        // For "200+10%" with a one-character label, firstPart is "(200)" and res
                        // becomes "(200)+((200)*10/100)", so 220 is shown. Only the result uses
                        // res; the statement keeps the typed "10%".
                        res = firstPart + operator + "(" + firstPart + "*" + statementText.substring(index, statementText.length() - 1) + "/100)";
                        updateResult(res);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

        divideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("/");
                speak("div");
                updateResult(statementView.getText());
            }
        });
        multiplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("*");
                speak("mult");
                updateResult(statementView.getText());
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("-");
                speak("min");
                updateResult(statementView.getText());
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statementView.appendInput("+");
                speak("plus");
                updateResult(statementView.getText());
            }
        });


    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Only the
     * about and settings listeners are attached here; the keypad listeners are set in
     * setupButtonListeners.
     */
    public void bindViews() {

        aboutImage = findViewById(R.id.ivAbout);
        aboutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AboutPage().open(ActivityFirst.this, aboutImage);

            }
        });
        button0 = findViewById(R.id.ib0);
        pointButton = findViewById(R.id.ibPoint);
        equalsButton = findViewById(R.id.ibEquals);

        button7 = findViewById(R.id.ib7);
        button8 = findViewById(R.id.ib8);
        button9 = findViewById(R.id.ib9);

        plusButton = findViewById(R.id.ibPlus);

        button4 = findViewById(R.id.ib4);
        button5 = findViewById(R.id.ib5);
        button6 = findViewById(R.id.ib6);

        minusButton = findViewById(R.id.ibMinus);

        button1 = findViewById(R.id.ib1);
        button2 = findViewById(R.id.ib2);
        button3 = findViewById(R.id.ib3);

        multiplyButton = findViewById(R.id.ibMultiply);

        clearAllButton = findViewById(R.id.ibClearAll);
        clearButton = findViewById(R.id.ibClear);
        percentageButton = findViewById(R.id.ibPercentage);
        divideButton = findViewById(R.id.ibDivide);

        statementView = findViewById(R.id.tvMainStatement);
        resultView = findViewById(R.id.tvMainResult);

        settingsButton = findViewById(R.id.ibSettings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingsClick(v);
            }
        });

    }

    /**
     * Returns true when the statement ended with one of the phrases and that phrase was removed.
     * The list is searched in order and the first match wins, so when one label ends with another,
     * the earlier entry decides how much is cut.
     */
    public boolean stripTrailingOperator() {
        // The phrase list is static and is built on first use, so later calls and other instances
        // reuse it.
        if (Translations.phrases == null) {
            initOperatorList();
        }
        boolean found = false;
        for (int i = 0; i < Translations.phrases.size(); i++) {
            if (statementView.getText().toString().endsWith(Translations.phrases.get(i))) {
                statementView.setText(statementView.getText().toString().substring(0, statementView.length() -
                        Translations.phrases.get(i).length()));
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Each call replaces the shared list with a new one in this fixed order, which
     * stripTrailingOperator relies on.
     */
    public void initOperatorList() {
        Translations.phrases = new ArrayList<String>();
        Translations.phrases.add(Translations.percentLabel);
        Translations.phrases.add(Translations.gstLabel);
        Translations.phrases.add(Translations.sqrtLabel);
        Translations.phrases.add(Translations.piLabel);
        Translations.phrases.add(Translations.lnLabel);
        Translations.phrases.add(Translations.logLabel);
        Translations.phrases.add(Translations.asinLabel);
        Translations.phrases.add(Translations.sinLabel);
        Translations.phrases.add(Translations.singLabel);
        Translations.phrases.add(Translations.acosLabel);
        Translations.phrases.add(Translations.cosLabel);
        Translations.phrases.add(Translations.coshLabel);
        Translations.phrases.add(Translations.atanLabel);
        Translations.phrases.add(Translations.tanLabel);
        Translations.phrases.add(Translations.tanhLabel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme is called before setContentView, so the inflated views take the theme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_first);
        // bindViews needs the inflated layout, and setupButtonListeners needs the fields that
        // bindViews fills.
        bindViews();
        // The engine initialises asynchronously, so locale stays null and speak is silent until
        // onInit reports success. On success the voice starts in English, and the result of
        // setLanguage is not checked.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                    locale = Locale.ENGLISH;
                    speak("greeting");
                }
            }
        });
        setupButtonListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown releases the engine, and after it this instance cannot speak again.
        if (tts != null) {
            tts.shutdown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop cuts off queued speech when the screen is hidden, but the engine is kept for when
        // the activity returns.
        if (tts != null) {
            tts.stop();
        }
    }
}
