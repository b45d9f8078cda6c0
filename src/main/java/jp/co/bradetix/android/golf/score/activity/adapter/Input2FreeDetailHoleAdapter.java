/*
 * Edits par and yard for each hole in an expandable list, where each group is a nine-hole block
 * (front, back or additional) and each child row holds one HoleItem. The model is a list of groups
 * of nine HoleItems, built with defaults in the constructor or loaded by setListItemHole; text
 * watchers write edits straight back into it, with -1 marking an empty field. Row views are
 * inflated anew on every request, so the four focus fields remember which EditText the user
 * touched or moved to, and the next rebuild requests focus on that field. checkValidateHoleInput
 * scans the model and reports the first empty or out-of-range value in a dialog.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.HoleItem;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class Input2FreeDetailHoleAdapter extends BaseExpandableListAdapter {

    /** hole yardの初期値 */
    private static final int DEFAULT_HOLE_YARD = 300;
    /** hole yardの最小値 */
    private static final int MIN_HOLE_YARD = 1;
    /** hole yardの最大値 */
    private static final int MAX_HOLE_YARD = 9999;
    /** hole parの初期値 */
    private static final int DEFAULT_HOLE_PAR = 4;
    /** hole parの最小値 */
    private static final int MIN_HOLE_PAR = 1;
    /** hole parの最大値 */
    private static final int MAX_HOLE_PAR = 9;
    /** 子アイテムの数 */
    private static final int CHILD_NUMBER = 9;

    /** フォーカスしているgroupが保持するholeYardアイテムのposition */
    private int mFocusedGroupYardPosition = -1;
    /** フォーカスしているchildが保持するholeYardアイテムのposition */
    private int mFocusedChildYardPosition = -1;
    /** フォーカスしているgroupが保持するholeParアイテムのposition */
    private int mFocusedGroupParPosition = -1;
    /** フォーカスしているchildが保持するholeParアイテムのposition */
    private int mFocusedChildParPosition = -1;

    /**
     * An Activity rather than a plain Context, because the editor action handler changes its
     * window's soft input mode.
     */
    private Activity mContext;

    /** アイテムリスト */
    private ArrayList<ArrayList<HoleItem>> mListItem;
    /**
     * Number of groups, not holes: the constructor builds this many groups of nine items, and
     * getGroupCount returns it.
     */
    private int mMaxHole;
    /**
     * Kept so that the IME next action can move the list's selection to the child whose yard field
     * gets focus.
     */
    private ExpandableListView mExpListView;

    public Input2FreeDetailHoleAdapter(Activity context, ExpandableListView listView,
                                       int maxHole) {
        super();
        mContext = context;
        mMaxHole = maxHole;
        mExpListView = listView;
        // アイテム生成
        mListItem = new ArrayList<>();
        // Example: maxHole 2 gives two groups of nine items, each with par 4 and yard 300, so
        // front and back start filled with defaults.
        for (int i = 0; i < mMaxHole; i++) {
            // アイテム作成
            ArrayList<HoleItem> items = new ArrayList<>();
            for (int j = 0; j < CHILD_NUMBER; j++) {
                HoleItem item = createHoleItem(DEFAULT_HOLE_PAR, DEFAULT_HOLE_YARD);
                items.add(item);
            }
            mListItem.add(items);
        }
    }

    /**
     * HoleItemインスタンス作成
     */
    private HoleItem createHoleItem(int par, int yard) {
        HoleItem item = new HoleItem();
        // Zero is treated as unset, so par 0 and yard 420 give par 4 and yard 420; any other
        // value, including -1 or an out-of-range number, is kept as given.
        if (par == 0) {
            item.holePar = DEFAULT_HOLE_PAR;
        } else {
            item.holePar = par;
        }

        if (yard == 0) {
            item.holeYard = DEFAULT_HOLE_YARD;
        } else {
            item.holeYard = yard;
        }

        return item;
    }

    /**
     * Parのイベント設定
     */
    private void eventTextChangeHoldPar(final int groupPosition, final int childPosition, EditText
            editText) {
        // 最大値の桁数を設定
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        // フォーカス設定
        if (groupPosition == mFocusedGroupParPosition && childPosition == mFocusedChildParPosition) {
            // When this par field is the remembered focus target, its keyboard action is set, NONE
            // for the last child of the last group where there is nowhere to move and NEXT
            // elsewhere, and then it takes focus. The one-digit length filter limits input to 0-9,
            // and validation later rejects 0.
            if (groupPosition == getGroupCount() - 1) {
                if (childPosition == getChildrenCount(getGroupCount() - 1) - 1) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
                } else {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            editText.requestFocus();
        }

        // 入力値変更イベント
        setEditTextChanged(groupPosition, childPosition, editText);
        // タッチ時のイベント設定
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a par field clears the yard target and records this par as the one to
                // refocus when the row is rebuilt; returning false lets the EditText still handle
                // the touch itself for cursor and focus.
                mFocusedGroupYardPosition = -1;
                mFocusedChildYardPosition = -1;

                mFocusedGroupParPosition = groupPosition;
                mFocusedChildParPosition = childPosition;
                v.performClick();
                return false;
            }
        });
        // エディタアクションイベント
        setEditTextEditor(groupPosition, childPosition, editText);
    }

    /**
     * Yardのイベント設定
     */
    private void eventTextChangeHoldYard(final int groupPosition, final int childPosition,
                                         final EditText editText) {
        // 最大値の桁数を設定
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // フォーカス設定
        if (groupPosition == mFocusedGroupYardPosition && childPosition == mFocusedChildYardPosition) {
            // Yard fields only request focus here; no keyboard action is set and no editor action
            // listener is attached for them, unlike par fields.
            editText.requestFocus();
        }

        // 入力値変更イベント
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text stores -1 so checkValidateHoleInput can tell a missing yard from
                    // a bad one; digits are parsed as typed, e.g. "425" stores 425, and the
                    // four-digit filter keeps the value within int range.
                    if (s.toString().trim().length() == 0) {
                        mListItem.get(groupPosition).get(childPosition).
                                holeYard = -1;
                    } else {
                        mListItem.get(groupPosition).get(childPosition).
                                holeYard = Integer.parseInt(s.toString().trim());
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a plain integer leaves the stored yard unchanged and is
                    // only logged.
                    Logger.e(Input2FreeDetailHoleAdapter.class.getSimpleName(),
                            e.getMessage());
                }
            }
        });

        // タッチ時のイベント設定
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a yard field records it as the focus target and clears the par target,
                // so only one field is refocused on rebuild.
                mFocusedGroupYardPosition = groupPosition;
                mFocusedChildYardPosition = childPosition;

                mFocusedGroupParPosition = -1;
                mFocusedChildParPosition = -1;
                v.performClick();
                return false;
            }
        });

    }

    /**
     * 入力値変更イベント設定
     */
    private void setEditTextChanged(final int groupPosition, final int childPosition,
                                    EditText editText) {
        // 入力値変更イベント
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Same rule as for yard: empty text stores -1, and a digit such as "5" stores
                    // 5.
                    if (s.toString().trim().length() == 0) {
                        mListItem.get(groupPosition).get(childPosition).
                                holePar = -1;
                    } else {
                        mListItem.get(groupPosition).get(childPosition).
                                holePar = Integer.parseInt(s.toString().trim());
                    }
                } catch (NumberFormatException e) {
                    // Unparsable text keeps the previous par and is only logged.
                    Logger.e(Input2FreeDetailHoleAdapter.class.getSimpleName(),
                            e.getMessage());
                }
            }
        });
    }

    /**
     * エディタアクション設定
     */
    private void setEditTextEditor(final int groupPosition, final int childPosition, EditText
            editText) {
        // エディタアクションイベント
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Masking with IME_MASK_ACTION keeps only the action part of actionId and drops
                // any flag bits.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                        // NEXT from a par field moves to the yard field of the following hole:
                        // child 3 of group 0 targets child 4 of group 0, while child 8 targets
                        // child 0 of group 1. The par target is cleared, and the list selects that
                        // child, expanding its group if needed; from the very last hole nothing
                        // moves.
                        if (childPosition < getChildrenCount(groupPosition) - 1) {
                            mFocusedGroupYardPosition = groupPosition;
                            mFocusedChildYardPosition = childPosition + 1;

                            mFocusedGroupParPosition = -1;
                            mFocusedChildParPosition = -1;

                            mExpListView.setSelectedChild(mFocusedGroupYardPosition,
                                    mFocusedChildYardPosition, true);
                        } else if (groupPosition < getGroupCount() - 1) {
                            mFocusedGroupYardPosition = groupPosition + 1;
                            mFocusedChildYardPosition = 0;

                            mFocusedGroupParPosition = -1;
                            mFocusedChildParPosition = -1;

                            mExpListView.setSelectedChild(mFocusedGroupYardPosition,
                                    mFocusedChildYardPosition, true);
                        }
                        // Returning false leaves the action unconsumed, so the system's own
                        // handling of it still runs.
                        flag = false;
                        break;
                    default:
                        // キーボード非表示
                        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        flag = false;
                        break;
                }
                return flag;
            }
        });
    }

    /**
     * Checks every hole in group order and stops at the first problem, showing one error dialog
     * and returning false; for each hole it checks empty yard, then empty par, then yard outside
     * 1-9999, then par outside 1-9. It returns true only when every hole passes.
     */
    public boolean checkValidateHoleInput() {
        String strYard = mContext.getResources().getString(
                R.string.LABEL_YARD);
        String strPar = mContext.getResources().getString(
                R.string.LABEL_PAR);
        for (int i = 0; i < mListItem.size(); i++) {
            // 対象グループ
            for (int j = 0; j < mListItem.get(i).size(); j++) {
                if (mListItem.get(i).get(j).holeYard == -1) {
                    // The hole number counts across groups, nine per group: group 1, child 2 gives
                    // 1*9+2+1 = 12.
                    String strError = String.format(
                            mContext.getResources().getString(
                                    R.string.FORMAT_HOLE_INPUT_ERROR),
                            String.valueOf(i * 9 + j + 1), strYard);
                    DialogManager.showErrorDialog(mContext, mContext
                                    .getString(R.string.TITLE_ERROR), strError,
                            false);
                    return false;
                } else if (mListItem.get(i).get(j).holePar == -1) {
                    String strError = String.format(
                            mContext.getResources().getString(
                                    R.string.FORMAT_HOLE_INPUT_ERROR),
                            String.valueOf(i * 9 + j + 1), strPar);
                    DialogManager.showErrorDialog(mContext, mContext
                                    .getString(R.string.TITLE_ERROR), strError,
                            false);
                    return false;
                } else {
                    int holeYard = mListItem.get(i).get(j).holeYard;
                    // Values here are not -1, so a range failure means a typed number such as par
                    // 0 or yard 0, or a value loaded by setListItemHole that lies outside the
                    // limits.
                    if (holeYard < MIN_HOLE_YARD || holeYard > MAX_HOLE_YARD) {
                        String strError = String.format(
                                mContext.getString(R.string.FORMAT_HOLE_RANGE_ERROR),
                                String.valueOf(i * 9 + j + 1), strYard, MIN_HOLE_YARD,
                                MAX_HOLE_YARD);
                        DialogManager.showErrorDialog(mContext, mContext
                                .getString(R.string.TITLE_ERROR), strError, false);
                        return false;
                    }

                    int holePar = mListItem.get(i).get(j).holePar;
                    if (holePar < MIN_HOLE_PAR || holePar > MAX_HOLE_PAR) {
                        String strError = String.format(
                                mContext.getString(R.string.FORMAT_HOLE_RANGE_ERROR),
                                String.valueOf(i * 9 + j + 1), strPar, MIN_HOLE_PAR, MAX_HOLE_PAR);
                        DialogManager.showErrorDialog(mContext, mContext
                                .getString(R.string.TITLE_ERROR), strError, false);
                        return false;
                    }
                }
            }

        }
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the HoleItem held in the model, which the watchers also update.
        return mListItem.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // inflater
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and convertView is not reused, so listeners are
        // never stacked on a recycled EditText; this is also why focus has to be restored from the
        // focus fields.
        View view = inflater.inflate(R.layout.item_hole_input, null);

        // Hole Yardイベント設定
        EditText editHoleYard = (EditText) view
                .findViewById(R.id.EDIT_HOLE_YARD);
        // Listeners are attached before the texts are set below, so setText runs the watchers,
        // which write the same value back into the model.
        eventTextChangeHoldYard(groupPosition, childPosition, editHoleYard);

        // Hole Parイベント設定
        EditText editHolePar = (EditText) view
                .findViewById(R.id.EDIT_HOLE_PAR);
        eventTextChangeHoldPar(groupPosition, childPosition, editHolePar);

        // HOLE番号
        TextView textViewHoleNo = view
                .findViewById(R.id.TEXT_HOLE_NUMBER);
        String strHole = mContext.getResources().getString(
                R.string.LABEL_HOLE_NUMBER);
        // The label numbers holes 1 to 9 within each group, unlike the across-group numbers used
        // in error messages.
        textViewHoleNo.setText(strHole + (childPosition + 1));

        // Yardを設定
        String strYard = "";
        int yard = mListItem.get(groupPosition).get(childPosition).holeYard;
        // A stored -1 is shown as an empty field, matching what the watchers store for empty text.
        if (yard != -1) {
            strYard = yard + "";
        }
        editHoleYard.setText(strYard);

        // Parを設定
        String strPar = "";
        int par = mListItem.get(groupPosition).get(childPosition).holePar;
        if (par != -1) {
            strPar = par + "";
        }
        editHolePar.setText(strPar);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has nine children, matching the nine items that the constructor and
        // setListItemHole build per group.
        return CHILD_NUMBER;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListItem.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count is fixed at construction by maxHole.
        return mMaxHole;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String groupText = "";
        // A single group gets its own title; otherwise positions 0, 1 and 2 get the front, back
        // and additional titles.
        if (getGroupCount() == 1) {
            groupText = mContext.getResources().getString(
                    R.string.GROUP_TITLE_SINGLE);
        } else {
            switch (groupPosition) {
                case 0:
                    groupText = mContext.getResources().getString(
                            R.string.GROUP_TITLE_FRONT);
                    break;
                case 1:
                    groupText = mContext.getResources().getString(
                            R.string.GROUP_TITLE_BACK);
                    break;
                case 2:
                    groupText = mContext.getResources().getString(
                            R.string.GROUP_TITLE_ADD);
                    break;
            }
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is also inflated fresh on each call.
        View view = inflater.inflate(R.layout.item_hole_group_header, null);
        TextView textView = (TextView) view
                .findViewById(R.id.TEXT_GROUP_TITLE);
        textView.setText(groupText);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * These getters return the adapter's own group lists, so changes made through them alter the
     * model shown; each expects its group to exist.
     */
    public ArrayList<HoleItem> getListItemHoleFront() {
        return mListItem.get(0);
    }

    public ArrayList<HoleItem> getListItemHoleBack() {
        return mListItem.get(1);
    }

    public ArrayList<HoleItem> getListItemHoleAdd() {
        return mListItem.get(2);
    }

    /**
     * スコア情報からHoleインスタンスリストを生成
     *
     * @param freeDetail スコア情報
     * @param groupPos   groupの位置(0:FRONT/ 1:BACK/ 2:ADD)
     */
    public void setListItemHole(AstractScoreBankFreeDetail freeDetail,
                                int groupPos) {
        // A null detail, or a group position beyond the built groups, is ignored without any
        // message.
        if (freeDetail == null) {
            return;
        }

        if (mListItem.size() <= groupPos) {
            return;
        }

        // The group is rebuilt in hole order 1 to 9 from the paired par and yard fields, so it
        // again holds nine items; zero fields fall back to par 4 and yard 300 through
        // createHoleItem.
        mListItem.get(groupPos).clear();
        HoleItem item;

        item = createHoleItem(freeDetail.par1, freeDetail.yard1);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par2, freeDetail.yard2);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par3, freeDetail.yard3);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par4, freeDetail.yard4);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par5, freeDetail.yard5);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par6, freeDetail.yard6);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par7, freeDetail.yard7);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par8, freeDetail.yard8);
        mListItem.get(groupPos).add(item);

        item = createHoleItem(freeDetail.par9, freeDetail.yard9);
        mListItem.get(groupPos).add(item);
    }

}
