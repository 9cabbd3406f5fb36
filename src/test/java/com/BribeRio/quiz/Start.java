/*
 * Builds and sets up MainActivity under Robolectric and prints its title, the question, the four
 * answer labels and both score counts. It then prints the add-player dialog's title when one is
 * showing. The test asserts nothing and only reports the screen.
 */
package com.BribeRio.quiz;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the quiz the way Android starts its launcher activity, here inside Robolectric, and
 * prints what its screen shows: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        // ids and names are parallel arrays of equal length, so index i pairs each view with its
        // printed label.
        int[] ids = {R.id.txtOper, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.txtCorrectAnswer, R.id.txtWrongAnswer};
        String[] names = {"Question", "Answer 1", "Answer 2", "Answer 3", "Answer 4", "Correct", "Wrong"};
        for (int i = 0; i < ids.length; i++) {
            System.out.println(names[i] + ": " + ((TextView) activity.findViewById(ids[i])).getText());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The null and isShowing checks let the printout end without a dialog line when no dialog
        // is open.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.tvTitle)).getText());
        }
    }
}
