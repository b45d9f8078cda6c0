/*
 * Lists the areas that belong to one region, which arrives in the intent, and offers a free
 * keyword search. Area names and codes are read from parallel resource arrays and kept only where
 * the region code matches. Tapping an area or submitting a valid keyword opens
 * Input1SearchResultGolfCourseActivity with request code 100. When that screen returns RESULT_OK,
 * this screen passes the result to its own caller and closes.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input1SelectAreaAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;

public class Input1SelectAreaGolfCourseActivity extends BaseActivity implements
        View.OnClickListener, OnItemClickListener {

    /**
     * Intent keys: the caller sends the region code as a string, and this screen forwards the
     * region name onward.
     */
    public static final String EXTRA_REGION_NAME = "EXTRA_REGION_NAME";
    public static final String EXTRA_REGION_CODE = "EXTRA_REGION_CODE";
    public static final String EXTRA_REGION_POSITION = "EXTRA_REGION_POSITION";
    private int mRegionPosition;
    /**
     * Parallel to mListAreaCode: the same index holds an area's name and its code. The adapter
     * shows the names and onItemClick reads both lists by row position.
     */
    private ArrayList<String> mListAreaName = new ArrayList<String>();
    private ArrayList<String> mListAreaCode = new ArrayList<String>();
    private Input1SelectAreaAdapter mInput1SelectAreaAdapter = null;
    private EditText mEditTextKeyWordArea = null;
    private Button mButtonInput1Seach;
    private String mRegionName;
    private int mRegionCode;
    private boolean mIsFromCompe;
    /**
     * Enables the search button only when the text, after trimming, is non-empty; typing only
     * spaces leaves it disabled.
     */
    private TextWatcher mTextWatcherEditTextKeyword = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            findViewById(AppResources.ViewIds.button_input1_search).setEnabled(s.toString().trim().length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private String mKeyword = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_input1_select_area_golf_course);

        // Without extras, the region fields keep their defaults: null name and code 0.
        if (this.getIntent().getExtras() != null) {
            Bundle extras = this.getIntent().getExtras();
            mIsFromCompe = extras.getBoolean("START_FROM_COMPE");
            // The region code arrives as a string and is parsed before initialViews compares it
            // against each area's region code.
            mRegionCode = Utilities.getInstance().tryParseInt(
                    extras.getString(EXTRA_REGION_CODE));
            mRegionPosition = extras.getInt(EXTRA_REGION_POSITION);
            mRegionName = extras.getString(EXTRA_REGION_NAME);
        }

        initialViews();
        mButtonInput1Seach = (Button) findViewById(AppResources.ViewIds.button_input1_search);
        mButtonInput1Seach.setOnClickListener(this);
        // Starts disabled because the keyword box is empty; the text watcher turns it on once text
        // is typed.
        mButtonInput1Seach.setEnabled(false);

        mEditTextKeyWordArea = (EditText) findViewById(AppResources.ViewIds.edit_keyword_area);
        mEditTextKeyWordArea.addTextChangedListener(mTextWatcherEditTextKeyword);
        mEditTextKeyWordArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Utilities.getInstance().setTextHint(Input1SelectAreaGolfCourseActivity.this,
                        mEditTextKeyWordArea, hasFocus,
                        getString(AppResources.StringIds.hint_keyword));
            }
        });
        // Caps typed input at the same maximum that onClick validates against, so only the minimum
        // length can fail there.
        InputFilter filterLength =
                new InputFilter.LengthFilter(Constant.MAX_INPUT_GOLFCOURSE_CHAR);
        mEditTextKeyWordArea.setFilters(new InputFilter[]{filterLength});

        Utilities.trackEvent(this, AppResources.StringIds.event_input1_select_area_golf_course, 0);
    }

    private void initialViews() {
        String titlePage = this.getResources().getString(StringIds.title_select_area);
        initHeader(titlePage, true, false);
        HeaderView header = (HeaderView) findViewById(ViewIds.header_view);
        header.setLeftButtonOnClick(mOnBackClickListener);

        TextView textView = (TextView) findViewById(AppResources.ViewIds.text_region_name);
        textView.setText(mRegionName);

        String[] arrAreaName = getResources().getStringArray(
                AppResources.ArrayIds.area_names);
        String[] arrAreaCode = getResources().getStringArray(
                AppResources.ArrayIds.area_codes);
        String[] arrAreaBelongToRegionCode = getResources().getStringArray(
                AppResources.ArrayIds.area_region_codes);

        // The three arrays are read in step by index, with the loop bounded by the region-code
        // array. For region 3 and region codes "3", "3", "5", only the first two areas are listed.
        for (int i = 0; i < arrAreaBelongToRegionCode.length; i++) {
            Integer numberBelongRegionCode = Utilities.getInstance().tryParseInt(
                    arrAreaBelongToRegionCode[i]);
            // The Integer is unboxed, so this is a numeric comparison and not a reference check.
            if (numberBelongRegionCode == mRegionCode) {
                mListAreaName.add(arrAreaName[i]);
                mListAreaCode.add(arrAreaCode[i]);
            }
        }

        mInput1SelectAreaAdapter = new Input1SelectAreaAdapter(this,
                mListAreaName, this);

        UltimateRecyclerView ulrvRegionList = (UltimateRecyclerView) findViewById(AppResources.ViewIds.recycler_area);
        ulrvRegionList.setLayoutManager(new LinearLayoutManager(this));
        ulrvRegionList.setAdapter(mInput1SelectAreaAdapter);
        mInput1SelectAreaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(String element, int pos) {
    }

    /**
     * pos indexes both parallel lists. The area's code and name, the region name and the
     * competition flag go to the result screen.
     */
    @Override
    public void onItemClick(int pos) {
        Intent intentInput1Activity = new Intent(this,
                Input1SearchResultGolfCourseActivity.class);
        intentInput1Activity
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentInput1Activity.putExtra("EXTRA_AREA_CODE",
                mListAreaCode.get(pos));
        intentInput1Activity.putExtra("EXTRA_AREA_NAME",
                mListAreaName.get(pos));
        intentInput1Activity.putExtra(EXTRA_REGION_NAME, mRegionName);
        intentInput1Activity.putExtra("START_FROM_COMPE",
                mIsFromCompe);
        startActivityForResult(intentInput1Activity, 100);
    }

    @Override
    public void onItemClick(GolfCourseSorted golfCourseSorted, int pos) {

    }

    /**
     * Hides the keyboard, trims the keyword, then checks its length is between MIN_KEYWORD_CHAR
     * and MAX_INPUT_GOLFCOURSE_CHAR; a keyword outside that range shows a warning and does not
     * start a search.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.button_input1_search) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            mKeyword = mEditTextKeyWordArea.getText().toString().trim();

            if (!(new ValidationUtils().checkStringLength(mKeyword, Constant.MIN_KEYWORD_CHAR, Constant.MAX_INPUT_GOLFCOURSE_CHAR))) {
                DialogManager.showErrorDialog(this,
                        this.getString(StringIds.dialog_title_warning),
                        this.getString(StringIds.message_keyword_length_invalid), false);
            } else {
                // Keeps the soft keyboard hidden when the user comes back to this screen.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                Intent intentInput1Select = new Intent(this,
                        Input1SearchResultGolfCourseActivity.class);
                intentInput1Select.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentInput1Select.putExtra("EXTRA_KEYWORD", mKeyword);
                intentInput1Select.putExtra("START_FROM_COMPE", mIsFromCompe);
                startActivityForResult(intentInput1Select, 100);
            }
        }
    }

    /**
     * Both launch paths use request code 100. On RESULT_OK, this screen returns RESULT_OK and
     * closes as well, so the result moves up the chain; any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            this.setResult(resultCode);
            this.finish();
        }
    }
}
