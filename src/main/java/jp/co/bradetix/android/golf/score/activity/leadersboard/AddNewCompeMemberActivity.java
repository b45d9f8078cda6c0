/*
 * Lets the user type up to three names and join each one to a competition whose code comes from
 * the launching intent. Any edit re-checks whether Submit should be enabled. Submit opens a
 * confirm dialog, and its OK button gathers the non-empty trimmed names with their field numbers,
 * checks the network, and starts a background task. The task calls the join web service once per
 * name and sorts the results into fields shared with onPostExecute. onPostExecute clears the
 * fields whose names joined, then either shows an error and focuses a failed field, or finishes
 * the screen.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeDetailHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * The screen for the user to entry the friend name's information
 */
public class AddNewCompeMemberActivity extends BaseActivity implements
        View.OnClickListener {
    public static final String ADD_NEW_COMPE_MEMBER = "ADD_NEW_COMPE_MEMBER";
    private EditText mEtMember1;
    private EditText mEtMember2;
    private EditText mEtMember3;
    private Button mBtSubmit;
    private TextView mTvTitle;
    /**
     * Read from the "SCORE_BANK_COMPE_CODE" extra. It stays null when the intent has no extras,
     * and it is passed as is to every join call.
     */
    private String mCompeCode;
    /**
     * Kept so onJoinSingleTask can refuse a new run while a previous one is still pending or
     * running.
     */
    private JoinSingleTask mJoinSingleTask;
    /**
     * Rebuilt in doInBackground on each run and read in onPostExecute. It holds the members whose
     * response status code was "119".
     */
    private ArrayList<CompeMember> mCompeMembersErrors;
    /**
     * Set in doInBackground as the text for a failed batch, then overwritten in onPostExecute when
     * member errors are shown.
     */
    private String mErrorTitle;
    private String mErrorText;
    /**
     * Kept so showConfirmAddCompeMember can see whether a confirm dialog is already on screen.
     */
    private Dialog mDialogAddCompeMember;

    private android.view.View.OnClickListener mOnBackClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        // Only the submit button registers this listener; the header back button uses
        // mOnBackClickListener, which just finishes.
        if (v.getId() == AppResources.ViewIds.add_member_submit) {
            showConfirmAddCompeMember();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_add_new_compe_member);
        // Guards against launches without extras; mCompeCode then keeps its null default.
        if(getIntent().getExtras() != null) {
            mCompeCode =  getIntent().getExtras().getString("SCORE_BANK_COMPE_CODE");
        }
        initView();

    }

    private void initView() {
        initHeader(getString(AppResources.StringIds.add_compe_member_header), true, false);
        ((HeaderView)findViewById(AppResources.ViewIds.header_view)).setLeftButtonOnClick(mOnBackClickListener);
        ((HeaderView)findViewById(AppResources.ViewIds.header_view)).setLeftBackGround(AppResources.DrawableIds.btn_back);
        mTvTitle = (TextView) findViewById(AppResources.ViewIds.add_member_title);
        mBtSubmit = (Button) findViewById(AppResources.ViewIds.add_member_submit);
        mEtMember1 = (EditText) findViewById(AppResources.ViewIds.add_member_name1);
        mEtMember2 = (EditText) findViewById(AppResources.ViewIds.add_member_name2);
        mEtMember3 = (EditText) findViewById(AppResources.ViewIds.add_member_name3);
        // Starts disabled because all three fields are empty at first; the watchers below update
        // it as the user types.
        mBtSubmit.setEnabled(false);
        mBtSubmit.setOnClickListener(this);

        mEtMember1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three watchers call the same check, so an edit in any field re-evaluates all
                // three fields together.
                enableSubmitButton();
            }
        });
        mEtMember2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitButton();
            }
        });
        mEtMember3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitButton();
            }
        });
    }

    private void enableSubmitButton() {
        // Length is taken after trim, so a field holding only spaces, such as "   ", counts as 0
        // and does not enable Submit on its own.
        int member1 = mEtMember1.getText().toString().trim().length();
        int member2 = mEtMember2.getText().toString().trim().length();
        int member3 = mEtMember3.getText().toString().trim().length();

        if (member1 == 0 && member2 == 0 && member3 == 0) {
            mBtSubmit.setEnabled(false);
        } else {
            mBtSubmit.setEnabled(true);
        }
    }

    // check friend 1, 2, 3 name input
    private void addNewCompeMembers() {
        String member1 = mEtMember1.getText().toString().trim();
        String member2 = mEtMember2.getText().toString().trim();
        String member3 = mEtMember3.getText().toString().trim();
        // Each name keeps its field number, 1 to 3, so the results can later be mapped back to the
        // field to clear or focus.
        ArrayList<CompeMember> members = new ArrayList<CompeMember>();
        if (member1.length() != 0) {
            members.add(new CompeMember(member1, 1));
        }
        if (member2.length() != 0) {
            members.add(new CompeMember(member2, 2));
        }
        if (member3.length() != 0) {
            members.add(new CompeMember(member3, 3));
        }

        // if no member so do nothing
        if (members.size() == 0) {
            // Submit is disabled in this case by the same trimmed-length rule; this check keeps an
            // empty list from ever reaching the task.
            return;
        }

        // When there is no network, only an error dialog is shown and no names are sent.
        if (Utilities.isNetworkAvailable(this)) {
            onJoinSingleTask(members);
        } else {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title),
                    getString(AppResources.StringIds.error_network), false);
        }
    }

    private void onJoinSingleTask(ArrayList<CompeMember>... params) {
        // A new task starts only when none exists or the last one has finished, so a repeated
        // confirmation during a run is ignored. A fresh AsyncTask is created each time because one
        // instance can execute only once.
        if (mJoinSingleTask == null || mJoinSingleTask.getStatus() == AsyncTask.Status.FINISHED) {
            mJoinSingleTask = (JoinSingleTask) new JoinSingleTask().execute(params);
        }
    }

    /**
     * A null result means the batch failed as a whole; a non-null list holds the members whose
     * join returned status "1".
     */
    private class JoinSingleTask extends AsyncTask<ArrayList<CompeMember>, Void, ArrayList<CompeMember>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected ArrayList<CompeMember> doInBackground(ArrayList<CompeMember>... params) {
            // Only the first list is used; addNewCompeMembers passes exactly one list through
            // onJoinSingleTask.
            ArrayList<CompeMember> members = params[0];
            if (members == null || members.size() == 0) {
                return null;
            }
            mErrorTitle = getString(AppResources.StringIds.join_compe_error_title);
            mErrorText = getString(AppResources.StringIds.join_compe_error_message);
            mCompeMembersErrors = new ArrayList<CompeMember>();
            ArrayList<CompeMember> membersSuccess = new ArrayList<CompeMember>();
            // 1 when the session has no token and 0 otherwise; the value is passed unchanged to
            // every join call.
            int scoreOption = SessionManager.getInstance(AddNewCompeMemberActivity.this).getToken() == null ? 1 : 0;
            // Calls run one after another in field order. A null response or an API error ends the
            // loop with null, which discards earlier successes. For example, with names in fields
            // 1 and 3 and field 3's call failing, field 1 is not cleared even if it joined.
            for (CompeMember member : members) {
                // get the Web Service instance
                CompeWebService compeWebService = CompeWebService.getInstance();
                // Get results from the response entity
                HttpResponseEntity results = compeWebService.getJoinCompeXmlResult(
                        AddNewCompeMemberActivity.this, null,member.getName(), mCompeCode,scoreOption);
                // error dialog when Response Entity is null
                if (results == null) {
                    return null;
                }
                CompeDetailHandler compeDetailHandler = CompeHandlerModel.getInstance()
                        .getCompeDetailHandler(results);
                if (compeDetailHandler.getmGDOApiStatus().hasApiError()) {
                    // Stores the API status on the application object so onPostExecute can detect
                    // it with hasError and show it.
                    MyApplication app = ((MyApplication) getApplication());
                    app.setError(compeDetailHandler.getmGDOApiStatus());
                    // An invalid or expired token also marks the session logged out and resets the
                    // stored token before the batch is abandoned.
                    if (compeDetailHandler.isInvalidOrExpiredToken()) {
                        SessionManager.getInstance(AddNewCompeMemberActivity.this).setLoggedIn(false);
                        GolfCourseDetailUtils.resetToken(AddNewCompeMemberActivity.this);
                    }
                    return null;
                }
                // A member whose status is neither "119" nor "1" goes into neither list, so its
                // field keeps its text and is never focused.
                if ("119".equalsIgnoreCase(compeDetailHandler.getStatusCode())) {
                    mCompeMembersErrors.add(member);
                }

                // return code 1 is success
                if ("1".equals(compeDetailHandler.getStatusCode())) {
                    membersSuccess.add(member);
                }
            }
            return membersSuccess;
        }

        @Override
        protected void onPostExecute(ArrayList<CompeMember> membersSuccess) {
            super.onPostExecute(membersSuccess);
            dismissProgress();
            // Null comes from any early return in doInBackground. An error held by the application
            // takes priority; otherwise the join error texts set in doInBackground are shown.
            if (membersSuccess == null) {
                if(((MyApplication)getApplication()).hasError()){
                    ((MyApplication)getApplication()).showError(AddNewCompeMemberActivity.this);
                }else {
                    DialogManager.showErrorDialog(AddNewCompeMemberActivity.this,
                            mErrorTitle,
                            mErrorText, false);
                }
                return;
            }
            // Clearing a field fires its text watcher, so Submit becomes disabled again once all
            // three fields end up empty.
            resetMemberInfo(membersSuccess);
            // On any "119" member the screen stays open, with the failed names still in their
            // fields so they can be edited and resent.
            if (mCompeMembersErrors != null && mCompeMembersErrors.size() != 0) {
                mErrorTitle = getString(AppResources.StringIds.error_title);
                mErrorText = getString(AppResources.StringIds.join_compe_member_error_message);
                DialogManager.showErrorDialog(AddNewCompeMemberActivity.this,
                        mErrorTitle,
                        mErrorText, false);
                focusMemberError(mCompeMembersErrors);
            } else {
                // Reached when no member hit "119", including when some members got another
                // non-success status.
                finish();
            }
        }

    }

    private void focusMemberError(ArrayList<CompeMember> membersErrors) {
        if (membersErrors == null || membersErrors.size() == 0) {
            return;
        }
        // Members were added in field order, so the loop focuses the lowest-numbered failed field
        // and then stops; for example, errors on fields 2 and 3 focus field 2.
        for (CompeMember member : membersErrors) {
            if (member.getMemberIndex() == 1) {
                mEtMember1.requestFocus();
                break;
            }
            if (member.getMemberIndex() == 2) {
                mEtMember2.requestFocus();
                break;
            }
            if (member.getMemberIndex() == 3) {
                mEtMember3.requestFocus();
                break;
            }
        }
    }

    /**
     * Empties only the fields whose names joined; fields that failed keep their text.
     */
    private void resetMemberInfo(ArrayList<CompeMember> membersSuccess) {
        if (membersSuccess == null || membersSuccess.size() == 0) {
            return;
        }
        for (CompeMember member : membersSuccess) {
            if (member.getMemberIndex() == 1) {
                mEtMember1.setText("");
            } else if (member.getMemberIndex() == 2) {
                mEtMember2.setText("");
            } else if (member.getMemberIndex() == 3) {
                mEtMember3.setText("");
            }
        }
    }

    /**
     * Show dialog confirm Add new member
     */
    private void showConfirmAddCompeMember() {
        String message = getString(AppResources.StringIds.confirm_add_member_message);
        // Returns while a confirm dialog is still showing, so repeated taps do not stack dialogs;
        // otherwise a new Dialog is built on every call.
        if (mDialogAddCompeMember != null && mDialogAddCompeMember.isShowing()) {
            return;
        }
        mDialogAddCompeMember = new Dialog(this);
        mDialogAddCompeMember.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogAddCompeMember.setContentView(AppResources.LayoutIds.dialog_confirm);
        // Touching outside does not close the dialog, so it closes only through its Cancel or OK
        // button.
        mDialogAddCompeMember.setCanceledOnTouchOutside(false);
        TextView title = (TextView) mDialogAddCompeMember.findViewById(AppResources.ViewIds.txt_confirm_title);
        title.setText(getString(AppResources.StringIds.confirm_title));
        TextView messageText = (TextView) mDialogAddCompeMember.findViewById(AppResources.ViewIds.txt_confirm_message);
        messageText.setText(message);
        Button btCancel = (Button) mDialogAddCompeMember.findViewById(AppResources.id.btn_confirm_negative);
        btCancel.setText(getString(AppResources.StringIds.cancel));
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogAddCompeMember.dismiss();
            }
        });
        Button btOk = (Button) mDialogAddCompeMember.findViewById(AppResources.id.btn_confirm_positive);
        btOk.setText(getString(AppResources.StringIds.ok));
        btOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; addNewCompeMembers then reads the fields and may
                // start the task or show a network error.
                mDialogAddCompeMember.dismiss();
                addNewCompeMembers();
            }
        });
        mDialogAddCompeMember.show();
    }

    /**
     * Error message Error Network
     */
    private void showErrorNetwork() {

        if (getApplicationContext() == null) {
            return;
        }
        String title = getString(AppResources.StringIds.error_title);
        String text = getString(AppResources.StringIds.error_network);
        DialogManager.showErrorDialog(this, title, text, false);
    }

    // / Progress Dialog -----------------------------------------------

    private void showProgressDialog() {
        // Called from onPreExecute and closed by dismissProgress in onPostExecute, so it covers
        // the whole background run.
        ProgressDialogs.showProgress(this, AppResources.StringIds.loading);
    }

    private void dismissProgress() {
        ProgressDialogs.dismissProgress(this);
    }
}
