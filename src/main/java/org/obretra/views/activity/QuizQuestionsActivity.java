/*
 * Runs a timed multiple-choice quiz screen. It fetches the user's questions from the server, shows
 * one question per ViewPager page beside a horizontal RecyclerView of the same questions, and
 * posts each question's answer and time taken as the user moves on. Navigation from the Next and
 * Previous buttons, the strip, updateCount and swipes all passes through onPageSelected. That
 * handler moves currentQuestion into previousQuestion along with its start time and sends the
 * question just left through submitAnswer. A Handler ticks once a second, counting elapsed time up
 * into mins and secs and a 45-minute remaining time down for display, and at zero it forces the
 * submit dialog. The final submit posts the total time, and networkResponse matches the server's
 * reply text to load questions, show the thank-you dialog or toast a failure message.
 */
package org.obretra.views.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nbit.com.networkreauest.request.NetworkRequests;
import nbit.com.networkreauest.util.IResponseListener;

import org.obretra.R;
import org.obretra.network.IWebServices;
import org.obretra.application.FirodiaApplication;
import org.obretra.views.adapters.QuestionsAdapter;
import org.obretra.views.modules.DefaultResp;
import org.obretra.views.modules.Questions;

import static org.obretra.common.IConstants.HEADER_KEY_ANSWER;
import static org.obretra.common.IConstants.HEADER_KEY_ATTEMPT_STATUS;
import static org.obretra.common.IConstants.HEADER_KEY_QUESTION_ID;
import static org.obretra.common.IConstants.HEADER_KEY_QUESTION_NO;
import static org.obretra.common.IConstants.HEADER_KEY_REGISTRATION_ID;
import static org.obretra.common.IConstants.HEADER_KEY_TIME_TAKEN;
import static org.obretra.common.IConstants.HEADER_KEY_TOTAL_TIME;
import static org.obretra.common.IConstants.HEADER_KEY_TOTAL_TIME_TAKEN;
import static org.obretra.common.IConstants.PARCELABLE_MONTH;

/**
 * Serves as click listener for its own buttons, as network callback for the quiz load and final
 * submit, as the IUpdateCount given to the pager adapter, and as click listener for the question
 * strip adapter.
 */
public class QuizQuestionsActivity extends AppCompatActivity implements View.OnClickListener, IResponseListener, IUpdateCount, QuestionsAdapter.OnMachineClickListener {

    private static final String TAG = QuizQuestionsActivity.class.getSimpleName();

    /**
     * Looked up once in onCreate; btnNext also acts as the submit button on the last page.
     */
    private TextView tvTimer;
    private TextView tvTotalQuestion;
    private ViewPager vpQuestions;
    private Button btnNext;
    private Button btnPrevious;
    private ImageButton ibtnPrevious;
    private RecyclerView rvQuestions;
    private ImageButton ibtnNext;
    private Button btnQuit;

    /**
     * Stays null when the launching Intent lacks the extra.
     */
    private String receivedMonth;
    /**
     * previousQuestion and previousQuestionStartTime describe the question whose answer and time
     * taken submitAnswer() posts. currentQuestion and currentQuestionStartTime describe the page
     * now shown, and each page change moves the current pair into the previous pair.
     */
    private Questions.Question previousQuestion;
    private Questions.Question currentQuestion;
    private Date previousQuestionStartTime;
    private Date currentQuestionStartTime;
    /**
     * Null until the question list arrives. onPageSelected and onQuestionClicked read its size
     * without a check, but neither can run before load, because the pager and strip adapters are
     * only set in networkResponse.
     */
    private List<Questions.Question> mDataList;
    /**
     * Becomes true once questions load and false again at time-up; it decides whether onStart and
     * onStop touch the timer.
     */
    private boolean isQuizLoaded;
    /**
     * False until the first startTimer call, so that call keeps the start times networkResponse
     * computed. Every later call resets them to now, since the time already counted is then held
     * in the swap buffers.
     */
    private boolean isTimeUpdated;

    /**
     * Uptime base for the elapsed count: elapsed is now minus startTime, plus whatever
     * timeSwapBuff has banked.
     */
    private long startTime = 0L;
    private long attendedTime = 0L;

    /**
     * Uptime base for the countdown. On the first start it lies in the future by the remaining
     * time, so now minus displayStartTime is negative; after a restart it is simply now and the
     * offset is positive.
     */
    private long displayStartTime = 0L;
    private long displayAttendedTime = 0L;

    /**
     * Handler that reruns updateTimerThread each second; stopTimer removes the pending run.
     */
    private Handler customHandler = new Handler();
    /**
     * Elapsed time of the current run; timeSwapBuff banks the total of earlier runs at each
     * stopTimer.
     */
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;

    /**
     * displayTimeSwapBuff holds the remaining time banked at stop. It starts at 0 and stopTimer
     * subtracts the run's display offset: one minute into a fresh 45-minute quiz the offset is
     * -44:00, so 44:00 is banked.
     */
    private long displayTimeInMilliseconds = 0L;
    private long displayTimeSwapBuff = 0L;
    /**
     * Elapsed and remaining totals from which the runnable derives minutes and seconds.
     */
    private long updatedTime = 0L;
    private long displayUpdatedTime = 0L;
    /**
     * Elapsed minutes and seconds, sent as the total time by submitAnswer and storeResult and set
     * from the server's saved total when a quiz is resumed.
     */
    private int secs;
    private int mins;

    /**
     * Remaining minutes and seconds shown on tvTimer; when both are at or below zero, the quiz
     * ends.
     */
    private int displaySecs;
    private int displayMins;

    /**
     * Wires views and listeners, shows placeholder counters, then requests the questions. The
     * timer does not start here but in networkResponse, once questions exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_questions);

        Toolbar toolBar = findViewById(R.id.tb_quiz_question);
        TextView tvQuizTitle = findViewById(R.id.tv_quiz_title);
        tvQuizTitle.setText(getString(R.string.title_quiz));
        setSupportActionBar(toolBar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent receivedIntent = getIntent();
        if (receivedIntent != null && receivedIntent.hasExtra(PARCELABLE_MONTH)) {
            receivedMonth = receivedIntent.getStringExtra(PARCELABLE_MONTH);
            Log.i(TAG, "receivedMonth::" + receivedMonth);
        }
        tvTimer = findViewById(R.id.tv_timer);
        tvTotalQuestion = findViewById(R.id.tv_total_question);
        vpQuestions = findViewById(R.id.vp_questions);
        btnNext = findViewById(R.id.btn_next);
        btnPrevious = findViewById(R.id.btn_previous);
        ibtnPrevious = findViewById(R.id.ibtn_previous);
        rvQuestions = findViewById(R.id.rv_questions_list);
        ibtnNext = findViewById(R.id.ibtn_next);
        btnQuit = findViewById(R.id.btn_quit);

        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        ibtnPrevious.setOnClickListener(this);
        ibtnNext.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnQuit.setOnClickListener(this);

        // Horizontal list, so ibtn_previous and ibtn_next scroll it one item past the visible
        // edge.
        rvQuestions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Placeholder counter until networkResponse sets it to 1 of N.
        tvTotalQuestion.setText(Html.fromHtml(getString(R.string.questions_attempted, 0, 0)));
        // mins and secs are still 0 here, so the format for both parts below ten is used.
        tvTimer.setText(Html.fromHtml(getString(R.string.quiz_started_time_below_ten_min_sec, mins, secs)));

        // Hidden on the first question; onPageSelected shows it again for later positions.
        btnPrevious.setVisibility(View.GONE);
        // Without a network only a toast shows, leaving the pager empty and the timer stopped.
        loadQuizData();
    }


    /**
     * Posts the registration id to the load-questions service with a loading message and this
     * activity as listener, so the reply is handled in networkResponse.
     */
    private void loadQuizData() {
        if (!NetworkRequests.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(HEADER_KEY_REGISTRATION_ID, FirodiaApplication.getRegId());
        Log.i(TAG, "loadQuizData::params::" + params);

        new NetworkRequests().webRequestPOSTString(QuizQuestionsActivity.this,
                IWebServices.URL_LOAD_QUESTIONS,
                params, getString(R.string.dialog_msg_loading_data), true, this);
    }


    /**
     * Restarts the countdown when returning to a loaded quiz; before load, or after time-up, it
     * does nothing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isQuizLoaded) {
            startTimer();
        }
    }


    /**
     * Unless the app-wide submitted flag is set, posts previousQuestion again using the start
     * times last recorded, so leaving the screen records the last question moved away from.
     */
    @Override
    protected void onPause() {
        if (!FirodiaApplication.isQuizSubmitted()) {
            submitAnswer();
        }
        super.onPause();
    }

    /**
     * Banks elapsed and remaining time and cancels the tick, pairing with onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isQuizLoaded) {
            stopTimer();
        }
    }


    /**
     * Posts the first tick at once; run then reschedules itself every 1000 ms until time is up or
     * stopTimer removes it.
     */
    public void startTimer() {

        Log.i(TAG, "before::isTimeUpdated::" + isTimeUpdated);
        // On a restart, elapsed and remaining already sit in the swap buffers, so both bases move
        // to now.
        if (isTimeUpdated) {
            startTime = SystemClock.uptimeMillis();
            displayStartTime = SystemClock.uptimeMillis();
        }

        isTimeUpdated = true;
        customHandler.postDelayed(updateTimerThread, 0);
        Log.i(TAG, "after::isTimeUpdated::" + isTimeUpdated);
    }

    /**
     * Folds the last run into the buffers: elapsed is added, while the display offset, which is
     * negative on a first run, is subtracted, so displayTimeSwapBuff ends up equal to the
     * remaining time.
     */
    public void stopTimer() {
        timeSwapBuff += timeInMilliseconds;
        displayTimeSwapBuff -= displayTimeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * One tick: rebuild elapsed and remaining from the bases and buffers, render the remaining
     * time, then either end the quiz or reschedule.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            displayTimeInMilliseconds = SystemClock.uptimeMillis() - displayStartTime;

            // Elapsed is banked plus this run, and remaining is banked remaining minus this run's
            // offset. For a fresh quiz after 90 s, displayTimeInMilliseconds is 90,000 - 2,700,000
            // = -2,610,000, so displayUpdatedTime is 2,610,000 ms, shown as 43:30.
            updatedTime = timeSwapBuff + timeInMilliseconds;
            displayUpdatedTime = displayTimeSwapBuff - displayTimeInMilliseconds;

            // Integer division truncates, so 2,610,999 ms still reads 43:30.
            secs = (int) (updatedTime / 1000);
            mins = secs / 60;
            secs = secs % 60;

            displaySecs = (int) (displayUpdatedTime / 1000);
            displayMins = displaySecs / 60;
            displaySecs = displaySecs % 60;

            // Picks one of four format strings by whether minutes and seconds exceed 9, the same
            // split getFormattedTimeFrom uses for its zero padding.
            if (displayMins > 9) {
                if (displaySecs > 9) {

                    tvTimer.setText(Html.fromHtml(getString(R.string.quiz_started_time, displayMins, displaySecs)));
                } else {

                    tvTimer.setText(Html.fromHtml(getString(R.string.quiz_started_time_below_ten_sec, displayMins, displaySecs)));
                }
            } else {
                if (displaySecs > 9) {
                    tvTimer.setText(Html.fromHtml(getString(R.string.quiz_started_time_below_ten_min, displayMins, displaySecs)));

                } else {
                    tvTimer.setText(Html.fromHtml(getString(R.string.quiz_started_time_below_ten_min_sec, displayMins, displaySecs)));
                }
            }

            // Because of truncation this fires once less than a second remains. It also fires on
            // the first tick when a resumed total already reaches 45 minutes, making the remaining
            // time zero or negative.
            if (displayMins <= 0 && displaySecs <= 0) {
                // Posts the question last left before the non-cancelable time-up dialog appears;
                // on this path the tick is not rescheduled.
                submitAnswer();
                stopTimer();
                // The halted timer is banked once: onStart and onStop leave it alone from here on.
                isQuizLoaded = false;
                submitQuiz(getString(R.string.quiz_time_up), getString(R.string.text_ok), getString(R.string.text_cancel), false);
            } else {
                customHandler.postDelayed(this, 1000);
            }
        }

    };


    /**
     * Up finishes without submitting; onPause then runs its usual post.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Next and Previous move the pager by one and rely on onPageSelected for the bookkeeping, the
     * two image buttons only scroll the strip, and Quit opens the quit dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // On the last page nextItem equals the size, so the else branch asks to submit
                // instead of moving.
                int nextItem = getItem(+1);
                if (mDataList != null && nextItem < mDataList.size()) {
                    vpQuestions.setCurrentItem(nextItem);

                    tvTotalQuestion.setText(Html.fromHtml(getString(R.string.questions_attempted, nextItem + 1, mDataList.size())));
                    rvQuestions.scrollToPosition(nextItem);

                    Questions.Question question;
                    if (mDataList.size() <= nextItem) {
                        question = mDataList.get(nextItem + 1);
                    } else {
                        question = mDataList.get(nextItem);
                    }
                    // setCurrentItem has already run onPageSelected, which moved to this question
                    // and posted the one left.
                    if (question == currentQuestion) {
                        break;
                    }
                    // Runs only if setCurrentItem did not fire onPageSelected; it repeats that
                    // handler's shift of current into previous and its post of the question left.
                    if (currentQuestion != null) {
                        previousQuestion = currentQuestion;
                        previousQuestionStartTime = currentQuestionStartTime;
                    } else {
                        previousQuestion = question;
                        previousQuestionStartTime = new Date(System.currentTimeMillis());
                    }

                    currentQuestion = question;
                    currentQuestionStartTime = new Date(System.currentTimeMillis());
                    submitAnswer();
                } else {
                    // Confirmation with a cancel button; its Submit button calls storeResult.
                    submitQuiz(getString(R.string.do_you_want_to_submit), getString(R.string.submit), getString(R.string.text_cancel), true);
                }

                break;
            case R.id.btn_previous:
                // At position 0 prevItem is -1, and the click does nothing.
                int prevItem = getItem(-1);
                if (prevItem >= 0) {
                    // mDataList is read without a null check, since this button only becomes
                    // visible from onPageSelected, which needs loaded data.
                    tvTotalQuestion.setText(Html.fromHtml(getString(R.string.questions_attempted, prevItem + 1, mDataList.size())));
                    vpQuestions.setCurrentItem(prevItem);
                    rvQuestions.scrollToPosition(prevItem);

                    Questions.Question question = mDataList.get(prevItem);
                    // As for Next, onPageSelected has already moved and posted.
                    if (question == currentQuestion) {
                        break;
                    }

                    if (currentQuestion != null) {
                        previousQuestion = currentQuestion;
                        previousQuestionStartTime = currentQuestionStartTime;
                    } else {
                        previousQuestion = question;
                        previousQuestionStartTime = new Date(System.currentTimeMillis());
                    }

                    currentQuestion = question;
                    currentQuestionStartTime = new Date(System.currentTimeMillis());
                    submitAnswer();
                }

                break;
            case R.id.ibtn_previous:
                LinearLayoutManager prevLayoutManager =
                        (LinearLayoutManager) rvQuestions.getLayoutManager();
                // Brings the item just before the first visible one into view.
                int firstVisiblePrev = prevLayoutManager.findFirstVisibleItemPosition();
                rvQuestions.scrollToPosition(firstVisiblePrev - 1);
                break;
            case R.id.ibtn_next:
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) rvQuestions.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                rvQuestions.scrollToPosition(lastVisibleItemPosition + 1);
                break;
            case R.id.btn_quit:
                // The cancel button carries the pause string, which makes it finish the activity
                // without calling storeResult.
                quitQuizDialog(getString(R.string.do_you_want_to_quit), getString(R.string.submit), getString(R.string.text_pause), true);
                break;

        }
    }

    /**
     * Makes the same move as Next but without the last-page submit prompt, so on the last page it
     * does nothing; onPageSelected handles the post.
     */
    @Override
    public void updateCount() {
        final int nextItem = getItem(+1);

        if (mDataList != null && nextItem < mDataList.size()) {
            vpQuestions.setCurrentItem(nextItem);

            tvTotalQuestion.setText(Html.fromHtml(getString(R.string.questions_attempted, nextItem + 1, mDataList.size())));
            rvQuestions.scrollToPosition(nextItem);

            Toast.makeText(this, "Testing for updateCount", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Page index offset by itemPos from the page ViewPager reports as current.
     */
    private int getItem(int itemPos) {
        return vpQuestions.getCurrentItem() + itemPos;
    }

    /**
     * Posts one given question and is used when a radio option changes. The radio listener first
     * points previous and current at that question and moves the start times forward, so the time
     * taken runs from the last page change or answer change until now. Returns without posting on
     * null input or no network.
     */
    private void submitAnswer(Questions.Question selectedQuestion) {
        Log.i(TAG, "submitAnswer::question::" + selectedQuestion);
        if (selectedQuestion == null) {
            return;
        }
        if (!NetworkRequests.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(HEADER_KEY_REGISTRATION_ID, FirodiaApplication.getRegId());
        params.put(HEADER_KEY_QUESTION_ID, selectedQuestion.getQuestionID());
        params.put(HEADER_KEY_QUESTION_NO, selectedQuestion.getQuestionNo());

        // Time taken: 95,000 ms gives diffMinutes 1 and diffSeconds 95 % 60 = 35, sent as 01:35.
        // Minutes are not wrapped, so 61 minutes stays 61.
        long timeDiff = currentQuestionStartTime.getTime() - previousQuestionStartTime.getTime();

        int diffSeconds = (int) (timeDiff / 1000) % 60;
        int diffMinutes = (int) ((timeDiff / (60 * 1000)));
        String formattedTime = getFormattedTimeFrom(diffMinutes, diffSeconds);
        Log.i(TAG, "loadQuizData::formattedTime::" + formattedTime + " timeDiff::" + timeDiff);
        params.put(HEADER_KEY_TIME_TAKEN, formattedTime);
        // Running quiz total, not just this question's time.
        params.put(HEADER_KEY_TOTAL_TIME_TAKEN, getFormattedTimeFrom(mins, secs));
        // An answered question sends its letter with status Y; otherwise no answer key is sent and
        // the status is S.
        if (selectedQuestion.isAnswered()) {
            params.put(HEADER_KEY_ANSWER, selectedQuestion.getAnswer());
            params.put(HEADER_KEY_ATTEMPT_STATUS, "Y");
        } else {
            params.put(HEADER_KEY_ATTEMPT_STATUS, "S");
        }
        Log.i(TAG, "submitAnswer::params::" + params);

        // Passes null where the load and final submit pass this as listener, and an empty message
        // where they pass a loading text.
        new NetworkRequests().webRequestPOSTString(QuizQuestionsActivity.this,
                IWebServices.URL_GET_SUBMIT_QUESTION,
                params, "", false, null);
    }


    /**
     * Posts previousQuestion, the one just left, with time taken as the gap between its start time
     * and the current question's start. Called after each page change, from onPause and at
     * time-up; nothing is sent before the first page change or answer, because previousQuestion is
     * null until then.
     */
    private void submitAnswer() {
        Log.i(TAG, "submitAnswer::previousQuestion::" + previousQuestion);
        if (previousQuestion == null) {
            return;
        }
        if (!NetworkRequests.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(HEADER_KEY_REGISTRATION_ID, FirodiaApplication.getRegId());
        params.put(HEADER_KEY_QUESTION_ID, previousQuestion.getQuestionID());
        params.put(HEADER_KEY_QUESTION_NO, previousQuestion.getQuestionNo());

        // Same arithmetic as the single-question form: a question started 125,000 ms before the
        // next one posts 02:05.
        long timeDiff = currentQuestionStartTime.getTime() - previousQuestionStartTime.getTime();

        int diffSeconds = (int) (timeDiff / 1000) % 60;
        int diffMinutes = (int) ((timeDiff / (60 * 1000)));
        String formattedTime = getFormattedTimeFrom(diffMinutes, diffSeconds);
        Log.i(TAG, "loadQuizData::formattedTime::" + formattedTime + " timeDiff::" + timeDiff);
        params.put(HEADER_KEY_TIME_TAKEN, formattedTime);
        params.put(HEADER_KEY_TOTAL_TIME_TAKEN, getFormattedTimeFrom(mins, secs));
        if (previousQuestion.isAnswered()) {
            params.put(HEADER_KEY_ANSWER, previousQuestion.getAnswer());
            params.put(HEADER_KEY_ATTEMPT_STATUS, "Y");
        } else {
            params.put(HEADER_KEY_ATTEMPT_STATUS, "S");
        }
        Log.i(TAG, "submitAnswer::params::" + params);

        new NetworkRequests().webRequestPOSTString(QuizQuestionsActivity.this,
                IWebServices.URL_GET_SUBMIT_QUESTION,
                params, "", false, null);
    }


    /**
     * Interface entry point for the submit confirmation; the time-up path calls it with no cancel
     * button.
     */
    @Override
    public void submitQuiz(String message, String okBtnText, String cancelBtnText, boolean isCancelBtnVisible) {
        confirmationDialog(message, okBtnText, cancelBtnText, isCancelBtnVisible);
    }

    /**
     * Final submission posts the registration id and the elapsed total, and networkResponse opens
     * the thank-you dialog on the success text. With no network only a toast shows, and the
     * calling dialog still closes.
     */
    private void storeResult() {
        if (!NetworkRequests.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(HEADER_KEY_REGISTRATION_ID, FirodiaApplication.getRegId());
        params.put(HEADER_KEY_TOTAL_TIME, getFormattedTimeFrom(mins, secs));

        Log.i(TAG, "storeResult::params::" + params);

        new NetworkRequests().webRequestPOSTString(QuizQuestionsActivity.this,
                IWebServices.URL_SUBMIT_QUIZ,
                params, getString(R.string.dialog_msg_loading_data), true, this);
    }

    /**
     * Pads each part to two digits when it is 9 or less: (5, 7) gives 05:07 and (12, 3) gives
     * 12:03; a part of 100 or more keeps all its digits.
     */
    private String getFormattedTimeFrom(int minutes, int seconds) {
        if (minutes > 9) {
            if (seconds > 9) {
                return minutes + ":" + seconds;
            } else {
                return minutes + ":0" + seconds;
            }
        } else {
            if (seconds > 9) {
                return "0" + minutes + ":" + seconds;
            } else {
                return "0" + minutes + ":0" + seconds;
            }
        }
    }


    /**
     * Central page-change handler, reached by swipes and by every setCurrentItem call that changes
     * the page.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            Log.i(TAG, "ViewPager#OnPageChangeListener::onPageSelected + position ::" + position + " mDataList.size::" + mDataList.size());
            tvTotalQuestion.setText(Html.fromHtml(getString(R.string.questions_attempted, position + 1, mDataList.size())));

            // Flags only the new position as current, then rebinds the strip so it shows the new
            // flags.
            updateCurrentPosition(position);
            rvQuestions.getAdapter().notifyDataSetChanged();
            rvQuestions.scrollToPosition(position);

            // Last page turns Next into Submit, the first page hides Previous, and any other page
            // shows both arrows. With one question, position 0 is also the last, so the first
            // branch applies.
            if (mDataList != null && position == mDataList.size() - 1) {
                btnNext.setText(getString(R.string.submit));
                btnNext.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnPrevious.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                btnNext.setText(getString(R.string.next));
                btnPrevious.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnPrevious.setVisibility(View.GONE);
            } else {
                Drawable leftDrawable = getResources().getDrawable(R.drawable.left_arrow);
                Drawable rightDrawable = getResources().getDrawable(R.drawable.right_arrow);
                btnPrevious.setText(getString(R.string.previous));
                btnPrevious.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                btnPrevious.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.next));
                btnNext.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                btnNext.setVisibility(View.VISIBLE);

            }

            // Shifts current into previous with its start time, starts timing the new page and
            // posts the page just left; moving from page 2 to 3 posts page 2 with the time since
            // page 2 was selected.
            if (mDataList != null) {
                Questions.Question question = mDataList.get(position);

                Log.i(TAG, "question outside::" + question);

                if (currentQuestion != null) {
                    previousQuestion = currentQuestion;
                    previousQuestionStartTime = currentQuestionStartTime;
                } else {
                    previousQuestion = question;
                    previousQuestionStartTime = new Date(System.currentTimeMillis());
                }

                currentQuestion = question;
                currentQuestionStartTime = new Date(System.currentTimeMillis());
                submitAnswer();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Dispatches on substrings of the raw reply, checked in order: a question list, then the
     * submit success text, then any reply containing Failure, which is parsed for its message. Any
     * other non-empty string does nothing, while empty, null and non-string replies are only
     * logged.
     */
    @Override
    public void networkResponse(Object object) {
        if (object == null) {
            Log.e(TAG, "Received null response");
            return;
        }
        if (object instanceof String) {
            String result = (String) object;
            if (!TextUtils.isEmpty(result)) {
                Log.e(TAG, "networkResponse::Received response :: " + result);
                if (result.contains("record found") && result.contains("questionID")) {
                    Questions questions = new Gson().fromJson(result, Questions.class);
                    // Fixed-size list backed by the parsed array; questions are changed in place
                    // but never added or removed.
                    mDataList = Arrays.asList(questions.getResult());
                    if (mDataList.size() > 0) {
                        // Page 0 is marked current by hand, since onPageSelected is not called for
                        // the initial page.
                        mDataList.get(0).setCurrentQuestion(true);

                        Log.e(TAG, "networkResponse::adapter initialized::" + mDataList.size());
                        for (Questions.Question question : mDataList) {
                            // A blank or whitespace-only answer counts as unanswered; a saved
                            // answer makes submitAnswer send status Y for that question.
                            if (!TextUtils.isEmpty(question.getAnswer().trim())) {
                                question.setAnswered(true);
                            } else {
                                question.setAnswered(false);
                            }
                        }
                        vpQuestions.setAdapter(new QuestionsPagerAdapter(this));
                        vpQuestions.addOnPageChangeListener(viewPagerPageChangeListener);

                        tvTotalQuestion.setText(Html.fromHtml(getString(R.string.questions_attempted, 1, mDataList.size())));

                        rvQuestions.setAdapter(new QuestionsAdapter(this, mDataList, this));

                        // Page 0's start time and question are set directly, since no page change
                        // comes before them.
                        currentQuestionStartTime = new Date(System.currentTimeMillis());
                        currentQuestion = mDataList.get(0);
                        // Set before startTimer so onStart and onStop drive the timer only once
                        // questions exist, until time is up.
                        isQuizLoaded = true;

                        String totalStartedTime = questions.getTotalTime();
                        if (!TextUtils.isEmpty(totalStartedTime)) {
                            // Saved elapsed time in mm:ss, so 10:20 gives mins 10 and secs 20.
                            String[] times = totalStartedTime.split(":");
                            mins = Integer.parseInt(times[0]);
                            secs = Integer.parseInt(times[1]);

                            // remaining time counts down from 45 minutes
                            displaySecs = 60 - secs;
                            // Time taken of 10:20 gives 34 and 40. A saved 10:00 gives 34 and 60,
                            // which the millisecond sums below still treat as 35:00.
                            displayMins = 44 - mins;

                            // Elapsed 10:20 is 620,000 ms, so startTime sits 620,000 ms in the
                            // past and the next tick carries on counting from there.
                            timeInMilliseconds = mins * 60 * 1000 + secs * 1000;
                            attendedTime = mins * 60 * 1000 + secs * 1000;
                            startTime = SystemClock.uptimeMillis() - attendedTime;

                            // Remaining 34:40 is 2,080,000 ms and displayStartTime lies that far
                            // ahead, so the first tick computes 0 - (-2,080,000) = 2,080,000.
                            displayTimeInMilliseconds = displayMins * 60 * 1000 + displaySecs * 1000;
                            displayAttendedTime = displayMins * 60 * 1000 + displaySecs * 1000;
                            displayStartTime = SystemClock.uptimeMillis() + displayAttendedTime;

                        } else {
                            // With no time taken yet, the quiz starts now with all 45 minutes left.
                            startTime = SystemClock.uptimeMillis();
                            // mins and secs stay 0 until the first tick.
                            displayStartTime = startTime + 45 * 60 * 1000;
                        }
                        // isTimeUpdated is still false here, so the bases just computed are kept
                        // rather than reset.
                        startTimer();
                        rvQuestions.getAdapter().notifyDataSetChanged();


                    } else {
                        Log.e(TAG, "networkResponse::null data set:: ");
                        Toast.makeText(QuizQuestionsActivity.this, "No data received", Toast.LENGTH_SHORT).show();
                    }
                } else if (result.contains("Successfully Quiz Submitted")) {
                    showThankYouDialog();
                } else if (result.contains("Failure")) {
                    DefaultResp defaultResp = new Gson().fromJson(result, DefaultResp.class);
                    Toast.makeText(QuizQuestionsActivity.this, defaultResp.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e(TAG, "networkResponse::invalid records");
                return;
            }
        } else {
            Log.e(TAG, "Received invalid response");
        }
    }

    /**
     * Shown after a successful final submit. Done sets the app-wide submitted flag before
     * finishing, so the onPause that follows posts nothing more.
     */
    private void showThankYouDialog() {
        View quizThankYouDialog = View.inflate(this, R.layout.dialog_quiz_submit, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(quizThankYouDialog);
        TextView tvMsgNScore = quizThankYouDialog.findViewById(R.id.tv_msg_n_score);
        Button btnDone = quizThankYouDialog.findViewById(R.id.btn_done);

        final AlertDialog alertDialog = builder.create();
        tvMsgNScore.setText(Html.fromHtml(getString(R.string.quiz_complete_msg, FirodiaApplication.getUserName())));
        // Makes any web, email or phone text in the message clickable.
        Linkify.addLinks(tvMsgNScore, Linkify.ALL);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirodiaApplication.setQuizSubmitted(true);
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * A strip tap jumps the pager to that index, and onPageSelected then posts the question left;
     * currentPos is only logged.
     */
    @Override
    public void onQuestionClicked(Questions.Question question, int position) {
        int currentPos = getItem(0);
        Log.i(TAG, "onQuestionClicked::position::" + position + " ID ::" + question.getQuestionID() + " current::" + currentPos);
        if (position >= 0) {
            tvTotalQuestion.setText(Html.fromHtml(getString(R.string.questions_attempted, position + 1, mDataList.size())));
            vpQuestions.setCurrentItem(position);
            rvQuestions.scrollToPosition(position);
        }
    }

    /**
     * One page per question. The view fields are overwritten by each instantiateItem and used only
     * within that call, so they point at the page being built.
     */
    private class QuestionsPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        private TextView tvQuestion;
        private RadioGroup rgAnswer;

        private RadioButton rbOptionA;
        private RadioButton rbOptionB;
        private RadioButton rbOptionC;
        private RadioButton rbOptionD;
        private View mCurrentView;

        private IUpdateCount updateCountListener;

        private QuestionsPagerAdapter(IUpdateCount updateCount) {
            this.updateCountListener = updateCount;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) QuizQuestionsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCurrentView = layoutInflater.inflate(R.layout.frg_quize_question, container, false);

            tvQuestion = mCurrentView.findViewById(R.id.tv_question);
            // Long question text scrolls inside its TextView.
            tvQuestion.setMovementMethod(new ScrollingMovementMethod());

            rgAnswer = mCurrentView.findViewById(R.id.rg_answer);
            rbOptionA = mCurrentView.findViewById(R.id.rb_option_a);
            rbOptionB = mCurrentView.findViewById(R.id.rb_option_b);
            rbOptionC = mCurrentView.findViewById(R.id.rb_option_c);
            rbOptionD = mCurrentView.findViewById(R.id.rb_option_d);

            Log.i(TAG, "Adapter item set");

            Questions.Question question = mDataList.get(position);

            // Restores any saved answer before the change listener is attached, so the restore
            // does not post an answer.
            init(question);

            container.addView(mCurrentView);

            // Captures position, so the listener fetches this page's own question rather than
            // whatever the shared fields point to later.
            rgAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Questions.Question question = mDataList.get(position);
                    // Maps the checked button to a letter from A to D; init maps it back the same
                    // way.
                    if (checkedId == R.id.rb_option_a) {
                        question.setAnswer("A");
                    } else if (checkedId == R.id.rb_option_b) {
                        question.setAnswer("B");
                    } else if (checkedId == R.id.rb_option_c) {
                        question.setAnswer("C");
                    } else if (checkedId == R.id.rb_option_d) {
                        question.setAnswer("D");
                    }
                    question.setAnswered(true);

                    // Both previous and current become this question and the start times move
                    // forward, so the post covers the time from the last page change or answer
                    // change to now. A later page change posts this question again from
                    // previousQuestion.
                    previousQuestion = question;
                    currentQuestion = question;
                    previousQuestionStartTime = currentQuestionStartTime;
                    currentQuestionStartTime = new Date(System.currentTimeMillis());
                    submitAnswer(question);
                    Log.i(TAG, "question::" + question);
                }
            });
            return mCurrentView;
        }

        private void init(Questions.Question question) {
            tvQuestion.setText(Html.fromHtml(question.getQuestion()));
            rbOptionA.setText(Html.fromHtml(question.getOption1()));
            rbOptionB.setText(Html.fromHtml(question.getOption2()));
            rbOptionC.setText(Html.fromHtml(question.getOption3()));
            rbOptionD.setText(Html.fromHtml(question.getOption4()));
            // Only the letters A to D check a button; anything else leaves all four unchecked.
            if (!TextUtils.isEmpty(question.getAnswer())) {
                if ("A".equals(question.getAnswer())) {
                    rbOptionA.setChecked(true);
                } else if ("B".equals(question.getAnswer())) {
                    rbOptionB.setChecked(true);
                } else if ("C".equals(question.getAnswer())) {
                    rbOptionC.setChecked(true);
                } else if ("D".equals(question.getAnswer())) {
                    rbOptionD.setChecked(true);
                }
            }
        }

        @Override
        public int getCount() {
            return mDataList != null ? mDataList.size() : 0;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        /**
         * The page view itself is the key object returned by instantiateItem, which destroyItem
         * removes from the container.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shared submit prompt: Save calls storeResult and dismisses. Cancel closes the dialog and
     * finishes the activity only when its label equals the pause string, but both submitQuiz calls
     * in this class pass the cancel string.
     */
    private void confirmationDialog(String message, String okBtnText, String cancelBtnText, boolean isCancelBtnVisible) {
        View dialogView = View.inflate(this, R.layout.dialog_submit_quiz_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView tvDialogMessage = dialogView.findViewById(R.id.tv_dialog_message);
        Button btnCancel = dialogView.findViewById(R.id.btn_dacc_cancel);
        Button btnSave = dialogView.findViewById(R.id.btn_dacc_save);

        final AlertDialog alertDialog = builder.create();

        tvDialogTitle.setTextSize(15);
        tvDialogTitle.setTextColor(getResources().getColor(R.color.colorForgotPasswordText));
        tvDialogTitle.setText(getString(R.string.txt_quiz));
        tvDialogMessage.setText(message);
        btnSave.setText(okBtnText);
        btnCancel.setText(cancelBtnText);

        // The time-up dialog passes false, leaving only the submit button, and back or a touch
        // outside can't close it.
        alertDialog.setCancelable(isCancelBtnVisible);
        if (isCancelBtnVisible) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeResult();
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelBtnText.equalsIgnoreCase(getString(R.string.text_pause))) {
                    finish();
                }
                alertDialog.cancel();
            }
        });
        // Clears the default dialog background so only the inflated layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Works like confirmationDialog with another layout and no setCancelable call, so back or an
     * outside touch closes it with no action. Its pause-labelled cancel finishes the activity
     * unsubmitted, after which onPause posts previousQuestion and onStop banks the timer.
     */
    private void quitQuizDialog(String message, String okBtnText, String cancelBtnText, boolean isCancelBtnVisible) {
        View dialogView = View.inflate(this, R.layout.dialog_quit_quiz_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView tvDialogMessage = dialogView.findViewById(R.id.tv_dialog_message);
        Button btnCancel = dialogView.findViewById(R.id.btn_dacc_cancel);
        Button btnSave = dialogView.findViewById(R.id.btn_dacc_save);

        final AlertDialog alertDialog = builder.create();

        tvDialogTitle.setTextSize(15);
        tvDialogTitle.setTextColor(getResources().getColor(R.color.colorForgotPasswordText));
        tvDialogTitle.setText(getString(R.string.txt_quiz));
        tvDialogMessage.setText(message);
        btnSave.setText(okBtnText);
        btnCancel.setText(cancelBtnText);

        if (isCancelBtnVisible) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeResult();
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelBtnText.equalsIgnoreCase(getString(R.string.text_pause))) {
                    finish();
                }
                alertDialog.cancel();
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Leaves exactly one question flagged current, the one at position, and clears every other
     * flag, including one left from an earlier page.
     */
    private void updateCurrentPosition(int position) {
        for (int inc = 0; inc < mDataList.size(); inc++) {
            Questions.Question question = mDataList.get(inc);
            if (inc == position) {
                question.setCurrentQuestion(true);
            } else {
                question.setCurrentQuestion(false);
            }
        }
    }
}
