/*
 * Shows a score table as a fragment: rows of nine clickable cells, a name per row, a header label
 * pair per column and two side label groups that give each row a total and a summary. onCreateView
 * inflates the layout and collects the nine column groups, and bindRows then wraps the found views
 * in ScoreRow, ScoreCell and LabelPair objects. onResume gets a GroupView model from the host
 * activity and registers a listener on it. Model events post messages to uiHandler, and the
 * handler callback redraws names, headers, scores or clickability from the model. Cell taps go
 * back to the activity as callback.onCellClicked(row, column).
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.base.collections.Iterables;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.DrawableIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class ScoreGroupFragment extends Fragment {
	Callback2 callback;
	GroupView model;

	/**
	 * Must be implemented by the hosting activity, since onAttach rejects any other activity; it
	 * supplies the model and receives cell taps.
	 */
	public static interface Callback2 {
		void onCellClicked(int row, int column);
		GroupView getGroupView();
	}

	/**
	 * テーブルにあるセル
	 */
	private static class ScoreCell {
		private final LabelPair labels;
		private final View view;
		
		public ScoreCell(View first, View second, View view) {
			// Any non-null view must be a TextView, or the cast throws ClassCastException; null
			// views stay null so a cell can lack either label.
			this(first != null ? (TextView)first : null, second != null ? (TextView)second : null, view);
		}

		public void setClickable(boolean clickable) {
			// A cell with no view, such as the shared emptyCell, silently ignores clickability and
			// listeners.
			if (this.view != null) {
				this.view.setClickable(clickable);
			}
		}

		public void setOnClick(View.OnClickListener callback) {
			if (this.view != null) {
				this.view.setOnClickListener(callback);
			}
		}

		public void setLabels(String l1, String l2) {
			this.labels.setLabels(l1, l2);
		}

		public ScoreCell(TextView first, TextView second, View view){
			labels = new LabelPair(first, second);
			this.view = view;
		}
	}

	/**
	 * テーブルにあるセルの行
	 */
	private static class ScoreRow {
		private final ScoreCell[] cells;
		private final TextView nameView;
		private final TextView totalView;
		private final TextView summaryView;

		public ScoreRow(List<ScoreCell> cells, View name, View total, View summary) {
			this(
				cells, 
				name != null ? (TextView)name : null,
				total != null ? (TextView)total : null,
				summary != null ? (TextView)summary : null
			);
		}
		public ScoreRow(List<ScoreCell> cells, TextView name, TextView total, TextView summary) {
			// Copies the list into an array, so the caller may clear and reuse its list after
			// construction.
			this.cells = cells.toArray(new ScoreCell[cells.size()]);
			this.nameView = name;
			this.totalView = total;
			this.summaryView = summary;
		}

		private boolean isOutOfRange(int column) {
			// Valid columns are 0 to cells.length - 1; with nine cells, column 9 or -1 is out of
			// range.
			return (column < 0 || this.cells.length <= column);
		}

		public int cellCount() {
			return this.cells != null ? this.cells.length : 0;
		}
		public void setCellsClickable(boolean clickable) {
			for(ScoreCell e : this.cells) {
				e.setClickable(clickable);
			}
		}
		public void setTotal(String text) {
			if (this.totalView != null) {
				this.totalView.setText(text);
			}
		}
		public void setCellLabels(int column, String l1, String l2) {
			// Out-of-range columns are ignored rather than throwing, so callers can loop over more
			// columns than the row has.
			if (!isOutOfRange(column)) {
				this.cells[column].setLabels(l1, l2);
			}
		}
		public void setName(String name) {
			if (this.nameView != null) {
				this.nameView.setText(name);
				this.nameView.invalidate();
			}
		}
		public void setSummary(String summary) {
			if (this.summaryView != null) {
				this.summaryView.setText(summary);
			}
		}
	}

	private static class LabelPair {
		private final TextView first;
		private final TextView second;

		public LabelPair(View first, View second) {
			this(first != null ? (TextView)first : null, second != null ? (TextView)second : null);
		}

		public void setLabels(String lable, String value) {
			// Each side is optional; a missing TextView just skips that text.
			if (this.first != null) {
				this.first.setText(lable);
			}
			if (this.second != null) {
				this.second.setText(value);
			}
		}

		public LabelPair(TextView first, TextView second) {
			this.first = first;
			this.second = second;
		}
	}

	/**
	 * セル生成
	 */
	private ScoreCell createCell(View view, int drawable_id) {
		// A missing cell view maps to the shared emptyCell, whose null views turn every later call
		// into a no-op, so rows keep one entry per column.
		if (view == null) {
			return this.emptyCell;
		}
		view.setBackgroundResource(drawable_id);
		return new ScoreCell(
			(TextView)view.findViewById(ViewIds.cellFirstLabel),
			(TextView)view.findViewById(ViewIds.cellSecondLabel),
			view
		);
	}
	
	/**
	 * セルに対するリスナーの生成
	 */
	private View.OnClickListener cellClickListener(final int row, final int column){
		// Captures row and column at bind time; the activity is looked up at tap time, so taps
		// after onDetach clears it are dropped.
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(callback != null) { callback.onCellClicked(row, column); }
			}
		};
	}

	private static View findChild(View view, int id) {
		if (view != null) {
			return view.findViewById(id);
		}
		return null;
	}
	private static int cellViewId(int index) {
		// Only rows 0 to 3 have cell ids; any other index yields 0. The same four-row mapping
		// holds for rowViewId and totalViewId.
		switch(index){
		case 0 : return ViewIds.cellRow0;
		case 1 : return ViewIds.cellRow1;
		case 2 : return ViewIds.cellRow2;
		case 3 : return ViewIds.cellRow3;
		default : return 0;
		}
	}
	private static int rowViewId(int index) {
		switch(index){
		case 0 : return ViewIds.rowName0;
		case 1 : return ViewIds.rowName1;
		case 2 : return ViewIds.rowName2;
		case 3 : return ViewIds.rowName3;
		default : return 0;
		}
	}
	private static int totalViewId(int index) {
		switch(index){
		case 0 : return ViewIds.rowTotal0;
		case 1 : return ViewIds.rowTotal1;
		case 2 : return ViewIds.rowTotal2;
		case 3 : return ViewIds.rowTotal3;
		default : return 0;
		}
	}

	private ViewGroup rowContainer; 
	private ViewGroup firstLabelGroup;
	private ViewGroup secondLabelGroup;
	private final List<ViewGroup> columnGroups = new ArrayList<ViewGroup>();
	private final List<ScoreRow> rows = new ArrayList<ScoreRow>();
	private final ScoreCell emptyCell = new ScoreCell(null, null, null);
	private final List<LabelPair> labelPairs = new ArrayList<LabelPair>();
	/**
	 * Rebuilds rows and header pairs from the views found in onCreateView, so it must run after
	 * rowContainer, both label groups and columnGroups are set.
	 */
	private void bindRows() {
		this.rows.clear();

		final List<ScoreCell> cells = new ArrayList<ScoreCell>(); 
		// The container holds one child that is not a score row, so a container with five children
		// yields four rows, and one with a single child yields none.
		final int row_count = this.rowContainer.getChildCount() - 1;
		for (int row = 0; row < row_count; ++row) {
			int column = 0;
			for (ViewGroup e : this.columnGroups) {
				// Column index follows columnGroups order, so column1 is 0 and column9 is 8,
				// matching the index passed to onCellClicked.
				final ScoreCell cell = createCell(findChild(e, cellViewId(row)), DrawableIds.cellBackground);
				cell.setOnClick(cellClickListener(row, column));
				cells.add(cell);
				column += 1;
			}
			final View name = findChild(this.rowContainer, rowViewId(row));
			final View total = findChild(this.secondLabelGroup, totalViewId(row));
			// Both label groups use the same per-row ids: the first group supplies the summary
			// view and the second the total view.
			final View summary = findChild(this.firstLabelGroup, totalViewId(row));
			this.rows.add(new ScoreRow(cells, name, total, summary));
			// Safe to clear because ScoreRow copied the cells into its own array.
			cells.clear();
		}

		this.labelPairs.clear();
		for(ViewGroup e : this.columnGroups) {
			final View labels = findChild(e, ViewIds.columnHeader);
			final LabelPair pair = new LabelPair(
				findChild(labels,  ViewIds.columnHeaderFirst),
				findChild(labels,  ViewIds.columnHeaderSecond)
			);
			this.labelPairs.add(pair);
		}
	}

	private static void setTextIfPresent(TextView view, Context ctx, int string_id) {
		if (view != null && ctx != null) {
			view.setText(ctx.getString(string_id));
		}
	}

	private void updateRowsClickable() {
		// Without a model nothing is clickable.
		boolean enabled = false;
		int row_count = 0;
		if (this.model != null) {
			enabled = this.model.isReady();
			row_count = this.model.getCount();
		}

		int i = 0;
		for (ScoreRow e : this.rows) {
			// Only rows below the model's count are clickable, and only once the model is ready;
			// with a count of 2 and four rows, rows 0 and 1 turn clickable and rows 2 and 3 do
			// not.
			e.setCellsClickable((i < row_count) && enabled);
			i += 1;
		}
	}

	private void updateLabels() {
		if (this.labelPairs == null) { return; }
		final int length = this.labelPairs.size();
		for (int index = 0; index < length; ++index ) {
			// Header index matches column index; without a model every header is blanked.
			final String label = this.model != null ? this.model.nameAt(index) : "";
			final String value = this.model != null ? this.model.getLabel(index) : "";
			this.labelPairs.get(index).setLabels(label, value);
		}
	}

	private void updateNames() {
		List<String> names;
		if (this.model != null) {
			_Log.info("model is not null");	

			names = this.model.getRowNames();
		}
		else { 
			_Log.info("model is null");	
			names = new ArrayList<String>(); 
		}

		int i = 0;
		for (ScoreRow row : rows) {
			// Rows past the end of the model's names receive the fallback "".
			final String name = Iterables.listElementOr(names, i, "");
			row.setName(name);
			i += 1;

			_Log.info("name " + name);	
		}
	}

	private void updateScores() {
		int row_count = this.rows.size();
		// One RowData is reused for every row and refilled by bindRow on each pass.
		final GroupView.RowData row_data = new GroupView.RowData();
		for (int i = 0; i < row_count; ++i) {
			int size = 0;
			if (this.model != null) {
				this.model.bindRow(i, row_data);
				size = this.model.getCount();
			}

			final ScoreRow row = this.rows.get(i);
			final int cell_size = this.columnGroups.size(); 
			for (int j = 0; j < cell_size; ++j) {
				// Only the first label of a cell carries a value; if the row has 3 values, columns
				// 3 to 8 are blanked, and the second label is always cleared.
				final String label1 = j < row_data.values.size() ? row_data.values.get(j) : "";
				final String label2 = "";
				row.setCellLabels(j, label1, label2);
			}
			// Rows at or beyond the model's count get empty total and summary even though bindRow
			// was still called for them.
			if (i < size) {
				row.setTotal(row_data.title);
				row.setSummary(row_data.subtitle);
			} else {
				row.setTotal("");
				row.setSummary("");
			}
		}
	}

	private static final int MSG_REFRESH_ALL = 1;
	private static final int MSG_UPDATE_CLICKABLE = 2;
	private static final int MSG_UPDATE_LABELS = 3;
	private static final int MSG_UPDATE_SCORES = 4;

	private final Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			_Log.info("what " + msg.what);
			switch (msg.what) {
			case MSG_REFRESH_ALL : 
				updateNames(); 
				updateLabels();
				updateScores();
				updateRowsClickable();
				// A full refresh has already covered clickability, labels and scores, so any of
				// those messages still pending are dropped.
				uiHandler.removeMessages(MSG_UPDATE_CLICKABLE);
				uiHandler.removeMessages(MSG_UPDATE_LABELS);
				uiHandler.removeMessages(MSG_UPDATE_SCORES);
				return true;
			// Lighter messages each redo a subset of the full refresh.
			case MSG_UPDATE_CLICKABLE : updateRowsClickable(); return true;
			case MSG_UPDATE_LABELS: 
				updateLabels(); 
				updateScores();
				// Scores were just redrawn, so a queued scores update would only repeat work.
				uiHandler.removeMessages(MSG_UPDATE_SCORES);
				return true;
			case MSG_UPDATE_SCORES: updateScores(); return true;
			default : break;
			}
			return false;
		}
	};
	/**
	 * Field initializers run in textual order, so messageCallback must be declared above this line
	 * and this line above uiHandler, or null would be passed on.
	 */
	private final jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.FilteredCallback filteredCallback =
		jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.MessageFilters.createFragmentCallback(messageCallback, this);
	/**
	 * A Handler built from a callback uses the looper of the thread that constructs the fragment,
	 * so the updates run on that thread.
	 */
	private final Handler uiHandler = new Handler(this.filteredCallback);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_Log.info("");
		if (!(activity instanceof Callback2)) {
			// Failing here at attach time means onResume can call callback without a null check.
			throw new ClassCastException("activity is not implements ScoreGroupFragment.ICallback");
		}

		this.callback = (Callback2)activity;
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container, 
		Bundle savedInstanceState) 
	{
		// Inflated without a parent, so the layout is not attached to container here; the fragment
		// framework adds the returned view.
		final ViewGroup captured_view = (ViewGroup)inflater.inflate(LayoutIds.scoreGroupFragment, null);
		final ViewGroup score_group = (ViewGroup)captured_view.findViewById(ViewIds.scoreTable);
		this.rowContainer = (ViewGroup)score_group.findViewById(ViewIds.rowContainer);
		this.firstLabelGroup = (ViewGroup)score_group.findViewById(ViewIds.firstLabelGroup);
		this.secondLabelGroup = (ViewGroup)score_group.findViewById(ViewIds.secondLabelGroup);

		// Cleared first so that recreating the view does not stack a second set of nine columns.
		this.columnGroups.clear();
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column1));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column2));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column3));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column4));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column5));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column6));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column7));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column8));
		this.columnGroups.add((ViewGroup)score_group.findViewById(ViewIds.column9));

		final Context ctx = inflater.getContext();
		// Both label groups share the title id, so each lookup is scoped to its own group.
		final TextView firstTitle = 
			(TextView)this.firstLabelGroup.findViewById(ViewIds.labelGroupTitle);
		setTextIfPresent(firstTitle, ctx, StringIds.firstLabelTitle);
		final TextView secondTitle = 
			(TextView)this.secondLabelGroup.findViewById(ViewIds.labelGroupTitle);
		setTextIfPresent(secondTitle, ctx, StringIds.secondLabelTitle);

		bindRows();

		return captured_view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		_Log.info("");
		this.callback = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering stops model events from posting messages while the fragment is paused.
		if (this.model != null) {
			this.model.setCallback(null);
			this.model = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		_Log.info("");

		// Relies on onAttach having stored the activity; the model is fetched again on every
		// resume, since onPause drops it.
		this.model = this.callback.getGroupView();
		if (this.model != null) {
			this.model.setCallback(listener);
		}
		// A full refresh redraws everything from the newly fetched model, even when the model is
		// null.
		this.uiHandler.sendEmptyMessage(MSG_REFRESH_ALL);
	}

	final GroupView.Listener listener = new GroupView.Listener(){
		@Override
		public void onSave() {
			// Each model event maps to the smallest message that covers it: save redraws scores,
			// cancel redraws headers and scores, next does a full refresh, and previous only
			// updates clickability.
			ScoreGroupFragment.this.uiHandler.sendEmptyMessage(MSG_UPDATE_SCORES);
		}

		@Override
		public void onCancel() {
			ScoreGroupFragment.this.uiHandler.sendEmptyMessage(MSG_UPDATE_LABELS);
		}

		@Override
		public void onNext() {
			ScoreGroupFragment.this.uiHandler.sendEmptyMessage(MSG_REFRESH_ALL);
		}

		@Override
		public void onPrevious() {
			ScoreGroupFragment.this.uiHandler.sendEmptyMessage(MSG_UPDATE_CLICKABLE);
		}
	};

}
