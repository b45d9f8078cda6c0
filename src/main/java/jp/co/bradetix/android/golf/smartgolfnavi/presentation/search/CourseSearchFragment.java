/*
 * Drives a course search form with three chained spinners for country, area and prefecture, plus a
 * keyword field and search and favorite buttons. On its first resume the fragment calls
 * loadCountries. Each load resets its own spinner and the ones below it to a single default entry,
 * disables the inputs, and restarts loader 0 with the user's access id and the parent ids. The
 * populate methods rebuild a spinner from lists held in UserPreferences, re-enable the inputs, and
 * attach a listener whose selection starts the next level's load. Either button turns the current
 * selections into a SearchCondition for the host activity, which must implement
 * OnSearchConditionSelectedListener.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

import adapter.LabelAdapter;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ArrayIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.DrawableIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.IntegerEquality;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.NoOpHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SearchCondition;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Area;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AreaList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Country;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CountryList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Prefecture;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.PrefectureList;

public class CourseSearchFragment extends Fragment {

	private static final String TAG = "CourseSearchFragment";

	/**
	 * Contract the host activity must implement: onAttach casts the activity to it, and both
	 * buttons deliver their conditions through onSearch.
	 */
	public interface OnSearchConditionSelectedListener {
		void onSearch(SearchCondition condition);
        void onSearchReset();
	}

	/**
	 * Drawable resource ids for the two buttons. Zero or a negative id means the built-in
	 * background, which the setters and onResume substitute.
	 */
	private int searchButtonBackgroundResId;
	private int favoriteButtonBackgroundResId;

    /**
     * Kept so the background setters can restyle buttons later; null until onCreateView runs.
     */
    private View rootView;

	/** 国一覧時のコールバック */
	private final LoaderManager.LoaderCallbacks<CountryList> countryCallbacks = new CountryLoaderCallbacks(this);

	/** 選択中の国 */
	private Country defaultCountry = null;
	/**
	 * The default entries have id -1 and are built in onCreateView. A selection equal to its
	 * default means nothing is chosen at that level, and the id getters then return null.
	 */
	private Country selectedCountry = null;

	/** 地域一覧時のコールバック */
	private final LoaderManager.LoaderCallbacks<AreaList> areaCallbacks = new AreaLoaderCallbacks(this);

	/** 選択中の地域 */
	private Area defaultArea = null;
	private Area selectedArea = null;

	/** 都道府県一覧時のコールバック */
	private final LoaderManager.LoaderCallbacks<PrefectureList> prefectureCallbacks = new PrefectureLoaderCallbacks(this);

	/** 選択中の都道府県 */
	private Prefecture defaultPrefecture;
	/**
	 * Starts null, unlike after a reset. onResume treats any null selection as a sign that
	 * countries have not been loaded yet.
	 */
	private Prefecture selectedPrefecture;

	/** 選択ボタンなどクリック可能かどうか */
	private boolean inputItemsEnabled = true;

	/** 制御イベント */
	private OnSearchConditionSelectedListener listener;

	private Spinner prefectureSpinner() {
		return (Spinner) getView().findViewById(ViewIds.prefecture_spinner);
	}

	private String keywordsText() {
		return ((EditText) getView().findViewById(ViewIds.keyword_text)).getText().toString();
	}

	/**
	 * 今画面上に表示されている状態に従い、検索条件を組み立てる。
	 *
	 * @return 検索条件
	 */
	private SearchCondition buildSearchCondition() {
		// Default selections map to null ids, so an untouched level leaves that filter unset. The
		// prefecture id is passed as the destination id.
		Integer countryId = selectedCountryId();
		Integer areaId = selectedAreaId();
		Integer prefectureId = selectedPrefectureId();

		SearchCondition condition = new SearchCondition();
		condition.setCountryId(countryId);
		condition.setAreaId(areaId);
		condition.setDestinationId(prefectureId);
		return condition;
	}

	private Integer selectedAreaId() {
		Integer value = null;
		Area defaultSelection = defaultArea;
		Area selection = selectedArea;
		// The selection is compared to the default with equals. Example: selectedArea is
		// defaultArea (id -1), giving null; an area with id 3 gives 3.
		if (selection != null && !defaultSelection.equals(selection)) {
			value = selection.getId();
		}
		return value;
	}

	private Integer selectedCountryId() {
		Integer value = null;
		Country defaultSelection = defaultCountry;
		Country selection = selectedCountry;
		// Same rule as selectedAreaId: null when nothing is selected or the default country is
		// selected.
		if (selection != null && !defaultSelection.equals(selection)) {
			value = selection.getId();
		}
		return value;
	}

	private Integer selectedPrefectureId() {
		Integer value = null;
		Prefecture defaultSelection = defaultPrefecture;
		Prefecture selection = selectedPrefecture;
		if (selection != null && !defaultSelection.equals(selection)) {
			value = selection.getId();
		}
		return value;
	}

	/**
	 * UI要素をすべて有効/無効にする。
	 *
	 * @param enabled 有効ならtrue、無効ならfalse
	 */
	private void setInputItemsEnabled(boolean enabled) {
		new StringBuilder().append("call setInputItemsEnabled(").append(enabled).append(")");

		// The reset methods pass false and each populate method passes true, so the spinners and
		// both buttons stay locked while a list is loading.
		inputItemsEnabled = enabled;

		countrySpinner().setEnabled(enabled);
		areaSpinner().setEnabled(enabled);
		prefectureSpinner().setEnabled(enabled);

		getView().findViewById(ViewIds.search_button).setEnabled(enabled);
		getView().findViewById(ViewIds.favorite_button).setEnabled(enabled);
	}

	/**
	 * スピナのリストから特定の要素(equals()で等値と判定される物)を選択状態にする。
	 *
	 * @param spinner 対象のスピナ
	 * @param value 選択状態にしたいもの
	 */
	private <T> void selectSpinnerItem(Spinner spinner, T value) {
		// Position 0 is the fallback when nothing matches; in the area and prefecture lists that
		// slot holds the default entry.
		int position = 0;
		Adapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			T item = (T) adapter.getItem(i);
			// The identity check finds the exact object; equals also matches an equal entry from a
			// reloaded list.
			if (item == value || item.equals(value)) {
				position = i;
				break;
			}
		}
		spinner.setSelection(position);
	}

	/**
	 * 選択中の国にしたがい、地方一覧を非同期で読み込む。
	 */
	private void loadAreas() {
		UserPreferences preferences = new UserPreferences(getActivity().getApplicationContext());

		final String countryId = toIdString(selectedCountryId());

		// Clears the area and prefecture choices to their defaults and disables input until
		// populateAreaSpinner re-enables it.
		resetAreaSpinner();

		Bundle arguments = new Bundle();
		arguments.putString("userId", preferences.getAccessId());
		arguments.putString("AreaListLoader_CountryId", countryId);

		// All three loads use id 0, so restarting here replaces a country, area or prefecture load
		// still pending on the activity's LoaderManager.
		final int loaderId = 0;
		getActivity().getSupportLoaderManager().restartLoader(loaderId, arguments, areaCallbacks);
	}

	/**
	 * 選択中の国の地方数が1以下の場合は地方選択Spinnerを非表示に、2つ以上の場合は表示する。
	 */
	private void updateAreaSpinnerVisibility() {
		// Example: an area count of null, 0 or 1 hides both the label and the spinner, and 2 or
		// more shows them. populateAreaSpinner overwrites the count with the number of areas
		// actually fetched.
		int visibility = View.GONE;
		Country c = selectedCountry;
		if (c != null) {
			Integer availableAreaCount = c.getAreaCount();
			if (availableAreaCount != null && availableAreaCount > 1) {
				visibility = View.VISIBLE;
			}
		}
		getView().findViewById(ViewIds.area_label).setVisibility(visibility);
		areaSpinner().setVisibility(visibility);
	}


	/**
	 * 国一覧を非同期で読み込む。
	 */
	private void loadCountries() {
		UserPreferences preferences = new UserPreferences(getActivity().getApplicationContext());

		// Resets all three spinners, which also sets selectedCountry to defaultCountry;
		// populateCountrySpinner relies on that to restore the saved country.
		resetCountrySpinner();

		Bundle arguments = new Bundle();
		arguments.putString("userId", preferences.getAccessId());

		final int loaderId = 0;
		getActivity().getSupportLoaderManager().restartLoader(loaderId, arguments, countryCallbacks);
	}
	/**
	 * 選択中の国と地方にしたがい、都道府県一覧を非同期で読み込む。
	 */
	private void loadPrefectures() {
		UserPreferences preferences = new UserPreferences(getActivity().getApplicationContext());

		final String countryId = toIdString(selectedCountryId());
		final String areaId = toIdString(selectedAreaId());

		resetPrefectureSpinner();

		Bundle arguments = new Bundle();
		arguments.putString("userId", preferences.getAccessId());
		arguments.putString("PrefectureListLoader_CountryId", countryId);
		arguments.putString("PrefectureListLoader_AreaId", areaId);

		final int loaderId = 0;
		getActivity().getSupportLoaderManager().restartLoader(loaderId, arguments, prefectureCallbacks);
	}

	private String toIdString(Integer id) {
		// Null and ids below 1, including the -1 defaults, become an empty string; 7 becomes "7".
		return id != null && id >= 1 ? String.valueOf(id) : "";
	}

	/**
     * 【地方プルダウンメニュー】のビューを返す。
	 */
	private Spinner areaSpinner() {
		return (Spinner) getView().findViewById(ViewIds.area_spinner);
	}

	/**
     * 【国プルダウンメニュー】のビューを返す。
	 */
	private Spinner countrySpinner() {
		return (Spinner) getView().findViewById(ViewIds.country_spinner);
	}

    public void populateAreaSpinner() {
        setInputItemsEnabled(true);

        // Keeps the selection non-null when no reset has run yet.
        if (selectedArea == null) {
            selectedArea = defaultArea;
        }

        UserPreferences preferences = new UserPreferences(getActivity().getApplicationContext());

        // Areas are read from UserPreferences, not from any argument, and are narrowed by
        // Area.filterAvailableList.
        List<Area> areaList = Area.filterAvailableList(preferences.getAreaList());
        final boolean hasItems = areaList != null && areaList.size() > 0;
        final int availableAreaCount = hasItems ? areaList.size() : 0;

        // Only a real country, never the default, gets its area count corrected to the fetched
        // number. Example: a stored count of 3 with 1 fetched area becomes 1, which then hides the
        // spinner.
        Country country = selectedCountryId() != null ? selectedCountry : null;
        if (country != null && !IntegerEquality.equalsNullSafe(country.getAreaCount(), availableAreaCount)) {
            // 国情報にAPI返却値を反映させる
            country.setAreaCount(availableAreaCount);
        }
        // 地方API応答後の表示可否を判定
        updateAreaSpinnerVisibility();

        // With 0 or 1 areas the spinner stays hidden and keeps its reset adapter. The single area,
        // or the default, is chosen silently, and prefectures are loaded here because no selection
        // event will follow.
        if (availableAreaCount < 2) {
            // 地方選択することもしないので、地方は固定
            if (availableAreaCount == 1) {
                // APIから地方一覧が帰ってきたら、それを選択状態で表示
                selectedArea = areaList.get(0);
            } else {
                // 地方なし
                selectedArea = defaultArea;
            }
            // 地方API応答後に都道府県取得を実施する。
            loadPrefectures();
            return;
        }

        List<Area> choices;
        if (hasItems) {
            new StringBuilder().append("地方APIで取得したデータ数:").append(areaList.size());
            choices = new ArrayList<Area>(areaList);
        } else {
            selectedArea = defaultArea;
            choices = new ArrayList<Area>();
        }

        // 先頭に既定の要素を挿入
        choices.add(0, defaultArea);

        LabelAdapter<Area> choicesAdapter = new LabelAdapter<Area>(
                getActivity(),
                choices,
                new LabelAdapter.LabelProvider<Area>() {
                    @Override
                    public String getLabel(Area item) {
                        return item.getName();
                    }
                });

        Spinner view = areaSpinner();
        view.setAdapter(choicesAdapter);
        // The selection is applied before the listener is attached; a previous area missing from
        // the new list falls back to the default at position 0.
        selectSpinnerItem(view, selectedArea);
        // A Spinner reports its current selection to a new listener on the next layout, so this
        // also starts the prefecture load for the preselected area.
        view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedArea = (Area) areaSpinner().getSelectedItem();

                loadPrefectures();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

	public void populateCountrySpinner() {
		setInputItemsEnabled(true);

		if (selectedCountry == null) {
			selectedCountry = defaultCountry;
		}

		UserPreferences preferences = new UserPreferences(getActivity().getApplicationContext());

		// Unlike the area and prefecture lists, no default entry is added when countries exist, so
		// a real country is always preselected in that case.
		List<Country> countryList = Country.filterAvailableList(preferences.getCountryList());
		final boolean hasItems = countryList != null && countryList.size() > 0;
		List<Country> choices;
		if (hasItems) {
			new StringBuilder().append("国APIで取得したデータ数:").append(countryList.size());
			choices = new ArrayList<Country>(countryList);
		} else {
			// With no countries the default is the only choice, selectedCountryId stays null, and
			// an alert is shown.
			choices = new ArrayList<Country>();

			// 既定の要素を挿入
			choices.add(0, defaultCountry);

			// 国一覧がないので、エラーダイアログを表示
			showCountryLoadError();
		}

		// This holds after loadCountries because the reset stored the default; a real country kept
		// from earlier is left as it is. Example: a saved id of -1 falls back to the
		// default_country_id resource, and if no choice matches that id, the first choice stays
		// selected.
		if (defaultCountry.equals(selectedCountry)) {
			selectedCountry = choices.get(0);
			// 前回保存した値、既定の国、最初の国の順で選択する
			int countryId = preferences.getSelectedCountryId();
			if (countryId == -1) {
				// 前回保存なしの場合は既定の国を選択する
				countryId = Integer.parseInt(getString(StringIds.default_country_id));
			}
			for (Country country : choices) {
				if (country.getId() == countryId) {
					selectedCountry = country;
					break;
				}
			}
		}

		LabelAdapter<Country> choicesAdapter = new LabelAdapter<Country>(
				getActivity(),
				choices,
				new LabelAdapter.LabelProvider<Country>() {
					@Override
					public String getLabel(Country item) {
						return item.getName();
					}
				});

		Spinner view = countrySpinner();
		view.setAdapter(choicesAdapter);
		selectSpinnerItem(view, selectedCountry);
		// As with the area spinner, the initial selection reaches this listener on layout, which
		// starts loadAreas for the preselected country.
		view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				selectedCountry = (Country) countrySpinner().getSelectedItem();
				loadAreas();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	public void populatePrefectureSpinner() {
		setInputItemsEnabled(true);

		if (selectedPrefecture == null) {
			selectedPrefecture = defaultPrefecture;
		}

		UserPreferences preferences = new UserPreferences(getActivity().getApplicationContext());

		// Prefectures are not filtered, unlike countries and areas.
		List<Prefecture> prefectureList = preferences.getPrefectureList();
		final boolean hasItems = prefectureList != null && prefectureList.size() > 0;
		List<Prefecture> choices;
		if (hasItems) {
			new StringBuilder().append("都道府県APIで取得したデータ数:").append(prefectureList.size());
			choices = new ArrayList<Prefecture>(prefectureList);
		} else {
			choices = new ArrayList<Prefecture>();
		}

		// 先頭に既定の要素を挿入
		choices.add(0, defaultPrefecture);
		// 都道府県APIから該当０件で国が日本の場合は、リソースの都道府県一覧を表示する
		if (! hasItems) {
			Country country = selectedCountry;
			// When the API returns no prefectures for country code JPN, names from the
			// prefecture_names array are added after the default with ids 1, 2, 3… in array order,
			// so the third name gets id 3.
			if (null != country && "JPN".equalsIgnoreCase(country.getCode3())) {
				int idIndex = 0;
				for (String pref : getResources().getStringArray(ArrayIds.prefecture_names)) {
					choices.add(new Prefecture(++idIndex, pref));
				}
			}
		}

		LabelAdapter<Prefecture> choicesAdapter = new LabelAdapter<Prefecture>(
				getActivity(),
				choices,
				new LabelAdapter.LabelProvider<Prefecture>() {
					@Override
					public String getLabel(Prefecture item) {
						return item.getName();
					}
				});

		Spinner view = prefectureSpinner();
		view.setAdapter(choicesAdapter);
		selectSpinnerItem(view, selectedPrefecture);

		view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Last level: a selection only records the prefecture and starts no load.
				selectedPrefecture = (Prefecture) prefectureSpinner().getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	public void setSearchButtonBackground(int resId) {
		this.searchButtonBackgroundResId = resId;
		// Example: 0 or -5 falls back to search_button_background. The drawable is applied now
		// only while resumed with a view; otherwise onResume applies the stored id.
		if (searchButtonBackgroundResId <= 0) {
			searchButtonBackgroundResId = DrawableIds.search_button_background;
		}

		if (isResumed() && rootView != null) {
			TextView button = (TextView) rootView.findViewById(ViewIds.search_button);
			button.setBackgroundResource(searchButtonBackgroundResId);
		}
	}
	public void setFavoriteButtonBackground(int resId) {
		// Same rule as the search button, with favorite_button_background as the fallback.
		this.favoriteButtonBackgroundResId = resId;
		if (favoriteButtonBackgroundResId <= 0) {
			favoriteButtonBackgroundResId = DrawableIds.favorite_button_background;
		}

		if (isResumed() && rootView != null) {
			TextView button = (TextView) rootView.findViewById(ViewIds.favorite_button);
			button.setBackgroundResource(favoriteButtonBackgroundResId);
		}
	}

    void showCountryLoadError() {
        _Log.info(getResources().getString(StringIds.country_load_error_message));
        // Called by populateCountrySpinner when no countries are available; title, message and
        // button text come from string resources.
        new DialogHelper(getActivity()).showAlert(StringIds.error_dialog_title, StringIds.country_load_error_message, StringIds.ok);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		NoOpHelper.noOp();
		
        getView().findViewById(ViewIds.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				UserPreferences pref = new UserPreferences(getActivity().getApplicationContext());
				// Saving the country id lets the next populateCountrySpinner preselect it; the
				// favorite button does not save it.
				pref.setSelectedCountryId(selectedCountry.getId());

				// Location ids come from the current selections, keywords are read from the text
				// field at click time, and favorite is false; the favorite button differs only in
				// passing true.
				SearchCondition condition = buildSearchCondition()
                        .setKeywords(keywordsText())
                        .setFavorite(false);
                listener.onSearch(condition);
            }
        });

        getView().findViewById(ViewIds.favorite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchCondition condition = buildSearchCondition()
                        .setKeywords(keywordsText())
                        .setFavorite(true);
                listener.onSearch(condition);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity does not implement the interface, attaching fails with a
            // ClassCastException naming the activity.
            listener = (OnSearchConditionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "OnSearchConditionSelectedListenerの実装がありません");
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.fragment_course_search, container, false);
		// The defaults need the fragment's resources, so they are built here. The selection
		// getters, resets and populate methods all depend on onCreateView having run.
		defaultCountry = new Country(-1, getString(StringIds.default_country_name), "", "", Integer.MAX_VALUE);
		defaultArea = new Area(-1, getString(StringIds.default_area_name), null, Integer.MAX_VALUE);
		defaultPrefecture = new Prefecture(-1, getString(StringIds.default_prefecture_name), null, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fields start null, so the first resume loads countries. Once the resets have stored
		// defaults, later resumes keep the current choices.
		if (selectedCountry == null || selectedArea == null || selectedPrefecture == null) {
			loadCountries();
		}

		// Applies an id passed while the fragment was not resumed, substituting the built-in
		// drawable for zero.
		if (searchButtonBackgroundResId <= 0) {
			searchButtonBackgroundResId = DrawableIds.search_button_background;
		}
		if (rootView != null) {
			TextView button = (TextView) rootView.findViewById(ViewIds.search_button);
			button.setBackgroundResource(searchButtonBackgroundResId);
		}

		if (favoriteButtonBackgroundResId <= 0) {
			favoriteButtonBackgroundResId = DrawableIds.favorite_button_background;
		}
		if (rootView != null) {
			TextView button = (TextView) rootView.findViewById(ViewIds.favorite_button);
			button.setBackgroundResource(favoriteButtonBackgroundResId);
		}
	}

	public void resetAreaSpinner() {
		// Resets cascade downward: country resets area, area resets prefecture, and the prefecture
		// reset disables all inputs.
		resetPrefectureSpinner();

		List<Area> choices = new ArrayList<Area>();
		// 既定の要素を挿入
		choices.add(defaultArea);
		selectedArea = defaultArea;
		LabelAdapter<Area> choicesAdapter = new LabelAdapter<Area>(
				getActivity(),
				choices,
				new LabelAdapter.LabelProvider<Area>() {
					@Override
					public String getLabel(Area item) {
						return item.getName();
					}
				});

		Spinner view = areaSpinner();
		// The listener is removed before the adapter is swapped, so the default-only list is not
		// reported to the old listener, which would start another load.
		view.setOnItemSelectedListener(null);
		view.setAdapter(choicesAdapter);
	}

	public void resetCountrySpinner() {
		resetAreaSpinner();

		List<Country> choices = new ArrayList<Country>();
		// 既定の要素を挿入
		choices.add(defaultCountry);
		selectedCountry = defaultCountry;
		LabelAdapter<Country> choicesAdapter = new LabelAdapter<Country>(
				getActivity(),
				choices,
				new LabelAdapter.LabelProvider<Country>() {
					@Override
					public String getLabel(Country item) {
						return item.getName();
					}
				});

		Spinner view = countrySpinner();
		view.setOnItemSelectedListener(null);
		view.setAdapter(choicesAdapter);
	}

	public void resetPrefectureSpinner() {
		// Locks the form until a populate method re-enables it.
		setInputItemsEnabled(false);

		List<Prefecture> choices = new ArrayList<Prefecture>();
		// 既定の要素を挿入
		choices.add(defaultPrefecture);

		selectedPrefecture = defaultPrefecture;
		LabelAdapter<Prefecture> choicesAdapter = new LabelAdapter<Prefecture>(
				getActivity(),
				choices,
				new LabelAdapter.LabelProvider<Prefecture>() {
					@Override
					public String getLabel(Prefecture item) {
						return item.getName();
					}
				});

		Spinner view = prefectureSpinner();
		view.setOnItemSelectedListener(null);
		view.setAdapter(choicesAdapter);
	}
}
