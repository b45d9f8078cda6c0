/*
 * Lets the user start a golf course search either by typing a keyword or by tapping a region in a
 * list. The text watcher keeps the search button enabled only while the trimmed keyword is
 * non-empty, and a click checks the keyword length before opening the result screen. A region tap
 * opens the area selection screen with that region's code and name. Both paths forward the
 * START_FROM_COMPE flag and use request code 100, and a RESULT_OK coming back on that code is
 * passed up before this screen finishes.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input1SearchGolfCourseAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class Input1SearchGolfCourseActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    // Region names and codes loaded from resources
    private String[] mListRegionName;
    /**
     * Indexed in step with mListRegionName: onItemClick reads both arrays at the same position, so
     * the two resource arrays must have the same length and order.
     */
    private String[] mListRegionCode;

    // EditText hold reference to key word field
    private EditText mEditTextKeyWord = null;

    /**
     * Stays false when the launching intent carries no extras, and is passed unchanged to
     * whichever screen is opened next.
     */
    private boolean mIsFromCompe;

    /**
     * This callback will be executed when entering text on {@link #mEditTextKeyWord}
     */
    private TextWatcher mTextWatcherEditTextKeyword = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is trimmed first, so whitespace alone leaves the button disabled; for
            // example "  a " trims to "a", length 1, which enables it.
            findViewById(AppResources.ViewIds.search_button).setEnabled(s.toString().trim()
                                                                             .length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private android.view.View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the framework rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.LayoutIds.input1_search_golf_course);

        // getExtras returns null when the intent has no extras, so this check keeps the flag at
        // its default of false instead of throwing.
        if (this.getIntent().getExtras() != null) {
            this.mIsFromCompe = this.getIntent().getExtras().getBoolean("START_FROM_COMPE");
        }
        // Runs after setContentView, because initialViews looks up every view by id in that
        // layout.
        initialViews();
    }

    /**
     * Method to initialize views
     */
    private void initialViews() {

        initHeader(getResources().getString(AppResources.StringIds.search_golf_course_title), true, false);

        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftButtonOnClick(mOnBackClickListener);
        findViewById(AppResources.ViewIds.search_button).setOnClickListener(this);
        // get string list region  from resources
        this.mListRegionName = getResources().getStringArray(AppResources.ArrayIds.region_names);

        this.mListRegionCode = getResources().getStringArray(AppResources.ArrayIds.region_codes);

        // region list
        Input1SearchGolfCourseAdapter adapterSearchCourse = new Input1SearchGolfCourseAdapter(this, this.mListRegionName, this);
        UltimateRecyclerView ultimateRecyclerView = (UltimateRecyclerView) findViewById(AppResources.ViewIds.region_list);
        ultimateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ultimateRecyclerView.setAdapter(adapterSearchCourse);
        adapterSearchCourse.notifyDataSetChanged();

        // disable the search button until a keyword is entered
        findViewById(AppResources.ViewIds.search_button).setEnabled(false);

        this.mEditTextKeyWord = (EditText) findViewById(AppResources.ViewIds.keyword_edit_text);
        // The watcher is attached after the button is disabled, and the field starts empty, so the
        // button stays off until the first non-blank input.
        this.mEditTextKeyWord.addTextChangedListener(Input1SearchGolfCourseActivity.this.mTextWatcherEditTextKeyword);
        this.mEditTextKeyWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passes the new focus state on, so the helper can change the hint as the field
                // gains or loses focus.
                Utilities.getInstance().setTextHint(Input1SearchGolfCourseActivity.this,
                                                    Input1SearchGolfCourseActivity.this.mEditTextKeyWord, hasFocus,
                                                    getString(AppResources.StringIds.keyword_hint));
            }
        });

        // Caps typing at the same maximum that the length check in onClick uses.
        InputFilter filterB = new InputFilter.LengthFilter(Constant.MAX_INPUT_GOLFCOURSE_CHAR);
        this.mEditTextKeyWord.setFilters(new InputFilter[]{filterB});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.search_button) {
            // validate search condition user enter
            String keyword = this.mEditTextKeyWord.getText().toString().trim();
            // The watcher only guarantees a non-empty keyword, so this call also enforces the
            // MIN_KEYWORD_CHAR lower bound; on failure an error dialog is shown and the screen
            // stays open.
            if (new ValidationUtils().checkStringLength(keyword, Constant.MIN_KEYWORD_CHAR, Constant.MAX_INPUT_GOLFCOURSE_CHAR) == false) {
                DialogManager
                        .showErrorDialog(this, getString(AppResources.StringIds.error_title),
                                         getString(AppResources.StringIds.keyword_length_error),
                                         false);
            } else {
                // hide keyboard
                InputMethodManager inputMethodManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard tied to the keyword field's window before the next screen
                // opens.
                inputMethodManger.hideSoftInputFromWindow(this.mEditTextKeyWord.getWindowToken(), 0);
                Intent intent = new Intent(Input1SearchGolfCourseActivity.this, Input1SearchResultGolfCourseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXTRA_KEYWORD", keyword);
                intent.putExtra("START_FROM_COMPE", mIsFromCompe);
                // Request code 100 is shared with the region path, so onActivityResult handles
                // both returns the same way.
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position from the adapter indexes both region arrays, so it must be within their
        // common length.
        Intent intent = new Intent(this, Input1SelectAreaGolfCourseActivity.class);
        intent.putExtra("EXTRA_REGION_POSITION", position);
        intent.putExtra("EXTRA_REGION_CODE", this.mListRegionCode[position]);
        intent.putExtra("EXTRA_REGION_NAME", this.mListRegionName[position]);
        intent.putExtra("START_FROM_COMPE", this.mIsFromCompe);
        startActivityForResult(intent, 100);
        Utilities.trackEvent(this, AppResources.StringIds.event_select_region, 0);
    }

    /**
     * The list on this screen reports taps only through onItemClick(int), so this overload and the
     * next do nothing.
     */
    @Override
    public void onItemClick(String item, int position) {
    }

    @Override
    public void onItemClick(GolfCourseSorted item, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK on request 100 is forwarded, so a child that finishes this way also
        // closes this screen; any other result leaves it open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Placed in onStart, so the event is logged each time the screen becomes visible, not only
        // when it is first created.
        Utilities.trackEvent(this, AppResources.StringIds.event_search_golf_course, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the focus_layout container for focus on every resume; if it takes focus, the
        // keyword field loses it and its focus listener runs with hasFocus false.
        LinearLayout layout = (LinearLayout) findViewById(AppResources.ViewIds.focus_layout);
        layout.requestFocus();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
