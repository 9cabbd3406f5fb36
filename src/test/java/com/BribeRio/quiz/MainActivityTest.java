/*
 * Drives MainActivity under Robolectric and checks what it shows and saves. start builds the
 * activity and drains the main looper so queued work has run before any assertion. The helpers
 * read views, choose options-menu items through the AppCompat action-bar toolbar, parse the
 * question to work out its answer, and tap a right or wrong button. The tests share the app's
 * "Data" preferences: they seed scores and theme before start and read saved values back after
 * acting. They cover question ranges per operation and level, scoring, theme cycling, the player
 * dialog and spinner, speech, the share and rate intents, and the double back press.
 */
package com.BribeRio.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both the shared text and the web fallback for rating must equal this address exactly.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.BribeRio.quiz";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity reads and writes its scores and theme here under correct_points, wrong_points
     * and theme, so tests seed and verify through this object.
     */
    private final SharedPreferences data = context.getSharedPreferences("Data", Context.MODE_PRIVATE);

    private static MainActivity start() {
        // setup moves the activity through creation to a resumed, visible state, and idle then
        // runs whatever was queued on the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Button button(MainActivity activity, int i) {
        // Indexes 0 to 3 map to btn1 to btn4, and any other index throws
        // ArrayIndexOutOfBoundsException.
        return activity.findViewById(new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}[i]);
    }

    /** The menu that AppCompat shows in the action bar. */
    private static Menu menu(MainActivity activity) {
        // Items are reached through the toolbar that AppCompat uses as the action bar.
        // performIdentifierAction with flags 0 acts as a tap on the item.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static void choose(MainActivity activity, int item) {
        menu(activity).performIdentifierAction(item, 0);
    }

    /** The question's numbers and operator, e.g. {12, '÷', 4}, after checking the four answers. */
    private static int[] question(MainActivity activity) {
        // txtOper holds the two numbers and the operator separated by single spaces. For example,
        // "12 ÷ 4" gives a=12, op='÷', b=4 and answer 12/4=3, using integer division. Any operator
        // character other than +, - and × falls through to division.
        String[] parts = text(activity, R.id.txtOper).split(" ");
        int a = Integer.parseInt(parts[0]), b = Integer.parseInt(parts[2]);
        char op = parts[1].charAt(0);
        int answer = op == '+' ? a + b : op == '-' ? a - b : op == '×' ? a * b : a / b;
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            labels.add(button(activity, i).getText().toString());
        }
        // The four labels must be distinct and must include the answer, so tap always finds one
        // right button and at least one wrong one.
        assertEquals(4, labels.size());
        assertTrue(labels.contains(String.valueOf(answer)));
        // The operator is stored as its char code, so callers compare q[1] with a char; q[3] holds
        // the computed answer, e.g. {12, '÷', 4, 3}.
        return new int[]{a, op, b, answer};
    }

    /** Taps the first button whose label is (right) or is not (wrong) the answer. */
    private static void tap(MainActivity activity, boolean right) {
        String answer = String.valueOf(question(activity)[3]);
        for (int i = 0; i < 4; i++) {
            // With right=true this matches the button equal to the answer, and with right=false
            // the first different one. Only one button is clicked.
            if (button(activity, i).getText().toString().equals(answer) == right) {
                button(activity, i).performClick();
                return;
            }
        }
    }

    private static void assertRange(int[] q, char op, int min, int max) {
        assertEquals(op, q[1]);
        assertTrue(q[0] >= min && q[0] <= max);
        // For '÷' the second number is exempt, so only the first number is bounded. The division
        // test checks the divisor separately.
        assertTrue(q[2] >= min && q[2] <= max || op == '÷');
    }

    private static int actionBarColor(MainActivity activity) {
        Object bar = activity.findViewById(androidx.appcompat.R.id.action_bar_container);
        // Reads the action-bar container's private mBackground field by reflection and expects a
        // ColorDrawable, whose color identifies the theme.
        return ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor();
    }

    private static int backgroundId(MainActivity activity, int id) {
        // Robolectric's drawable shadow records the resource the drawable was inflated from, which
        // tells which theme's drawable a view uses.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void fillDialog(String name, String password) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.et_Name)).setText(name);
        ((TextView) dialog.findViewById(R.id.et_Password)).setText(password);
        // btnn1 submits the dialog. idle lets the resulting toast, dismissal or list update happen
        // before the caller asserts.
        dialog.findViewById(R.id.btnn1).performClick();
        idle();
    }

    @Test
    public void startShowsAnEasyAdditionTheSavedScoresAndThemeAndAsksForAPlayer() {
        // commit writes synchronously, so the activity sees these values on start. Theme 1 must
        // come out as the pink color and background checked below.
        data.edit().putInt("correct_points", 4).putInt("wrong_points", 2).putInt("theme", 1).commit();
        MainActivity activity = start();

        // A first start gives an easy addition with both operands in 0..5.
        assertRange(question(activity), '+', 0, 5);
        assertEquals("4", text(activity, R.id.txtCorrectAnswer));
        assertEquals("2", text(activity, R.id.txtWrongAnswer));
        assertEquals(context.getColor(R.color.colorPink), actionBarColor(activity));
        assertEquals(R.drawable.bg_layout_pink, backgroundId(activity, R.id.layout));

        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.add_player), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // On the first start btnn2 is disabled. The dialog opened later from the new_player item
        // has it enabled.
        assertFalse(dialog.findViewById(R.id.btnn2).isEnabled());
    }

    @Test
    public void answeringCountsSavesRatesAndAsksAgain() {
        MainActivity activity = start();
        int answer = question(activity)[3];
        tap(activity, true);
        // After a right tap, text-to-speech speaks the answer's number.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(String.valueOf(answer), shadowOf(tts).getLastSpokenText());
        assertEquals("1", text(activity, R.id.txtCorrectAnswer));
        // A right answer animates imageView2 and a wrong one animates imageView3.
        assertNotNull(activity.findViewById(R.id.imageView2).getAnimation());
        assertNull(activity.findViewById(R.id.imageView3).getAnimation());

        tap(activity, false);
        assertEquals("1", text(activity, R.id.txtCorrectAnswer));
        assertEquals("1", text(activity, R.id.txtWrongAnswer));
        assertNotNull(activity.findViewById(R.id.imageView3).getAnimation());
        assertEquals(1, data.getInt("correct_points", -1));
        assertEquals(1, data.getInt("wrong_points", -1));
        // With one right and one wrong answer saved, the rating bar reads 0.1, within 0.001.
        assertEquals(0.1f, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0.001f);
        // A new question follows and keeps the same operation and level.
        assertRange(question(activity), '+', 0, 5);
    }

    @Test
    public void operationsKeepTheLevelAndTheirRules() {
        MainActivity activity = start();
        // Twenty rounds check the rules over many questions rather than one.
        for (int i = 0; i < 20; i++) {
            choose(activity, R.id.subtraction);
            int[] q = question(activity);
            assertRange(q, '-', 0, 5);
            // A subtraction answer is at least 1, so the first number always exceeds the second.
            assertTrue(q[3] >= 1);

            choose(activity, R.id.division);
            q = question(activity);
            // Divisors fall in 1..5, so they are never zero, and the zero remainder makes every
            // answer whole.
            assertRange(q, '÷', 1, 5);
            assertEquals(0, q[0] % q[2]);
        }
        choose(activity, R.id.multiplication);
        assertRange(question(activity), '×', 0, 5);
        choose(activity, R.id.addition);
        assertRange(question(activity), '+', 0, 5);
    }

    @Test
    public void levelsKeepTheOperationAndNameTheLevelsItem() {
        MainActivity activity = start();
        choose(activity, R.id.subtraction);
        choose(activity, R.id.hard);
        // Choosing a level keeps the chosen operation. Hard gives operands in 10..100, and the
        // levels item takes the level's name as its title.
        assertRange(question(activity), '-', 10, 100);
        assertEquals(context.getString(R.string.hard), menu(activity).findItem(R.id.levels).getTitle().toString());

        choose(activity, R.id.multiplication);
        choose(activity, R.id.veryhard);
        // Very hard uses 100..999, medium 0..10 and easy 0..5, each without changing the
        // multiplication.
        assertRange(question(activity), '×', 100, 999);
        choose(activity, R.id.medium);
        assertRange(question(activity), '×', 0, 10);
        choose(activity, R.id.easy);
        assertRange(question(activity), '×', 0, 5);
        assertEquals(context.getString(R.string.easy), menu(activity).findItem(R.id.levels).getTitle().toString());
    }

    @Test
    public void themeCyclesIsSavedAndAppliedAtTheNextStart() {
        MainActivity activity = start();
        assertEquals(context.getColor(R.color.colorGreen), actionBarColor(activity));
        // Each press advances green, pink, custom, then back to green, recoloring the action bar,
        // buttons and panels together.
        choose(activity, R.id.theme);
        assertEquals(context.getColor(R.color.colorPink), actionBarColor(activity));
        assertEquals(R.drawable.btn_options_pink, backgroundId(activity, R.id.btn1));
        choose(activity, R.id.theme);
        assertEquals(context.getColor(R.color.colorCustom), actionBarColor(activity));
        assertEquals(R.drawable.btn_numbers_custom, backgroundId(activity, R.id.linearQu));
        // The custom theme is saved as 2, so the index is stored as soon as it changes.
        assertEquals(2, data.getInt("theme", -1));
        choose(activity, R.id.theme);
        assertEquals(context.getColor(R.color.colorGreen), actionBarColor(activity));
        choose(activity, R.id.theme);

        // Four presses end on pink again, and a fresh start applies that saved theme.
        assertEquals(context.getColor(R.color.colorPink), actionBarColor(start()));
    }

    @Test
    public void addingPlayersNeedsBothFieldsAndListsThemByName() {
        MainActivity activity = start();
        Dialog first = dialog();
        // An empty password keeps the same dialog open with the field_empty toast, and an empty
        // name also keeps it open.
        fillDialog("Ann", "");
        assertEquals(context.getString(R.string.field_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(first.isShowing());
        // The same dialog stays up, so a failed check shows no new dialog.
        assertEquals(first, dialog());
        fillDialog("", "pw");
        assertTrue(first.isShowing());

        fillDialog("Ann", "pw");
        assertFalse(first.isShowing());
        assertEquals("Ann", text(activity, R.id.txtPlayer));

        choose(activity, R.id.new_player);
        assertTrue(dialog().findViewById(R.id.btnn2).isEnabled());
        fillDialog("Bob", "secret");
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Row 0 is the "Players" placeholder, followed by the players in an unchecked order. The
        // newest player is selected and shown.
        assertEquals(3, spinner.getCount());
        assertEquals("Players", spinner.getItemAtPosition(0));
        assertEquals(Set.of("Ann", "Bob"), Set.of(spinner.getItemAtPosition(1), spinner.getItemAtPosition(2)));
        assertEquals("Bob", spinner.getSelectedItem());
        assertEquals("Bob", text(activity, R.id.txtPlayer));
    }

    @Test
    public void choosingAPlayerShowsTheNameAndSavedScores() {
        MainActivity activity = start();
        fillDialog("Ann", "pw");
        ((ViewGroup) activity.findViewById(R.id.lo_spinner)).getChildAt(1).performClick();
        fillDialog("Bob", "pw");
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The placeholder row is disabled, so it cannot be chosen as a player.
        assertFalse(((ListAdapter) spinner.getAdapter()).isEnabled(0));

        data.edit().putInt("correct_points", 7).commit();
        // Picking whichever player is not selected forces a selection change. The 7 written just
        // before then shows, so selecting reloads the score from preferences.
        spinner.setSelection(spinner.getSelectedItemPosition() == 1 ? 2 : 1);
        idle();
        assertEquals(spinner.getSelectedItem(), text(activity, R.id.txtPlayer));
        assertEquals("7", text(activity, R.id.txtCorrectAnswer));

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A fresh start with saved players lists both players and opens no new dialog.
        spinner = start().findViewById(R.id.spinner);
        assertEquals(3, spinner.getCount());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappingTheQuestionSpeaksIt() {
        MainActivity activity = start();
        int[] q = question(activity);
        activity.findViewById(R.id.txtOper).performClick();
        // The spoken text joins the numbers with "+" and no spaces.
        assertEquals(q[0] + "+" + q[2], shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void shareOffersAPlainTextMessageWithTheStoreAddress() {
        MainActivity activity = start();
        choose(activity, R.id.share);
        // Share starts a chooser that wraps a plain-text SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        MainActivity activity = start();
        choose(activity, R.id.rateApp);
        // Without activity checks, the market intent starts directly.
        assertEquals(Uri.parse("market://details?id=com.BribeRio.quiz"), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checks on, starting an intent that no activity resolves throws. Only the web intent
        // is registered, so the market attempt fails and the activity opens the store page
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(activity, R.id.rateApp);
        assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backWarnsFirstAndLeavesOnASecondPress() {
        MainActivity activity = start();
        // The first back press only shows the backpress toast, and the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(context.getString(R.string.backpress), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
