/*
 * Implements the on-screen search keyboard: letter, digit and optional stroke grids of
 * KeyboardItemView keys, plus switch, clear and delete buttons that edit a single-line query.
 * onFinishInflate lays out the grids, fills key labels from string arrays, optionally inflates the
 * stroke grid, and picks the starting keyboard and focus. After that, remote keys, clicks and
 * scroll-wheel events all act on focusedView, which the base class's onFocusChange keeps current,
 * and reach onItemClick. Every edit goes through appendText, deleteChar or clearInput, which
 * update the text view and the search icon and report the new keyword to keywordChangeListener.
 * Moves off the keyboard's right side and panel switching are handed to slideController.
 */
package com.letv.leso.panel;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.letv.core.utils.StringUtils;
import com.letv.core.scaleview.ScaleManager;
import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.utils.DeviceUtils;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.Suggestion;
import com.letv.leso.view.CursorView;
import com.letv.leso.view.KeyboardItemView;

/**
 * 搜索键盘布局SearchInputPanel，负责按键的显示和点击
 * 
 */
@TargetApi(14)
public class SearchInputPanel extends SlideableSearchPanel implements
		SuggestionListener {
	private TextView editText;
	private ImageView clearButton;
	private ImageView deleteButton;
	private ImageView switchButton;
	private View searchIcon;
	private CursorView cursorView;
	private ViewGroup lettersGrid;
	private ViewGroup digitsGrid;
	/**
	 * Stays null unless the stroke keyboard is enabled, so every stroke branch checks it for null
	 * first.
	 */
	private ViewGroup strokeGrid;
	/**
	 * Called on every edit without a null check, so it must be set through
	 * setOnKeywordChangeListener before any key input arrives.
	 */
	private KeywordChangeListener keywordChangeListener;
	/**
	 * Label table loaded from resources; it is also indexed by the offset from KEYCODE_A for
	 * hardware letter keys.
	 */
	private String[] letterChars;
	/**
	 * Loaded from resources; entry i labels digit child i and also maps the hardware key KEYCODE_0
	 * plus i.
	 */
	private String[] numberChars;


	public SearchInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 向搜索框添加按键得到的字符
	 */
	private void appendText(String text) {
		// When the text already holds 50 or more characters the whole call does nothing, so
		// neither the icon nor the listener is touched.
		String ori = editText.getText().toString();
		if (ori.length() < 50) {// 限制用户输入最多50个字符
			ori += text;
			searchIcon.setVisibility(View.INVISIBLE);
			editText.setText(ori);
			keywordChangeListener.onKeywordChanged(ori);
		}
	}
    /**
     * 根据键盘的显示情况更新焦点信息
     */
	private void updateFocusIds() {
		// focusUp and focusDown ignore invisible targets, so the three buttons' up and down
		// targets must point at keys of whichever grid is shown; rerun this after every grid
		// switch.
		if (lettersGrid.getVisibility() == View.VISIBLE) {
			deleteButton.setNextFocusDownId(R.id.letters_grid_e);
			deleteButton.setNextFocusUpId(R.id.letters_grid_y);

			clearButton.setNextFocusDownId(R.id.letters_grid_c);
			clearButton.setNextFocusUpId(R.id.letters_grid_w);

			switchButton.setNextFocusDownId(R.id.letters_grid_a);
			switchButton.setNextFocusUpId(R.id.letters_grid_z);
		} else if (digitsGrid.getVisibility() == View.VISIBLE) {
			deleteButton.setNextFocusDownId(R.id.digits_grid_4);
			deleteButton.setNextFocusUpId(R.id.digits_grid_9);

			clearButton.setNextFocusDownId(R.id.digits_grid_2);
			clearButton.setNextFocusUpId(R.id.digits_grid_7);

			switchButton.setNextFocusDownId(R.id.digits_grid_0);
			switchButton.setNextFocusUpId(R.id.digits_grid_5);
		} else if (strokeGrid != null && strokeGrid.getVisibility() == View.VISIBLE) {
			deleteButton.setNextFocusDownId(R.id.stroke_grid_heng);
			deleteButton.setNextFocusUpId(R.id.stroke_grid_zhe);

			clearButton.setNextFocusDownId(R.id.stroke_grid_heng);
			clearButton.setNextFocusUpId(R.id.stroke_grid_zhe);

			switchButton.setNextFocusDownId(R.id.stroke_grid_heng);
			switchButton.setNextFocusUpId(R.id.stroke_grid_zhe);
		}
	}

	/**
	 * Moves to the focused view's declared left neighbour; a missing or hidden target leaves focus
	 * where it is.
	 */
	private void focusLeft() {
		View tmp = this.findViewById(focusedView.getNextFocusLeftId());
		if (tmp != null && tmp.getVisibility() == View.VISIBLE) {
			tmp.requestFocus();
		}
	}

	private void focusRight() {
		if (focusedView instanceof KeyboardItemView) {
			KeyboardItemView subtitleIt = (KeyboardItemView) focusedView;
			// Keys whose text appears in this fixed string, and the delete button, first offer the
			// move to slideController; focus moves inside the keyboard only if it declines.
			if ("ejotyEJOTY 49丶一乛".contains(subtitleIt.getCharText())) {
				if (slideController.onRightSlideRequest()) {
					return;
				}
			}
		} else if (focusedView == deleteButton) {
			if (slideController.onRightSlideRequest()) {
				return;
			}
		}
		// Fallback: ordinary move to the declared right neighbour, skipped if it is missing or
		// hidden.
		View tmp = this.findViewById(focusedView.getNextFocusRightId());
		if (tmp != null && tmp.getVisibility() == View.VISIBLE) {
			tmp.requestFocus();
		}
	}

	/**
	 * Same rule as focusLeft for the down neighbour; scroll-wheel events use it too.
	 */
	private void focusDown() {
		View tmp = this.findViewById(focusedView.getNextFocusDownId());
		if (tmp != null && tmp.getVisibility() == View.VISIBLE) {
			tmp.requestFocus();
		}
	}

	private void focusUp() {
		View tmp = this.findViewById(focusedView.getNextFocusUpId());
		if (tmp != null && tmp.getVisibility() == View.VISIBLE) {
			tmp.requestFocus();
		}
	}

	/**
	 * 清除搜索框中的字符，并焦点恢复到默认按键
	 */
	private void clearInput() {
		editText.setText("");
		keywordChangeListener.onKeywordChanged("");
		searchIcon.setVisibility(View.VISIBLE);
		// Focus returns to letter child 12 (row 2, column 2 under the i / 5, i % 5 placement) only
		// when the letter grid is shown and has that child; otherwise focus stays put.
		if (lettersGrid.getVisibility() == View.VISIBLE
				&& lettersGrid.getChildCount() > 12) {
			View defaultFocus = lettersGrid.getChildAt(12);
			defaultFocus.requestFocus();
		}
	}
    /**
     *  删除搜索框的最后一个字符
     */
	private void deleteChar() {
		// Drops one character, e.g. "abc" becomes "ab"; an empty field stays empty, but the
		// listener is still notified with "".
		String output = "";
		String ori = editText.getText().toString();
		if (ori != null && !ori.equals("")) {
			output = ori.substring(0, ori.length() - 1);
		}
		// The search icon comes back once the field is empty.
		if (output.equals("")) {
			searchIcon.setVisibility(View.VISIBLE);
		}
		editText.setText(output);
		keywordChangeListener.onKeywordChanged(output);
	}

	/**
	 * 显示键盘 1、若搜索框有内容则把焦点移动到删除按键，
	 * 2、若搜索框无内容，则焦点恢复到当前可见键盘的默认按键
	 */
	@Override
	public void show() {
		// super.show() must run first: it lifts the FOCUS_BLOCK_DESCENDANTS set by hide(),
		// otherwise the requestFocus calls below could not reach children.
		super.show();
		if (!StringUtils.isEmpty(editText.getText().toString())) {
			deleteButton.requestFocus();
		} else if (digitsGrid.getVisibility() == View.VISIBLE) {
			View defaultFocus = digitsGrid.getChildAt(2);
			defaultFocus.requestFocus();
		} else if (lettersGrid.getVisibility() == View.VISIBLE) {
			View defaultFocus = lettersGrid.getChildAt(12);
			defaultFocus.requestFocus();
		} else if (strokeGrid != null && strokeGrid.getVisibility() == View.VISIBLE) {
			View defaultFocus = strokeGrid.findViewById(R.id.stroke_grid_shu);
			defaultFocus.requestFocus();
		} else {
			deleteButton.requestFocus();
		}
		slideController.onFocusEnter();
	}

	@Override
	public void setSuggestion(Suggestion suggestion) {
		// Angle brackets are stripped from the suggestion name, e.g. "<ab>c" becomes "abc"; unlike
		// appendText, this does not call keywordChangeListener or apply the 50-character cap.
		String keyword = suggestion.getName().replaceAll("<", "")
				.replaceAll(">", "");
		editText.setText(keyword);
		searchIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void clearSuggestion(Suggestion suggestion) {
	}

	@Override
	public void hide() {
		// The base class blocks child focus and cancels its auto-hide run before slideController
		// is told that focus has left.
		super.hide();
		slideController.onFocusLost();
	}

	/**
	 * 处理按键点击：切换字母/数字/笔画键盘、清除、删除或输入字符
	 *
	 */
	@Override
	protected void onItemClick() {
		// The switch cycles letters, digits, stroke, letters when a stroke grid exists, and
		// letters, digits, letters when it does not; each branch sets the button icon to the
		// keyboard that the next press will show.
		if (focusedView.getId() == R.id.searchboard_switch_btn) {
			if (lettersGrid.getVisibility() == View.VISIBLE) {//字母盘切换到了数字键盘
				if(strokeGrid != null) {
					switchButton.setImageResource(R.drawable.search_input_stroke);
				} else {
					switchButton.setImageResource(R.drawable.search_input_abc);
				}
				lettersGrid.setVisibility(View.INVISIBLE);
				digitsGrid.setVisibility(View.VISIBLE);
			} else if (strokeGrid != null && strokeGrid.getVisibility() == View.VISIBLE) {//笔画切换到字母键盘
				switchButton.setImageResource(R.drawable.search_input_123);
				strokeGrid.setVisibility(View.INVISIBLE);
				lettersGrid.setVisibility(View.VISIBLE);
				digitsGrid.setVisibility(View.INVISIBLE);
			} else if (digitsGrid.getVisibility() == View.VISIBLE && strokeGrid != null) {//数字键盘切换到笔画
				switchButton.setImageResource(R.drawable.search_input_abc);
				strokeGrid.setVisibility(View.VISIBLE);
				digitsGrid.setVisibility(View.INVISIBLE);
			} else if (digitsGrid.getVisibility() == View.VISIBLE && strokeGrid == null) {
				switchButton.setImageResource(R.drawable.search_input_123);
				lettersGrid.setVisibility(View.VISIBLE);
				digitsGrid.setVisibility(View.INVISIBLE);
			}
			// Points the buttons' vertical focus targets at the newly visible grid.
			updateFocusIds();
		} else if (focusedView.getId() == R.id.searchboard_clear_btn) {
			clearInput();
		} else if (focusedView.getId() == R.id.searchboard_delete_btn) {
			deleteChar();
		} else if (focusedView instanceof KeyboardItemView) {
			KeyboardItemView letter = (KeyboardItemView) focusedView;
			appendText(letter.getCharText());
		}
	}

	/** 总是可以搜索 */
	@Override
	public boolean hasContent() {
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Key events can arrive before any child has reported focus, so the currently focused
		// child is used as a fallback.
		if (focusedView == null) {
			focusedView = getFocusedChild();
		}

		// Only ACTION_DOWN is acted on, yet true is returned for every event, so no key event,
		// including the ACTION_UP half, goes on to default view handling.
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			switch (e.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				focusLeft();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				focusRight();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				focusUp();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				focusDown();
				break;
			case KeyEvent.KEYCODE_DEL:
			// 该按键实现删除搜索框一个字符的功能
				deleteChar();
				break;
			case KeyEvent.KEYCODE_FORWARD_DEL:
			// 该按键实现清除搜索框中所有字符的功能
				clearInput();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (focusedView != null) {// 点击按键
					onItemClick();
				}
				break;
			case KeyEvent.KEYCODE_SPACE:
				appendText(" ");
				break;
			// Hardware digit and letter keys map by offset: KEYCODE_7 gives numberChars[7] and
			// KEYCODE_C gives letterChars[2]; all other keys are ignored.
			default:
				//这里是键盘输入
				if (e.getKeyCode() >= KeyEvent.KEYCODE_0
						&& e.getKeyCode() <= KeyEvent.KEYCODE_9) {
					appendText(numberChars[e.getKeyCode()
							- KeyEvent.KEYCODE_0]);
				} else if (e.getKeyCode() >= KeyEvent.KEYCODE_A
						&& e.getKeyCode() <= KeyEvent.KEYCODE_Z) {
					appendText(letterChars[e.getKeyCode()
							- KeyEvent.KEYCODE_A]);
				}
				break;
			}
		}
		return true;
	}

	/**
	 * SearchSuggestionPanel calls onDismiss on its listeners after clearing history; the keyboard
	 * leaves its text unchanged.
	 */
	@Override
	public void onDismiss() {
	}
    
	@Override
	public void reportPv() {
		// Sends a page-view report for the keyboard page, built from its fixed page code and the
		// device's PV source.
		PvReportModel model = PvReportBuilder.getInstance().build(false,
                "6640002", DeviceInfo.getPvSource());
		ReportSender.getInstance().send(model);
	}

	@Override
	public void onClick(View v) {
		// A click acts only when this is the current panel and focus actually landed on v, since
		// focusedView is updated through onFocusChange; otherwise the first click just asks
		// slideController to bring this panel in.
		if (slideController.isCurrentPanel(this)) {
			v.requestFocus();
			if (focusedView == v) {
				onItemClick();
			}
		} else {//现在是滑到页面了
			slideController.onPanelRequested(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Grids and buttons are looked up once here, and every other method assumes these fields
		// are non-null.
		lettersGrid = (ViewGroup) findViewById(R.id.searchboard_keyboard_grid_letters);
		digitsGrid = (ViewGroup) findViewById(R.id.searchboard_keyboard_grid_digits);

		searchIcon = findViewById(R.id.search_icon);
		cursorView = (CursorView) this.findViewById(R.id.search_edit_cursor);
		editText = (TextView) this.findViewById(R.id.search_edit_text);
		editText.addTextChangedListener(cursorView);
		switchButton = (ImageView) this
				.findViewById(R.id.searchboard_switch_btn);
		clearButton = (ImageView) this
				.findViewById(R.id.searchboard_clear_btn);
		deleteButton = (ImageView) this
				.findViewById(R.id.searchboard_delete_btn);
		// The panel is the click and focus listener for every button and key, so they reach
		// onClick and the onFocusChange that records focusedView.
		switchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		switchButton.setOnFocusChangeListener(this);
		clearButton.setOnFocusChangeListener(this);
		deleteButton.setOnFocusChangeListener(this);

		// The same dimen is scaled separately for height and width, so key size follows the screen
		// scale on each axis.
		int keySize = ScaleManager
				.getInstance()
				.scaleHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_62dp));
		int keyWidth = ScaleManager
				.getInstance()
				.scaleWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_62dp));

		letterChars = getContext().getResources().getStringArray(
				R.array.keyboard_all_chars);

		View keyItem;
		GridLayout.Spec rowSpec;
		GridLayout.Spec colSpec;
		GridLayout.LayoutParams param;

		// 调整字母盘布局
		((GridLayout) lettersGrid).setColumnCount(5);
		((GridLayout) lettersGrid).setRowCount(6);
		// Children past the end of letterChars get no label but are still sized, placed and wired;
		// labels are lowercased when DeviceUtils.isLowerCaseKeyboard() returns true.
		for (int i = 0; i < lettersGrid.getChildCount(); i++) {
			keyItem = lettersGrid.getChildAt(i);
			keyItem.setOnFocusChangeListener(this);
			if (i < letterChars.length) {
				((KeyboardItemView) keyItem).setCharText(DeviceUtils.isLowerCaseKeyboard() ? letterChars[i]
						.toLowerCase() : letterChars[i]);
			}
			// row=i/5,column=i%5
			rowSpec = GridLayout.spec(i / 5, 1);
			colSpec = GridLayout.spec(i % 5, 1);
			param = new GridLayout.LayoutParams(rowSpec, colSpec);
			param.width = keyWidth;
			param.height = keySize;
			keyItem.setLayoutParams(param);
			keyItem.setOnClickListener(this);
		}

		// 调整数字盘布局
		((GridLayout) digitsGrid).setColumnCount(5);
		((GridLayout) digitsGrid).setRowCount(2);
		numberChars = getContext().getResources().getStringArray(
				R.array.key_board_numbers);

		// Digit keys use the same 5-column placement, so children 0 to 4 fill row 0 and 5 to 9
		// fill row 1; numberChars needs at least as many entries as there are digit children.
		for (int i = 0; i < digitsGrid.getChildCount(); i++) {
			keyItem = digitsGrid.getChildAt(i);
			keyItem.setOnFocusChangeListener(this);
			((KeyboardItemView) keyItem).setCharText(numberChars[i]);
			rowSpec = GridLayout.spec(i / 5, 1);
			colSpec = GridLayout.spec(i % 5, 1);
			param = new GridLayout.LayoutParams(rowSpec, colSpec);
			param.width = keyWidth;
			param.height = keySize;
			keyItem.setLayoutParams(param);
			keyItem.setOnClickListener(this);
		}

		ViewStub leftPanelViewStub = (ViewStub) this.findViewById(R.id.searchboard_input_bottom_tip_viewstub);
		// The stroke stub is inflated only when the device enables it; otherwise strokeGrid stays
		// null.
		if (DeviceUtils.isStrokeKeyboardEnabled()) {
			ViewStub strokeGridViewStub = (ViewStub) findViewById(R.id.searchboard_input_stroke_grid_viewstub);
			strokeGridViewStub.inflate();
			strokeGrid = (ViewGroup) findViewById(R.id.searchboard_keyboard_grid_strokes);
			if (strokeGrid != null) {
				for (int i = 0; i < strokeGrid.getChildCount(); i++) {
					View stroke = strokeGrid.getChildAt(i);
					stroke.setOnFocusChangeListener(this);
					stroke.setOnClickListener(this);
				}
			}
		} 
		
		// Picks the starting keyboard: "letter" hides the stroke grid, and "stroke" hides the
		// letter grid and updates focus targets; any other value leaves visibility as inflated.
		if ("letter".equals(DeviceUtils.getDefaultKeyboardType()) && strokeGrid != null) {
			strokeGrid.setVisibility(View.INVISIBLE);
		} else if ("stroke".equals(DeviceUtils.getDefaultKeyboardType()) && strokeGrid != null) {
			switchButton.setImageResource(R.drawable.search_input_abc);
			lettersGrid.setVisibility(View.INVISIBLE);
			updateFocusIds();
		}

		//根据不同输入提示类型加载不同的左侧提示图
		if ("stroke".equals(DeviceUtils.getInputTipType())) {
			leftPanelViewStub
					.setLayoutResource(R.layout.searchboard_left_pannel_stroke_tip);
		} else if ("voice".equals(DeviceUtils.getInputTipType())) {
			leftPanelViewStub
					.setLayoutResource(R.layout.searchboard_left_pannel_voice_tip);
		} else if ("common".equals(DeviceUtils.getInputTipType())) {
			leftPanelViewStub
			.setLayoutResource(R.layout.searchboard_left_pannel_common_tip);
		}
		// If the tip type matches none of the three values, the stub inflates the layout resource
		// it already had.
		leftPanelViewStub.inflate();

		// Initial focus goes to stroke_grid_shu when the stroke grid is shown, otherwise to letter
		// child 12.
		if (strokeGrid != null && strokeGrid.getVisibility() == View.VISIBLE) {
			View defaultFocus = strokeGrid.findViewById(R.id.stroke_grid_shu);
			defaultFocus.requestFocus();
		} else  {
			View defaultFocus = lettersGrid.getChildAt(12);
			defaultFocus.requestFocus();
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// super records focusedView first; then the key's highlight is set to match its focus.
		super.onFocusChange(view, hasFocus);
		if (view instanceof KeyboardItemView) {
			KeyboardItemView letter = (KeyboardItemView) view;
			letter.setHighlighted(hasFocus);
		}
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (!slideController.isCurrentPanel(this)) {
			//不是当前面板，暂不处理
			return false;
		}
		
		// Pointer-class scroll wheels move focus: a negative vertical axis value moves down, zero
		// or positive moves up, and the event is consumed.
		if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_SCROLL:
				float vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
				if (vScroll < 0.0f) {
					focusDown();
				} else {
					focusUp();
				}
				return true;
			}			
		}
		return super.onGenericMotionEvent(event);
	}

	/**
	 * Must be called before input reaches this panel, because every edit notifies this listener
	 * without a null check.
	 */
	public void setOnKeywordChangeListener(KeywordChangeListener c) {
		this.keywordChangeListener = c;
	}
}
