package com.BribeRio.quiz;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Arithmetic quiz screen: draws a question for the current operation and level, shows it with
 * three distinct wrong options on shuffled buttons, and keeps scores, theme and player rows in the
 * "Data" preferences file.
 */
public class MainActivity extends AppCompatActivity
{
    private ImageView correctImage, wrongImage;
    private Spinner playerSpinner;
    private LinearLayout questionLayout, pointsLayout, optionsLayout, ratingLayout,spinnerLayout;
    private ConstraintLayout rootLayout;
    private TextView playerText, operationText, correctText, wrongText;
    private Button btn1, btn2, btn3, btn4;
    private Toast toast;
    private Dialog dialog;
    private RatingBar ratingBar;
    private View dialogLayout, divider;
    private SharedPreferences.Editor editor;
    private SharedPreferences saveInfo;
    private Menu myMenu;
    private long backPressed;
    private boolean isPlayerAdded;
    private Animation anim;

    private int answer, firstNumber, secondNumber, correctPoints, wrongPoints, minRange, maxRange;
    private double rate;
    private char operation;
    private TextToSpeech myTTS;

    private String userInputName, userInputPass;

    /**
     * These keys never change, so every player reads and writes the same pair of counters.
     */
    private String correctPointsPref = "correct_points"; // name points of SharedPreferences
    private String wrongPointsPref = "wrong_points"; // name points of SharedPreferences
    private String playerPref = "pass_"; // prefix of a player's row, followed by the name
    private String fileName = "Data";
    private String playerChosen;
    private ArrayList playerList;
    /**
     * Counts spinner callbacks that got past the header check; zero means the first real selection
     * is still pending.
     */
    private int numberOfSpinnerSelection = 0;
    private ArrayAdapter adapter;
    private boolean eat = true; // when to eat the first selection in spinner
    private String pendingPassword;


    /*----------------------------------------  Start Methods  ----------------------------------------*/

    // Method to display Toast with custom background
    private void displayToast(final String message)
    {
        // onBackPressed cancels whatever toast this field last held.
        toast = Toast.makeText(this,message, Toast.LENGTH_SHORT);
        if (toast.getView() != null) toast.getView().setBackgroundResource(R.drawable.my_toast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // Method to rate the app
    private void rateApp()
    {
        try {
            // The market: scheme needs a store app; without one, ActivityNotFoundException falls
            // back to the web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    // Method to share the app
    private void shareApp(){
        String msg = "http://play.google.com/store/apps/details?id=" + getPackageName();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT,msg);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    // method to switch between themes
    private void changeTheme(){
        // Cycles 0 → 1 → 2 → 0; a stored value outside 0–2 is not changed here, and applyTheme
        // shows it as the custom theme.
        if (getIntPref("theme") == 0) {
            saveTheme(1);
        } else if (getIntPref("theme") == 1){
            saveTheme(2);
        }else if(getIntPref("theme") == 2){
            saveTheme(0);
        }
        applyTheme();
    }

    // Linking the widgets with the layout
    private void linkingWidgets(){
        // Reg. widgets for animation results
        correctImage = findViewById(R.id.imageView2);
        wrongImage = findViewById(R.id.imageView3);

        // Reg. widgets to get text from views
        playerSpinner = findViewById(R.id.spinner);

        questionLayout = findViewById(R.id.linearQu);
        pointsLayout = findViewById(R.id.lo_points);
        optionsLayout = findViewById(R.id.lo_options);
        ratingLayout = findViewById(R.id.lo_rating);

        rootLayout = findViewById(R.id.layout);

        playerText = findViewById(R.id.txtPlayer);
        operationText = findViewById(R.id.txtOper);
        correctText = findViewById(R.id.txtCorrectAnswer);
        wrongText = findViewById(R.id.txtWrongAnswer);

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);

        divider = findViewById(R.id.divider);

        // Animation
        anim = AnimationUtils.loadAnimation(this, R.anim.anim);

        // Rating
        ratingBar = findViewById(R.id.ratingBar);

        // Preferences must be opened before the spinner, player list and theme calls below, which
        // all read saveInfo.
        saveInfo = getSharedPreferences(fileName,MODE_PRIVATE);
        editor = saveInfo.edit();
        spinnerLayout = findViewById(R.id.lo_spinner);

        // Set the listener for the Spinner
        setupPlayerSpinner();

        onSinglePlayer();

        // populate players name in the spinner
        populatePlayers();

        // Initiate the TextToSpeech
        initTextToSpeech();

        // Runs last so every widget it recolours has already been found.
        applyTheme();
    }

    // Method to make theme chooser
    private void applyTheme(){

        // A missing key reads as 0, so a first launch uses the green theme.
        int theme = getIntPref("theme");

        if (theme == 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorGreen)));
            rootLayout.setBackgroundResource(R.drawable.bg_layout_green);
            questionLayout.setBackgroundResource(R.drawable.btn_numbers_green);

            // buttons
            btn1.setBackgroundResource(R.drawable.btn_options_green);
            btn2.setBackgroundResource(R.drawable.btn_options_green);
            btn3.setBackgroundResource(R.drawable.btn_options_green);
            btn4.setBackgroundResource(R.drawable.btn_options_green);

        } else if (theme == 1) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPink)));
            rootLayout.setBackgroundResource(R.drawable.bg_layout_pink);
            questionLayout.setBackgroundResource(R.drawable.btn_numbers_pink);

            // buttons
            btn1.setBackgroundResource(R.drawable.btn_options_pink);
            btn2.setBackgroundResource(R.drawable.btn_options_pink);
            btn3.setBackgroundResource(R.drawable.btn_options_pink);
            btn4.setBackgroundResource(R.drawable.btn_options_pink);

        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorCustom)));
            rootLayout.setBackgroundResource(R.drawable.bg_layout_custom);
            questionLayout.setBackgroundResource(R.drawable.btn_numbers_custom);

            // buttons
            btn1.setBackgroundResource(R.drawable.btn_options_custom);
            btn2.setBackgroundResource(R.drawable.btn_options_custom);
            btn3.setBackgroundResource(R.drawable.btn_options_custom);
            btn4.setBackgroundResource(R.drawable.btn_options_custom);

        }
    }

    /*----------------------------------------  End Methods  ----------------------------------------*/

    // With only the header in the spinner, ask for a player unless the dialog already does
    protected void onSinglePlayer(){
        if (playerSpinner.getCount() == 1 && !dialog.isShowing()) {
            addPlayer(null);
        }
    }

    /**
     * Returns 0 when the key has never been written.
     */
    protected int getIntPref(String pref){
        return saveInfo.getInt(pref,0);
    }

    /**
     * Empty hook, called once a name and password have been entered, before onPasswordSet.
     */
    protected void onPlayerAdded(){}

    // Store the player as a playerPref + name row holding the password
    protected void onPasswordSet(String password){
        editor.putString(playerPref + userInputName, password);
        editor.apply();
    }


    // save theme
    protected void saveTheme(int value){
        // apply() writes in the background; the shared editor is reused for every save.
        editor.putInt("theme", value);
        editor.apply();
    }

    // save score
    protected void saveScore()
    {
        // Save the scores
        editor.putInt(correctPointsPref, correctPoints);
        editor.putInt(wrongPointsPref, wrongPoints);
        editor.apply();
        // updateRating parses the score TextViews, not the fields, so callers must have written
        // the new scores into them first.
        updateRating();
    }

    public void showPlayerDialog(boolean onPasswordDialog, String hint, String dialogTitle,int titleImage)
    {
        dialogLayout = getLayoutInflater().inflate(R.layout.dialog,findViewById(R.id.ly));
        Button btnAdd = dialogLayout.findViewById(R.id.btnn1); //add button
        btnAdd.setText(hint);// add add or ok
        Button btnCancel = dialogLayout.findViewById(R.id.btnn2); // cancel button
        btnCancel.setText(getString(R.string.cancel));

        ImageView imageView = dialogLayout.findViewById(R.id.imageView);
        imageView.setImageResource(titleImage);

        // Dialog Widgets players name and password
        final EditText et_Password = dialogLayout.findViewById(R.id.et_Password);
        final EditText et_Name = dialogLayout.findViewById(R.id.et_Name);

        // Grab the dialog title TextView
        final TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
        tvTitle.setText(dialogTitle);

        // Create dialog
        dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(dialogLayout); // set dialog view
        dialog.setCancelable(false);

        // A count of 1 means only the header row, so no player yet; with setCancelable(false) the
        // dialog can then only be closed by adding one.
        if (playerSpinner.getCount() == 1) {
            btnCancel.setEnabled(false); // disable the cancel button
        } else{
            btnCancel.setEnabled(true); // enable the cancel button after first new player
        }

        // The password dialog asks for the password alone.
        if (onPasswordDialog) {
            et_Name.setVisibility(View.GONE);// hide the player name EditText
        }

        dialog.show(); // show dialog

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get the user input name and password when button OK is clicked
                userInputName = et_Name.getText().toString().trim();
                userInputPass = et_Password.getText().toString().trim();

                // To check whether is on password dialog to disable name EditText and show error to enter a password
                if (onPasswordDialog) {
                    // Password path: an empty password only shows a toast, and this branch never
                    // dismisses the dialog.
                    isPlayerAdded = true;
                    et_Name.setVisibility(View.GONE);
                    if (userInputPass.isEmpty()) {
                        displayToast(getString(R.string.field_empty));
                    }
                    // check on best practice to disable password EditText when no players
                    if (playerSpinner.getCount() == 0) {
                        et_Password.setEnabled(false);
                        btnAdd.setEnabled(false);
                    }

                }else if(!onPasswordDialog){
                    // Set before the selection below so the spinner callback it raises skips
                    // reloading scores.
                    eat = true;
                    playerText.setText(userInputName);
                    // Both fields are required; otherwise a toast is shown and the dialog stays
                    // open.
                    if (!userInputName.isEmpty() && !userInputPass.isEmpty()) {
                        onPlayerAdded();
                        onPasswordSet(userInputPass);
                        // loadScore fills the fields and TextViews that saveScore then writes back
                        // and updateRating parses.
                        loadScore();
                        saveScore();
                        // populatePlayers replaces the adapter, so the new player's position is
                        // looked up in the fresh one.
                        populatePlayers();
                        playerSpinner.setSelection(((ArrayAdapter<String>) playerSpinner.getAdapter()).getPosition(userInputName)); // select new player
                        et_Name.setText("");
                        et_Password.setText("");
                        et_Name.requestFocus(); // Focus name EditText when click add button again
                        dialog.dismiss();
                    } else {
                        displayToast(getString(R.string.field_empty));
                    }
                }

                if (playerSpinner.getCount() == 1) {
                    onSinglePlayer();
                }

                // change the dialog title
                if (playerSpinner.getCount() > 0) {
                    tvTitle.setText(playerSpinner.getSelectedItem().toString());
                }else { // no players
                    tvTitle.setText("No players");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only the header and one player are in the spinner
                if (playerSpinner.getCount() == 2) {
                    playerSpinner.setSelection(0);
                }
                dialog.dismiss();
            }
        });

        pendingPassword = "";

    }

    // Selecting the spinner
    protected void setupPlayerSpinner(){
        playerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // On the first counted callback with any player present, move past the header
                    // to row 1.
                    if (numberOfSpinnerSelection == 0 && playerSpinner.getCount() > 1) {
                        playerSpinner.setSelection(1);
                    }

                    // the header item is not a player; leave without counting the selection
                    if(playerSpinner.getSelectedItem().toString().equals("Players")) {
                        // Returning here also skips the eat and counter updates at the end.
                        return;
                    }
                    playerChosen = playerSpinner.getSelectedItem().toString();
                    if (!playerChosen.isEmpty()) {

                        // With eat true, on the first callback or just after adding a player, the
                        // score is not reloaded.
                        if (!eat && playerSpinner.getCount() > 1) { // eat first selection
                            playerText.setText(playerChosen);
                            // Retrieve the saved data
                            loadScore();
                        }

                    }else {
                        correctText.setText("0");
                        correctText.setText("0");

                        onSinglePlayer();
                    }
                }catch (Exception ex){
                    // Any failure in the handler becomes a toast instead of escaping the callback.
                    displayToast(ex.getMessage());
                }
                // Eat the unselected spinner
                eat = false;
                // Add the number of player
                numberOfSpinnerSelection++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Method to initiate the TextToSpeech
    protected void initTextToSpeech(){
        myTTS = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // The language is set only after init reports something other than ERROR.
                if (status != TextToSpeech.ERROR) {
                    // To set the language
                    myTTS.setLanguage(Locale.UK);
                }
            }
        });
    }

    // Method to add the player
    public void addPlayer(View view) {
        showPlayerDialog(false,getString(R.string.add), getString(R.string.add_player), R.drawable.password);
    }

    // Method to check the answer and calculate the score
    public void myAnswer(View view)
    {
        // Wired to the answer buttons, so view is a Button whose label is both spoken and checked.
        Button myButton = (Button) view;

        // Passing the charSequence value
        String myTextToSpeech = myButton.getText().toString();

        // Making sound
        speak(myTextToSpeech);

        // Check the answer
        if (myTextToSpeech.equals(String.valueOf(answer))) {
            correctImage.startAnimation(anim);
            correctPoints++;
            correctText.setText(String.valueOf(correctPoints));
        } else {
            wrongImage.startAnimation(anim);
            wrongPoints++;
            wrongText.setText(String.valueOf(wrongPoints));
        }

        // Calculate the score
        saveScore();

        // Generate the next question
        generateQuestion();
    }

    @Override
    public void onBackPressed() {
        // backPressed starts at 0, so the first press only warns; a second press within 2000 ms
        // leaves the activity.
        if (backPressed + 2000 > System.currentTimeMillis()) {
            // Cancels the toast this field holds, normally the warning from the previous press.
            toast.cancel();
            super.onBackPressed();
            return;
        } else {
            toast = Toast.makeText(this,R.string.backpress , Toast.LENGTH_SHORT);
            toast.show();
        }
        backPressed = System.currentTimeMillis();
    }

    // Where the application starts
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set the min & max for level easy on start
        minRange = 0;
        // Easy range, the same as the easy menu item.
        maxRange = 5;

        dialog = new Dialog(MainActivity.this);

        // Link widgets with the layout
        linkingWidgets();

        // Generating the first question
        generateAddition(minRange, maxRange);

        if (playerSpinner.getCount() == 1) {
            onSinglePlayer();
        }

        // The first question, generated above, wrote the zero counters into the score texts;
        // loadScore below must follow it so the saved scores are shown.
        pointsLayout.setVisibility(View.VISIBLE);
        // Load saved values from preferences
        loadScore();

    }

    // Release the speech engine with the screen; the next onCreate binds a new one
    @Override
    protected void onDestroy() {
        myTTS.shutdown();
        super.onDestroy();
    }

    // Create the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Let the action bar menu use the reference
        myMenu = menu;

        MenuInflater inflater = getMenuInflater();
        // myMenu stays null until this runs; setLevelTitle depends on it.
        inflater.inflate(R.menu.my_menu, menu);

        return true;
    }

    // When a menu item is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.addition:
                // Operation items keep the current level range.
                generateAddition(minRange, maxRange);
                break;
            case R.id.subtraction:
                generateSubtraction(minRange, maxRange);
                break;
            case R.id.multiplication:
                generateMultiplication(minRange, maxRange);
                break;
            case R.id.division:
                generateDivision(minRange, maxRange);
                break;
            case R.id.easy:
                // Levels set inclusive ranges: easy 0–5, medium 0–10, hard 10–100, very hard
                // 100–999; generateQuestion keeps the current operation.
                minRange = 0;
                maxRange = 5;
                generateQuestion();
                // Change the levels name
                setLevelTitle(item.getTitle().toString());
                break;
            case R.id.medium:
                minRange = 0;
                maxRange = 10;
                generateQuestion();
                // Change the levels name
                setLevelTitle(item.getTitle().toString());
                break;
            case R.id.hard:
                minRange = 10;
                maxRange = 100;
                generateQuestion();
                // Change the levels name
                setLevelTitle(item.getTitle().toString());
                break;
            case R.id.veryhard:
                minRange = 100;
                maxRange = 999;
                generateQuestion();
                // Change the levels name
                setLevelTitle(item.getTitle().toString());
                break;
            case R.id.theme:
                changeTheme();
                break;
            case R.id.new_player:
                showPlayerDialog(false,getString(R.string.add), getString(R.string.add_player),R.drawable.password);
                break;
            case R.id.share:
               shareApp();
                break;
            case R.id.rateApp:
                rateApp();
                break;
        }
        // Every handled item still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    protected void setLevelTitle(String levelTitle) {
        // Use the reference to change the title to the selected level
        myMenu.findItem(R.id.levels).setTitle(levelTitle);
    }

    // Load values from preferences
    protected void loadScore()
    {
        // Use variables to take values from preferences where 0 is the default value
        int pointsFromPref = saveInfo.getInt(correctPointsPref,0);
        int wrongFromPref = saveInfo.getInt(wrongPointsPref,0);

        // Now assign the variables values
        correctPoints = pointsFromPref;
        wrongPoints = wrongFromPref;

        // Now load the score measure
        correctText.setText(String.valueOf(pointsFromPref));
        wrongText.setText(String.valueOf(wrongPoints));
    }

    protected void populatePlayers(){

        playerList = new ArrayList<>();
        // Row 0 is always this header; the spinner listener skips it by this exact text and the
        // adapter disables it.
        playerList.add("Players");

        Map<String,?> keys = saveInfo.getAll();

        for (Map.Entry<String,?> entry : keys.entrySet()){

            String key = entry.getKey();

            // Each playerPref key is a player row, minus the prefix; rows follow the
            // map's iteration order.
            if (key.startsWith(playerPref)) {
                String s = key.substring(playerPref.length());
                playerList.add(s);
            }
        }
        adapter = new ArrayAdapter(this,R.layout.bg_spinner,R.id.tvBG_Spinner, playerList) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    return false;
                } else {
                    return true;
                }
            }
        };
        playerSpinner.setAdapter(adapter);
    }

    protected void updateRating() {
        // Reads the shown scores, so both TextViews must hold plain numbers. Example: 30 correct,
        // 3 wrong gives rate 10 and 1.0 stars; 25 correct, 0 wrong gives 2.5 stars.
        double correct = Double.parseDouble(correctText.getText().toString());
        double wrong = Double.parseDouble(wrongText.getText().toString());
        // To prevent divide on 0
        if (wrong == 0) {
            wrong = 1;
        }

        rate = correct / wrong;
        ratingBar.setRating((float) (rate / 10));
    }

    // Generate the questions
    protected void generateQuestion() {
        // Every generator stores its symbol in operation, and onCreate runs one before any menu
        // item can reach here.
        switch (operation) {
            case '+':
                generateAddition(minRange, maxRange);
                break;
            case '-':
                generateSubtraction(minRange, maxRange);
                break;
            // These characters must match the ones the generators store; txt_Speech compares '×'
            // too.
            case '×':
                generateMultiplication(minRange, maxRange);
                break;
            case '÷':
                generateDivision(minRange, maxRange);
                break;
        }
    }

    // A method to generate a random number
    public int randomInt(int min, int max) {
        Random rand = new Random();
        // Both ends inclusive: randomInt(0, 5) gives 0 to 5. Needs max >= min, since nextInt
        // throws for a bound of zero or less.
        return rand.nextInt((max + 1 - min)) + min;
    }

    // A methods to generate the addition operation
    protected void generateAddition(int min, int max) {
        // Storing the range lets generateQuestion and updateQuestionView reuse it.
        minRange = min;
        maxRange = max;

        operation = '+';

        firstNumber = randomInt(min, max);
        secondNumber = randomInt(min, max);

        answer = firstNumber + secondNumber;

        updateQuestionView();
    }

    // A methods to generate the subtraction operation
    protected void generateSubtraction(int min, int max) {
        minRange = min;
        maxRange = max;

        operation = '-';

        firstNumber = 0;
        secondNumber = 0;
        // Redraws until firstNumber > secondNumber so the answer is at least 1; this needs max >
        // min, which every level has.
        while (firstNumber <= secondNumber) {
            firstNumber = randomInt(min, max);
            secondNumber = randomInt(min, max);
        }

        answer = firstNumber - secondNumber;
        updateQuestionView();
    }

    // A methods to generate the multiplication operation
    protected void generateMultiplication(int min, int max) {
        minRange = min;
        maxRange = max;

        operation = '×';

        firstNumber = randomInt(min, max);
        secondNumber = randomInt(min, max);

        // Fits in int: the largest level gives 999 × 999 = 998001.
        answer = firstNumber * secondNumber;

        updateQuestionView();
    }

    // A methods to generate the division operation
    protected void generateDivision(int min, int max) {
        // Create an list of divisor numbers
        ArrayList<Integer> arrayList = new ArrayList<>();

        minRange = min;
        maxRange = max;

        operation = '÷';

        firstNumber = 0;
        secondNumber = 0;
        // Prevent 0 as a numerator
        while (firstNumber == 0) {
            firstNumber = randomInt(min, max);
        }

        // find the divisor numbers
        for (int i = 1; i <= firstNumber; i++)
        {
            if (firstNumber % i == 0) {
                arrayList.add(i);
            }
        }

        // to get a random element from the list
        secondNumber = arrayList.get(randomInt(0, arrayList.size() - 1));

        // Exact, so answer is a whole number of at least 1.
        answer = firstNumber / secondNumber;

        updateQuestionView();
    }

    // Method to update the view
    public void updateQuestionView()
    {
        // Spread of the wrong options: ±3 at min 0, otherwise ±min, e.g. ±10 on hard and ±100 on
        // very hard.
        int difference = minRange == 0 ? 3 : minRange;
        int fakeAnswerOne = 0, fakeAnswerTwo = 0, fakeAnswerThree = 0;

        // Check the values of realAnswer and fakeAnswer to keep it not equal
        while (answer == fakeAnswerOne || answer == fakeAnswerTwo || answer == fakeAnswerThree
                || fakeAnswerOne == fakeAnswerTwo || fakeAnswerOne == fakeAnswerThree
                || fakeAnswerTwo == fakeAnswerThree) {
            // Random answers
            fakeAnswerOne= Math.max(1, answer + randomInt(-difference,difference));
            fakeAnswerTwo = Math.max(1, answer + randomInt(-difference,difference));
            fakeAnswerThree = Math.max(1, answer + randomInt(-difference,difference));
        }

        // Keep button sequence in the positions; the first position is drawn once
        int btn1Position = randomInt(0, 3), btn2Position = 0, btn3Position = 0, btn4Position = 0;

        // Critical part to check the positions of the answer
        while (btn1Position == btn2Position || btn1Position == btn3Position || btn1Position == btn4Position
                || btn2Position == btn3Position || btn2Position == btn4Position
                || btn3Position == btn4Position) {
            // Ends only when the four positions are a permutation of 0–3, so each value lands on
            // exactly one button.
            btn2Position = randomInt(0, 3);
            btn3Position = randomInt(0, 3);
            btn4Position = randomInt(0, 3);
        }

        // now equal the button with the new numbers
        int[] buttonsSequence = new int[]{answer, fakeAnswerOne, fakeAnswerTwo, fakeAnswerThree};

        btn1.setText(String.valueOf(buttonsSequence[btn1Position]));
        btn2.setText(String.valueOf(buttonsSequence[btn2Position]));
        btn3.setText(String.valueOf(buttonsSequence[btn3Position]));
        btn4.setText(String.valueOf(buttonsSequence[btn4Position]));

        // Example: "12 ÷ 4".
        operationText.setText(firstNumber + " " + operation + " " + secondNumber);

        // Set the scores
        correctText.setText(String.valueOf(correctPoints));
        wrongText.setText(String.valueOf(wrongPoints));
    }

    // Speak the given text, replacing anything still queued
    protected void speak(String text){
        myTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void txt_Speech(View view) {
        if (operation == '×') {
            // '×' is spoken as a word; other operators go to the engine as their character.
            speak(firstNumber + "" + "multiplication" + secondNumber);
        } else {
            speak(firstNumber + "" + operation + "" + secondNumber);
        }
    }
}
