/*
 * A dialog fragment that lets the user key in two numbers per player, a front score and a back
 * score, and hands the edited list back as Shot records. Callers load players with setEntries or
 * setEntriesFromArrays and header values with setGroupInfo. Both redraw at once only when the
 * fragment is resumed; otherwise onResume draws them from the stored fields. Key presses edit
 * currentEntry in place through appendDigit, backspace, resetScore or the offset buttons, each
 * clamping through computeScore. The confirm button converts every entry to a Shot and passes the
 * array to the listener before dismissing.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.bradetix.android.golf.manager.score.AimDirection;
import jp.co.bradetix.android.golf.manager.score.BallisticType;
import jp.co.bradetix.android.golf.manager.score.Shot;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * 打数入力ダイアログ
 */
public class ScoreEntryDialog extends androidx.fragment.app.DialogFragment {

    public static final boolean DEBUG = false;

    public static final String TAG = "j";

    /**
     * Defaults for frontLimit and backLimit used by the no-argument constructor; computeScore
     * clamps typed values to them.
     */
    public static final int MAX_SCORE = 99;
    public static final int MAX_SHORT_SCORE = 19;

    /**
     * Negative so they cannot collide with the digits 0 to 9 that makeDigitListener also switches
     * on.
     */
    public static final int ACTION_BACKSPACE = -1;
    public static final int ACTION_CLEAR = -2;

    private final int frontLimit;  // 入力可能最大表ドット数
    private final int backLimit;   // 入力可能最大裏ドット数

    /**
     * hidePanels resets this to true, so after any entry is shown, digits edit the front score.
     */
    private boolean frontSelected;   // true:表ドット入力中         false:裏ドット入力中
    /**
     * Cleared whenever an entry is shown or an offset button sets a value, and set after any
     * keypad press, so the first digit replaces the shown value and later digits append to it.
     */
    private boolean appendMode;   // true:表(裏)ドットに付け足し  false:入れ替え

    /**
     * Only a request: showCurrentEntry resets it to 0 when it is negative or past the end of
     * entries.
     */
    private int currentIndex;  // dialog起動時にフォーカスを当てたい選手のインデックス
    private int countA;  // Aスコ
    /**
     * Also drives refreshHeader, which enables both radio groups only above 3, and is the base
     * that offset buttons add to.
     */
    private int countB;  // Bスコ

    /**
     * Holds each offset button that bindOffsetButton actually bound.
     */
    private final List<View> offsetButtons = new ArrayList<>();

    private String groupName = "";
    private TextView groupNameView;

    private TextView countAView;

    private TextView countBView;

    private Button nextButton;

    private TextView frontScoreView;

    private TextView backScoreView;

    private TextView playerNameView;

    private View firstPanel;

    private View secondPanel;

    private View rootView;

    private RadioGroup frontRadioGroup;

    private RadioGroup backRadioGroup;

    /* 打数入力リスナ */
    private ScoreConfirmListener listener;

    /* 選手リスト */
    private final List<Entry> entries = new ArrayList<>();

    /* 今の選手情報 */
    private Entry currentEntry;

    /**
     * Per-player working copy edited by the keypad; it is converted back to a Shot only on
     * confirm.
     */
    private static class Entry {
        public final String playerName;
        public int frontScore;
        public int backScore;
        public AimDirection fairwayResult;
        public BallisticType ballisticType;

        public Entry(String playerName) {
            this(playerName, null);
        }

        public Entry(String playerName, Shot shot) {
            this.playerName = playerName;
            loadFrom(shot);
        }

        /**
         * A null record is read as Shot.EMPTY; distance maps to frontScore and offset to
         * backScore, and toRecord writes them back in the same positions.
         */
        public void loadFrom(Shot record) {
            if(record == null) {
                record = Shot.EMPTY;
            }
            frontScore = record.distance;
            backScore = record.offset;
            fairwayResult = record.fairwayResult;
            ballisticType = record.ballisticType;
        }

        public Shot toRecord() {
            return new Shot(frontScore, backScore, fairwayResult, ballisticType);
        }
    }

    /**
     * Receives one Shot per player, in the order the names were passed to setEntries.
     */
    public static interface ScoreConfirmListener {
        /**
         * 打数入力確定イベント.
         *
         * @param scores 選手の入力済み打数
         */
        public void onConfirm(Shot[] scores) ;
    }

    /**
     * Returns null before onCreateView has inflated the layout, or when the id is absent; the
     * helpers below skip null views.
     */
    private View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    private void setTextIfPresent(TextView view, String text) {
        if(view != null) {
            view.setText(text);
        }
    }

    private void setIntText(TextView view, int intText) {
        if(view != null) {
            view.setText(String.valueOf(intText));
        }
    }

    private void setOnClickIfPresent(View view, View.OnClickListener listener) {
        if(view != null) {
            view.setOnClickListener(listener);
        }
    }
    /**
     * Changes the group and its direct children only; deeper descendants keep their state.
     */
    private void setGroupEnabled(ViewGroup viewGroup, boolean isEnalbed) {
        if(viewGroup != null) {
            viewGroup.setEnabled(isEnalbed);
            for(int i = 0, n = viewGroup.getChildCount(); i < n; i++) {
                viewGroup.getChildAt(i).setEnabled(isEnalbed);
            }
        }
    }

    /**
     * 固定値ボタンのインデックスを結び付ける.
     */
    private void bindOffsetButton(View view, final int offset) {
        // Views that are absent from the layout are skipped and not added to offsetButtons.
        if(view != null) {
            View.OnClickListener listener = makeOffsetListener(offset);
            bindClickListener(view, listener);
            offsetButtons.add(view);
        }
    }

    private void bindClickListener(View view, View.OnClickListener listener) {
        if(view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 数字・削除・クリアボタン用の OnClickListener を構築する.
     */
    private View.OnClickListener makeDigitListener(final int digit) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (digit) {
                    case ACTION_BACKSPACE:
                        backspace();
                        break;
                    case ACTION_CLEAR:
                        resetScore();
                        break;
                    default:
                        appendDigit(digit);
                        break;
                }
                // Set after every key, including backspace and clear, so a digit typed after
                // clearing appends to the 0: clear then 5 gives 0*10+5 = 5.
                appendMode = true;
            }
        };
    }

    private View.OnClickListener makeOffsetListener(final int offset) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is countB plus the button's offset, clamped by computeScore to
                // 0..frontLimit; for example countB 4 and offset -1 give 3, and countB 95 with
                // offset 10 gives 105, clamped to 99 with the default limit.
                setFrontScore(countB + offset); // 打数が判明したら set して更新
                // Cleared so the next digit replaces the value just set instead of appending to
                // it.
                appendMode = false;
            }
        };
    }

    /**
     * 渡された文字列について選手の数を合わせる.
     *
     * @param names 選手名
     * @param records 打数情報
     * @param selectIndex 初期に選択状態とするアイテムのインデックス
     */
    public void setEntries(List<String> names, List<Shot> records, int selectIndex) {
        // Dropped so that keypad input is ignored until showCurrentEntry picks an entry from the
        // new list.
        currentEntry = null;
        /* 初期表示選択項目 */
        currentIndex = selectIndex;
        /* 選手情報を作成 */
        entries.clear();
        if(names != null) {
            int names_size = names.size();
            // Names drive the count: with three names and one record, the second and third players
            // start from Shot.EMPTY, and extra records are ignored.
            int scores_size = records.size();
            for(int i = 0; i < names_size; i++) {
                if(i < scores_size) {
                    entries.add(new Entry(names.get(i), records.get(i)));
                } else {
                    entries.add(new Entry(names.get(i), null));
                }
            }
        }
        // Before resume the views may not exist yet; onResume then shows the stored entry.
        if(isResumed()) {
            showCurrentEntry();
        }
    }

    /**
     * 打数入力リスナをセット.
     * @param listener 打数入力リスナ
     */
    public void setListener(ScoreConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 呼び出し元が持つ選手情報（選手名、打数配列、選手），に該当する選手情報をセット
     * @param names 選手名配列
     * @param records 打数配列
     * @param selectIndex 初期に選択状態とする選手のインデックス
     */
    public void setEntriesFromArrays(String[] names, Shot[] records, int selectIndex) {
        /* 初期表示選択項目 */
        setEntries(Arrays.asList(names), Arrays.asList(records), selectIndex);
    }

    /**
     * パネルを隠して表ドット入力に戻す.
     * @param colorFlag 未使用
     */
    private void hidePanels(boolean colorFlag) {
        if(firstPanel != null) {
            firstPanel.setVisibility(View.GONE);
        }
        if(secondPanel != null) {
            secondPanel.setVisibility(View.GONE);
        }
        // Whatever colorFlag is, input goes back to the front score.
        frontSelected = true;
    }

    /* ヘッダ書き換え */
    private void refreshHeader() {
        groupNameView.setText(groupName);
        countAView.setText(String.valueOf(countA));
        countBView.setText(String.valueOf(countB));
        // For example countB 3 leaves both radio groups disabled and countB 4 enables them.
        final boolean enalbed = (3 < countB);
        setGroupEnabled(frontRadioGroup, enalbed);
        setGroupEnabled(backRadioGroup, enalbed);
    }

    /* 今の選手の情報を表示 */
    private void showCurrentEntry() {
        // Hiding the panels first returns input to the front score for each newly shown player.
        hidePanels(true);
        if(entries.isEmpty()) {  // プレイヤー情報が無い
            playerNameView.setText("");
            frontScoreView.setText("");
            backScoreView.setText("");
            currentEntry = null;
            nextButton.setText("");
            return;
        }
        // For example with 3 players, an index of 5 or -1 falls back to the first player.
        if((currentIndex < 0) || (entries.size() <= currentIndex)) {
            currentIndex = 0;
        }
        currentEntry = entries.get(currentIndex);
        playerNameView.setText(currentEntry.playerName);
        frontScoreView.setText(String.valueOf(currentEntry.frontScore));
        backScoreView.setText(String.valueOf(currentEntry.backScore));
        nextButton.setText(currentEntry.playerName);
        // The first digit pressed for this player replaces the shown score rather than appending
        // to it.
        appendMode = false;
    }

    /**
     * 次の選手情報を表示.
     */
    public void selectNextEntry() {
        if(entries.isEmpty() == true) {  // プレイヤー情報が無い
            return;
        }
        // Wraps around: with 3 players, index 2 moves to 0.
        int next = currentIndex + 1;
        if((next < 0) || (entries.size() <= next)) {
            next = 0;
        }
        // With a single player, next equals currentIndex, so nothing is redrawn and appendMode
        // keeps its value.
        if(next != currentIndex) {
            currentIndex = next;
            showCurrentEntry();
        }
    }

    /* 前方ドット書き換え */
    private void setFrontScore(int score) {
        if(currentEntry == null) {
            return;
        }
        // Called with a card of 0, so score is only clamped to 0..frontLimit, not shifted by a
        // digit.
        currentEntry.frontScore = computeScore(0, score, frontLimit);
        setIntText(frontScoreView, currentEntry.frontScore);
    }

    /* 打数削除 */
    private void backspace() {
        if(currentEntry == null) {
            return;
        }
        if(frontSelected) {
            // Integer division drops the last typed digit, e.g. 35 becomes 3 and 3 becomes 0.
            currentEntry.frontScore = currentEntry.frontScore / 10;
            setIntText(frontScoreView, currentEntry.frontScore);
        } else {
            currentEntry.backScore = currentEntry.backScore / 10;
            setIntText(backScoreView, currentEntry.backScore);
        }
    }

    /* 打数クリア */
    private void resetScore() {
        if(currentEntry == null) {
            return;
        }
        if(frontSelected) {
            currentEntry.frontScore = 0;
            setIntText(frontScoreView, currentEntry.frontScore);
        } else {
            currentEntry.backScore = 0;
            setIntText(backScoreView, currentEntry.backScore);
        }
    }

    private void appendDigit(int digit) {
        if(currentEntry == null) {
            return;
        }
        if(frontSelected) {
            // Example with frontLimit 99: frontScore 7 shown, pressing 3 gives 3; then 5 gives 35;
            // then 2 gives 352, clamped to 99.
            int initialScore = (appendMode)? currentEntry.frontScore: 0;
            currentEntry.frontScore = computeScore(initialScore, digit, frontLimit);
            setIntText(frontScoreView, currentEntry.frontScore);
        } else {
            int initialScore = (appendMode)? currentEntry.backScore: 0;
            // Same rule against backLimit, 19 by default: typing 2 then 5 gives 25, clamped to 19.
            currentEntry.backScore = computeScore(initialScore, digit, backLimit);
            setIntText(backScoreView, currentEntry.backScore);
        }
    }

    /**
     * 次の選手情報を表示.
     */
    private void advanceIfCurrent() {
        // Does nothing until an entry is being shown, unlike selectNextEntry, which only checks
        // that entries is non-empty.
        if(currentEntry == null) {
            return;
        }
        selectNextEntry();
    }

    /**
     * 打数入力更新.
     * @param card 打数更新対象
     * @param digit 追加される数値(0～9)
     * @param maxScore  //入力可能最大ドット数
     * @return 0 以上 maxScore 以下に収めた打数
     */
    private int computeScore(int card, int digit, int maxScore) {
        final int base = 10;
        int newScore = card * base;  // 桁上げ
        newScore += digit;
        // Negative results come only from a negative digit or card, such as an offset that takes
        // countB below 0; they become 0.
        if(newScore < 0) {
            newScore = 0;
        } else if(maxScore < newScore) {
            newScore = maxScore;
        }
        return newScore;
    }

    public ScoreEntryDialog() {
        // The framework recreates fragments through this constructor, so restored instances get
        // limits 99 and 19 regardless of what the caller passed.
        this(MAX_SCORE, MAX_SHORT_SCORE);
    }

    @SuppressLint("ValidFragment")
    public ScoreEntryDialog(int frontLimit, int backLimit) {
        this.frontLimit = frontLimit;
        this.backLimit = backLimit;
        // Set here, before onCreate, so the style applies to the dialog window created later.
        setStyle(STYLE_NO_FRAME, R.style.m);
    }

    /**
     * グループ情報をセット.
     */
    public void setGroupInfo(String name, int a, int b) {
        groupName = name;
        countA = a;
        countB = b;
        // When not yet resumed, only the fields change and onResume paints them through
        // refreshHeader.
        if(isResumed()) {
            refreshHeader();
        }
    }


    /* ライフサイクル系 */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the views exist so keypad input defaults to the front score.
        frontSelected = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container's layout parameters are applied to the root
        // view.
        rootView = inflater.inflate(R.layout.C3, null);

        firstPanel = findView(R.id.hi);
        secondPanel = findView(R.id.Tn);
        groupNameView = (TextView) findView(R.id.dn);
        countAView = (TextView) findView(R.id.en);
        countBView = (TextView) findView(R.id.fn);
        // Values from a setGroupInfo call made before the view existed are shown at once.
        setTextIfPresent(groupNameView, groupName);
        setIntText(countAView, countA);
        setIntText(countBView, countB);

        // Confirm reports only when an entry is currently shown and a listener is set; either way
        // the dialog closes.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 打数入力中の選手があれば、入力成功とみなして計算を終了 */
                if(currentEntry != null &&  listener != null) {
                    // Entries never shown still convert from their loaded values, so the array has
                    // one Shot per player in list order.
                    Shot[] records = new Shot[entries.size()];
                    for(int i = 0; i < records.length; i++) {
                        records[i] = entries.get(i).toRecord();
                    }
                    listener.onConfirm(records);
                }
                dismiss();
            }
        };
        bindClickListener(findView(R.id.R1), confirmListener);

        // Cancel closes without calling the listener, so edits made to entries are not reported.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        bindClickListener(findView(R.id.Q1), cancelListener);

        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNextEntry();
            }
        };
        // Both the player name and the next button advance to the next player; showCurrentEntry
        // sets the button's text to the current player's name.
        bindClickListener(playerNameView = (TextView) findView(R.id.pn), nextListener);
        (nextButton = (Button) findView(R.id.T1)).setOnClickListener(nextListener);
        frontScoreView = (TextView) findView(R.id.un);
        backScoreView = (TextView) findView(R.id.qn);
        // Each key from 0 to 9 gets its own listener; all edit the current entry through
        // appendDigit.
        bindClickListener(findView(R.id.D1), makeDigitListener(0));
        bindClickListener(findView(R.id.E1), makeDigitListener(1));
        bindClickListener(findView(R.id.F1), makeDigitListener(2));
        bindClickListener(findView(R.id.G1), makeDigitListener(3));
        bindClickListener(findView(R.id.H1), makeDigitListener(4));
        bindClickListener(findView(R.id.I1), makeDigitListener(5));
        bindClickListener(findView(R.id.J1), makeDigitListener(6));
        bindClickListener(findView(R.id.K1), makeDigitListener(7));
        bindClickListener(findView(R.id.L1), makeDigitListener(8));
        bindClickListener(findView(R.id.M1), makeDigitListener(9));

        bindClickListener(findView(R.id.N1), makeDigitListener(ACTION_BACKSPACE));
        bindClickListener(findView(R.id.O1), makeDigitListener(ACTION_CLEAR));

        // The keypad's next key, P1, moves on to the next player, apart from N1's backspace. The
        // C3 layout has no P1, so there T1 and the player name move on.
        bindClickListener(findView(R.id.P1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceIfCurrent();
            }
        });

        // Both this view and firstPanel itself hide the panels when tapped.
        bindClickListener(findView(R.id.ii), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels(true);
            }
        });

        bindClickListener(findView(R.id.hi), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels(false);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming starts a fresh typing sequence, then redraws the header and current player from
        // stored state.
        appendMode = false;
        refreshHeader();
        showCurrentEntry();
    }

}
