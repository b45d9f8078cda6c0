/*
 * Shows a green image with the pin, an advice message panel and a bottom panel, all driven by a
 * NavigationSource taken from the host activity. The host must implement Callback2. onAttach reads
 * pixel dimensions, onCreateView wires the views and pushes those dimensions into the GreenView,
 * and onResume fetches the source, registers a change listener and posts an update. Each change
 * notification is queued on the Handler as MESSAGE_UPDATE, so refresh runs from the message queue
 * and only while resumed. refresh updates panel visibility, then the message text, then the green
 * image, which arrives asynchronously through bitmapCallback.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.loader.BitmapLoaders;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.FilteredCallback;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.MessageFilters;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.ui.views.GreenView;
import app.image.ImageLoader;
import geometry.IntPoint;

public class AdviceGreenFragment extends Fragment {
	
	/**
	 * Contract the host activity must fulfil; onAttach rejects any activity that does not
	 * implement it, and callback is later used without a type check.
	 */
	public interface Callback2 {
		ImageLoader getImageLoader();
		
		void onGreenClicked();
		
		NavigationSource getPresentationFacade();
	}
	
	private View rootView;
	
	private Callback2 callback;
	
	private ViewGroup infoPanel;
	
	private ViewGroup bottomPanel;
	
	private GreenView greenView;
	
	private TextView messageText;
	
	// フォントのサイズ.
	private float boundsTextSize;
	
	// 矢印の先端の長さ.
	private float boundsArrowWidth;
	
	// 矢印の先端の平面方向の幅.
	private float boundsArrowHeight;
	
	// フォントのサイズ.
	private float pinOffsetTextSize;
	
	private float pinOffsetLineWidth;
	
	/**
	 * Requested visibility flags. updateVisibility may force the info and bottom flags to false
	 * before applying them, and the isShown getters fall back to them while the views do not
	 * exist.
	 */
	private boolean infoPanelVisible;
	
	private boolean bottomPanelVisible;
	
	private boolean closeButtonVisible;
	
	private NavigationSource presentationFacade;
	
	/**
	 * File name of the last requested green image; together with greenImage it lets loadGreenImage
	 * reuse the bitmap instead of loading it again.
	 */
	private String lastImageKey;
	
	private Bitmap greenImage;
	
	/**
	 * Handles only MESSAGE_UPDATE and returns false for any other code, so the Handler's default
	 * handling gets those messages.
	 */
	private final Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_UPDATE:
					refresh();
					return true;
				default:
					return false;
			}
		}
	};
	
	/**
	 * The Handler dispatches through this wrapper, which MessageFilters builds around
	 * messageCallback for this fragment.
	 */
	private final FilteredCallback handlerCallback =
			MessageFilters.createFragmentCallback(messageCallback, this);
	private final Handler handler = new Handler(handlerCallback);
	
	/**
	 * Caches the loaded bitmap and gives it to the GreenView with the source's current bounds,
	 * location, size and pin, then re-applies the pin visibility. It reads presentationFacade, so
	 * it relies on onResume having set it.
	 */
	private final Converter<Void, Bitmap> bitmapCallback = new Converter<Void, Bitmap>() {
		public Void convert(Bitmap output) {
			greenImage = output;
			IntPoint location = presentationFacade.getPinLocation();
			greenView.setGreen(presentationFacade.getGreenBounds(),
					presentationFacade.getGreenLocation(),
					presentationFacade.getGreenWidth(),
					presentationFacade.getGreenHeight(),
					location.x,
					location.y,
					greenImage,
					null);
			updatePinPlacement();
			return null;
		}
	};
	
	/**
	 * Posts a message instead of refreshing directly, so every change is handled later from the
	 * handler's queue; each change enqueues its own message.
	 */
	private final NavigationSource.ChangeListener facadeListener = new NavigationSource.ChangeListener() {
		public void onChange() {
			handler.sendEmptyMessage(MESSAGE_UPDATE);
		}
	};
	
	private static final int MESSAGE_UPDATE = 1;
	
	public AdviceGreenFragment() {
	
	}
	
	/**
	 * Nothing happens unless the facade is loaded, a loader is present and the key is non-null.
	 */
	private void loadGreenImage() {
		if (!presentationFacade.isLoaded()) {
			return;
		}
		ImageLoader imageLoader = callback.getImageLoader();
		if (imageLoader == null) {
			return;
		}
		String key = presentationFacade.getGreenFileName();
		if (key == null) {
			return;
		}
		_Log.info(key);
		// Same key with a cached bitmap is fed straight back to bitmapCallback, synchronously. A
		// same key with no bitmap yet falls through and requests the load again.
		if (key.equals(lastImageKey)) {
			if (greenImage != null) {
				bitmapCallback.convert(greenImage);
				return;
			}
		}
		// The key is recorded before the asynchronous load finishes; the bitmap reaches
		// bitmapCallback through attach.
		lastImageKey = key;
		BitmapLoaders.getLoader().loadBitmap(imageLoader, key).attach(bitmapCallback);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast with ClassCastException, because callback is cast and used without checks in
		// onResume and loadGreenImage.
		if (!(activity instanceof Callback2)) {
			throw new ClassCastException(
					"ActivityがAdviceGreenFragment.ICallbackを実装していません");
		}
		this.callback = (Callback2) activity;
		// Dimensions are read here in pixels; onCreateView hands them to the GreenView, so it
		// depends on onAttach running first.
		Resources resources = activity.getResources();
		this.boundsTextSize = resources
				.getDimension(AppResources.DimenIds.green_bounds_text_size);
		this.boundsArrowWidth = resources
				.getDimension(AppResources.DimenIds.green_bounds_arrow_width);
		this.boundsArrowHeight = resources
				.getDimension(AppResources.DimenIds.green_bounds_arrow_height);
		this.pinOffsetTextSize = resources
				.getDimension(AppResources.DimenIds.green_pin_offset_text_size);
		this.pinOffsetLineWidth = resources
				.getDimension(AppResources.DimenIds.green_pin_offset_line_width);
		{
			StringBuilder sb = new StringBuilder();
			sb.append("font size : ");
			sb.append(boundsTextSize);
			sb.append(" ");
			sb.append(pinOffsetTextSize);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so layout parameters from the container are not applied to
		// the root view.
		rootView = inflater.inflate(AppResources.LayoutIds.fragment_advice_green, null);
		this.infoPanel = (ViewGroup) rootView
				.findViewById(AppResources.ViewIds.info_panel);
		this.messageText = (TextView) infoPanel
				.findViewById(AppResources.ViewIds.message_text);
		
		infoPanel.findViewById(AppResources.ViewIds.close_button).setOnClickListener(
				new View.OnClickListener() {
					// インフォメーションパネルの閉じるボタン.
					public void onClick(View v) {
						setInfoPanelVisible(false);
					}
				});
		// Clickable so that taps on the panel are consumed by it rather than passed to views
		// beneath.
		infoPanel.setClickable(true);
		this.bottomPanel = (ViewGroup) rootView
				.findViewById(AppResources.ViewIds.bottom_panel);
		
		this.greenView = (GreenView) rootView.findViewById(AppResources.ViewIds.green_view);
		greenView.setBoundsTextSize(this.boundsTextSize);
		greenView.setBoundsArrow(boundsArrowWidth, boundsArrowHeight);
		greenView.setPinOffsetTextSize(this.pinOffsetTextSize);
		greenView.setPinOffsetLineWidth(this.pinOffsetLineWidth);
		greenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the green hides the bottom panel first, then notifies the host if still
				// attached.
				setBottomPanelVisible(false);
				if (callback != null) {
					callback.onGreenClicked();
				}
			}
		});
		
		bottomPanel.setClickable(true);

		this.greenView.setCupDrawable(getResources().getDrawable(
				AppResources.DrawableIds.green_cup));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The source is fetched again on every resume and must be non-null; the immediate
		// MESSAGE_UPDATE brings the screen up to date with changes made while paused.
		this.presentationFacade = callback.getPresentationFacade();
		if (presentationFacade == null) {
			throw new NullPointerException(
					"AdviceGreenPresentationFacade is null.");
		}
		presentationFacade.addListener(facadeListener);
		handler.sendEmptyMessage(MESSAGE_UPDATE);
	}

	@Override
	public void onPause() {
		super.onPause();
		_Log.info("");
	}

	@Override
	public void onStop() {
		super.onStop();
		_Log.info("");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_Log.info("");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After this, callback is null and the source disposed; isResumed is false by now, so any
		// queued update returns early in refresh.
		this.callback = null;
		if (presentationFacade != null) {
			presentationFacade.dispose();
		}
	}
	
	/**
	 * Once the view exists it reports the real visibility; before onCreateView it reports the
	 * requested flag.
	 */
	public boolean isInfoPanelShown() {
		if (infoPanel == null) {
			return this.infoPanelVisible;
		} else {
			return infoPanel.getVisibility() == View.VISIBLE;
		}
	}
	
	public boolean isBottomPanelShown() {
		if (bottomPanel == null) {
			return this.bottomPanelVisible;
		} else {
			return bottomPanel.getVisibility() == View.VISIBLE;
		}
	}
	
	private static void setViewVisible(View panel, boolean visible) {
		if (panel != null) {
			// GONE rather than INVISIBLE, so a hidden panel also gives up its layout space.
			panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	private void updateVisibility() {
		// Missing advice clears the flag itself, so the info panel stays hidden until
		// setInfoPanelVisible(true) is called again; the bottom panel follows the same rule while
		// the source is not loaded.
		if (!presentationFacade.hasAdvice()) {
			this.infoPanelVisible = false;
		}
		setViewVisible(infoPanel, this.infoPanelVisible);
		if (!presentationFacade.isLoaded()) {
			this.bottomPanelVisible = false;
		}
		setViewVisible(bottomPanel, this.bottomPanelVisible);
		setViewVisible(infoPanel.findViewById(AppResources.ViewIds.close_button),
				closeButtonVisible);
	}
	
	private void updatePinPlacement() {
		// An inactive source hides the target and skips placing the pin.
		if (!presentationFacade.isActive()) {
			greenView.setShowTarget(false);
			return;
		}
		IntPoint pinLocation = presentationFacade.getPinLocation();
		greenView.setShowTarget(true);
		greenView.setPinPlacement(pinLocation.x, pinLocation.y);
	}
	
	private void updateMessage() {
		String text = presentationFacade.getAdvice();
		{
			// Turns literal backslash-n sequences in the advice into real line breaks, e.g. "A\nB"
			// written with a backslash shows on two lines.
			text = text.replace("\\n", "\n");
		}
		messageText.setText(text);
	}
	
	private void refresh() {
		// Work skipped while not resumed is caught up by the update onResume posts.
		if (!isResumed()) {
			return;
		}
		updateVisibility();
		updateMessage();
		// The image is loaded last because its callback may run at once when the bitmap is cached.
		loadGreenImage();
	}
	
	/**
	 * Views change immediately only while resumed; otherwise the flag takes effect at the next
	 * refresh.
	 */
	public void setCloseButtonVisible(boolean visible) {
		this.closeButtonVisible = visible;
		if (isResumed()) {
			updateVisibility();
		}
	}
	
	/**
	 * Picks GreenView drawing flags by grade: GRADE_CLIENT_COURSE draws the green size without
	 * grid, GRADE_BPLAN_COURSE and GRADE_UNRELATED_COURSE draw the grid, any other grade draws
	 * neither. The grade text is made INVISIBLE in every branch except the unrelated one, where
	 * its visibility is left unchanged. rootView and greenView must already exist.
	 */
	public void applyCourseGrade(CourseGrade grade) {
		TextView courseGradeText = (TextView) rootView
				.findViewById(AppResources.ViewIds.course_grade_text);
		if (grade == CourseGrade.GRADE_CLIENT_COURSE) {
			greenView.setDrawingGreenSizeFlag(true);
			greenView.setDrawingGridFlag(false);
			courseGradeText.setVisibility(View.INVISIBLE);
		} else if (grade == CourseGrade.GRADE_BPLAN_COURSE) {
			greenView.setDrawingGreenSizeFlag(false);
			greenView.setDrawingGridFlag(true);
			courseGradeText.setVisibility(View.INVISIBLE);
		} else if (grade == CourseGrade.GRADE_UNRELATED_COURSE) {
			greenView.setDrawingGreenSizeFlag(false);
			greenView.setDrawingGridFlag(true);
		} else {
			greenView.setDrawingGreenSizeFlag(false);
			greenView.setDrawingGridFlag(false);
			courseGradeText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 上のメッセージ欄の表示・非表示を切替.
	 */
	public void setInfoPanelVisible(boolean visible) {
		this.infoPanelVisible = visible;
		if (isResumed()) {
			updateVisibility();
		}
	}
	
	/**
	 * 下のグリーン画像の表示・非表示を切替.
	 */
	public void setBottomPanelVisible(boolean visible) {
		this.bottomPanelVisible = visible;
		if (isResumed()) {
			updateVisibility();
		}
	}
	
	/**
	 * Toggles from the requested flag, not from the view's visibility, so a flag forced false by
	 * updateVisibility flips to true.
	 */
	public void toggleBottomPanel() {
		setBottomPanelVisible(!bottomPanelVisible);
	}
}
