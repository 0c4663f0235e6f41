/*
 * Shows search results as a paged grid beside a category list, switching among blank, loading,
 * showing, error and empty ("guess you like") states recorded in panelState. Result pages reach
 * resultAdapter through applyFirstPage and onPageResult; pageLoader turns the zero-based pageIndex
 * into one of three reusable SearchResultPageGrid views, and showResultGrid swaps it in as the
 * single visible result grid. D-pad keys, the mouse wheel and vertical drags all end in nextPage
 * or prevPage, which move pageIndex and reload the grid. Focus moves by reading row, column and
 * span tags on the focused view against the itemViews matrix stored as the shown grid's tag.
 * Delayed work such as refocusing, hiding overscroll hints and deferred first-page binding runs on
 * dataHandler.
 */
package com.letv.leso.panel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.letv.core.utils.StringUtils;
import com.letv.leso.R;
import com.letv.leso.adapter.CategoryAdapter;
import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.utils.DeviceUtils;
import com.letv.leso.logic.PageLoader;
import com.letv.leso.play.PlayRecorder;
import com.letv.leso.logic.ResultAdapter;
import com.letv.leso.report.CategoryNames;
import com.letv.leso.util.PlatformMapper;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.util.TextFormatter;
import com.letv.leso.model.ActionReportModel;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.RecommendAlbum;
import com.letv.leso.model.SearchLive;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;
import com.letv.leso.model.VideoPlayModel;
import com.letv.leso.view.CategoryListItem;
import com.letv.leso.view.CategoryListView;
import com.letv.leso.view.SearchResultPageGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果面板的页面悬浮区域
 */
@TargetApi(14)
public class SearchResultPanel extends SlideableSearchPanel {
	/**
	 * 保存结果page
	 * */
	private SearchResultPageGrid[] pageGrids;

	/**
	 * 最小触屏滑动距离
	 */
	private final int touchSlop;

	/**
	 * Starts BLANK; hasContent reports true for every other state, and onClick ignores clicks on
	 * this panel while the state is LOADING.
	 */
	private PanelState panelState = PanelState.BLANK;

	/**
	 * currentPage is the server page number last applied, while pageIndex is the zero-based grid
	 * page on screen that is passed to pageLoader and resultAdapter.
	 */
	private int currentPage, pageIndex;
	// 结果总数,和搜索到的总页数
	private int totalCount, pageCount;
	/**
	 * 每种情况的提示页面&加载动画
	 * */
	private View loadingProgress, errorTipContainer, inputTip;
	/**
	 * Takes focus in the error state; activating it while focused calls resultListener.onRetry
	 * through onItemClick.
	 */
	private Button retryButton;

	/**
	 * Receives focus when the cursor moves right past the last grid column; isInsideCategory keeps
	 * touches on it from being treated as page drags.
	 */
	private CategoryListView categoryList;
	/**
	 * 标题栏
	 * */
	private View titleBar;
	/**
	 * Shows the number of items up to the current page against totalCount, using the "plus" string
	 * once totalCount has hit its 500 cap.
	 */
	private TextView currentNumText;
	// 连续空页数
	private int emptyCount = 0;
	/**
	 * 加载到
	 * */
	private int loadingPage = 1;
	/**
	 * Built in onFinishInflate over the three page grids and reset whenever a new first page
	 * arrives.
	 */
	private PageLoader pageLoader;
	/**
	 * onPageResult skips unusable pages while emptyCount stays below this: counts 1 and 2 request
	 * the following page, and the third unusable page is applied anyway.
	 */
	private final static int retryLimit = 3;
	/**
	 * Must be set before prefetching or clicks happen, because prefetchNextPage, refreshPageOffset
	 * and onItemClick call it directly.
	 */
	private OnResultModifyListener resultListener;

	private String keyword;
	private int categoryId;
	/**
	 * Exposed through getDataObserver; every delayed task of this panel (refocus, overscroll
	 * hiding, deferred grid binding) is posted here.
	 */
	private final Handler dataHandler = new DataHandler(this);

	/**
	 * Made visible only by showEmptyState and hidden again when results, errors or a cleared panel
	 * are shown.
	 */
	private View guessYouLikeContainer;
	private TextView guessYouLikeTitle;
	View overscrollHeader, overscrollFooter;
	/**
	 * 当前显示的页面
	 * */
	private GridLayout resultGrid;
	/**
	 * Filled once by resultAdapter.bindGuessGrid; its tag holds the item matrix that
	 * restoreGuessFocus copies into itemViews.
	 */
	GridLayout guessYouLikeGrid;
	/**
	 * Indexed [row][column] and taken from the tag of whichever grid is shown; a null cell means
	 * no item starts there (for example under a wide item), and the whole field is null when no
	 * grid is shown.
	 */
	private View[][] itemViews;
	/**
	 * 下一页的偏移量
	 * */
	int pageOffset = 0;
	/**
	 * pageSwitching is set while a page change is in progress and cleared at the end of
	 * showResultGrid; while set, every key event is swallowed and wheel scrolling is ignored.
	 */
	private boolean dragging = false, pageSwitching;
	/**
	 * downY is the Y of the latest ACTION_DOWN, compared with the release Y to pick the page
	 * direction; lastTouchX and lastTouchY hold the last point used for the slop checks.
	 */
	private int downY, lastTouchX, lastTouchY;
	private int activePointerId = INVALID_POINTER;
	/**
	 * 光标所在columnIndex
	 * */
	private int focusColumn = 0;

	/**
	 * Both adapters report focus changes and clicks of the views they bind back to this panel.
	 */
	final ResultAdapter resultAdapter;
	final CategoryAdapter categoryAdapter;
	/**
	 * Bound into the guess grid only while that grid has no children, so it is applied once.
	 */
	List<RecommendAlbum> guessAlbums;

	/**
	 * Wires both adapters to this panel as focus and click listener and caches the platform touch
	 * slop used to tell a vertical drag from a tap.
	 */
	public SearchResultPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		resultAdapter = new ResultAdapter(context);
		resultAdapter.setFocusChangeListener(this);
		resultAdapter.setClickListener(this);
		categoryAdapter = new CategoryAdapter(getContext());
		categoryAdapter.setFocusChangeListener(this);
		categoryAdapter.setClickListener(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Tags are stored as Objects, so the value goes through String.valueOf before parsing; a
	 * missing tag becomes the text "null" and parseInt throws NumberFormatException.
	 */
	private int toInt(Object obj) {
		return Integer.parseInt(String.valueOf(obj));
	}

	/**
	 * nextColumn is the column in the first row of the previous page that should receive focus
	 * after the grid is swapped; on the first page nothing moves and only the header hint appears.
	 */
	private void prevPage(int nextColumn) {
		if (pageIndex == 0) {
			showHeaderOverscroll();
			return;
		}
		pageSwitching = true;
		pageIndex--;
		focusColumn = nextColumn;
		slideController.onFocusCleared();
		loadCurrentPage();
	}

	/**
	 * A drag on an inactive panel that has content only activates the panel; otherwise a release
	 * below the down point goes back a page, above it goes forward, and an equal Y does nothing.
	 */
	private void onTouchRelease(MotionEvent event) {
		if (resultGrid != null) {
			if (!slideController.isCurrentPanel(this) && hasContent()) {
				slideController.onPanelRequested(this);
				// 判断move方向
			} else if ((int) event.getY() > downY) {// 上一页
				prevPage(0);
			} else if ((int) event.getY() < downY) {// 下一页
				nextPage(0);
			}
		}
	}

	/**
	 * Hides all tip views first, and on the first page also hides the guess area and restores the
	 * title bar, count text and selected category.
	 */
	private void showResultGrid(GridLayout resultGrid) {
		hideAllStates();
		if (pageIndex == 0) {// 第1页
			if (guessYouLikeContainer.getVisibility() == VISIBLE) {
				guessYouLikeContainer.setVisibility(INVISIBLE);
			}
			categoryList.selectCategoryById(categoryId);
			currentNumText.setVisibility(VISIBLE);
			titleBar.setVisibility(VISIBLE);
		}
		// The previous grid is removed before the new one is added, so the panel never holds two
		// result grids at once.
		if (this.resultGrid != null && this.resultGrid.getParent() != null) {
			removeViewInLayout(this.resultGrid);
		}
		this.resultGrid = resultGrid;
		itemViews = (View[][]) this.resultGrid.getTag();
		addView(this.resultGrid);

		// Focus is restored only when this panel is current and focus is not in the category list;
		// it prefers focusColumn in the first row and falls back to column 0, and a view that
		// already has focus is recorded directly as focusedView instead of requested again.
		if ((focusedView == null || focusedView.getId() != R.id.category_item_text) && slideController.isCurrentPanel(this)) {
			// 之前有焦点，恢复焦点
			if (itemViews[0][focusColumn] != null) {
				if (itemViews[0][focusColumn].isFocused()) {
					focusedView = itemViews[0][focusColumn];
				} else {
					itemViews[0][focusColumn].requestFocus();
				}
				focusColumn = 0;
			} else if (itemViews[0][0] != null) {
				if (itemViews[0][0].isFocused()) {
					focusedView = itemViews[0][0];
				} else {
					itemViews[0][0].requestFocus();
				}
			}

			postRefocus();
		}
		pageSwitching = false;
		// applyFirstPage caps totalCount at 500, so equality means the real count may be larger; a
		// server count of 1200 becomes 500 and selects the "plus" format.
		if (totalCount == 500) {
			currentNumText.setText(getResources().getString(R.string.search_result_page_tip_plus, resultAdapter.getItemsUpTo(pageIndex), totalCount));
		} else {
			currentNumText.setText(getResources().getString(R.string.search_result_page_tip_format, resultAdapter.getItemsUpTo(pageIndex), totalCount));
		}
		panelState = PanelState.SHOWING;
	}

	/**
	 * Starts a fresh result set: clears the adapter and loader, returns to page 0 and caps
	 * totalCount at 500. With no items it shows the empty state; otherwise the grid is bound at
	 * once, or 300 ms later through FirstPageLoadTask while the slide controller reports touch
	 * locked, and the next server page is prefetched if needed.
	 */
	final void applyFirstPage(SearchResultItemModel<SearchResultModel> result) {
		resultAdapter.clear();
		pageLoader.reset();
		pageSwitching = false;
		pageIndex = 0;
		currentPage = result.getCurrentPage();
		totalCount = Math.min(result.getCount(), 500);
		pageCount = result.getPageCount();
		keyword = result.getKeyword();
		categoryId = result.getCategoryId();
		resultAdapter.setData(result, categoryId);
		if (resultAdapter.getCount() == 0) {
			showEmptyState();
		} else {
			if (slideController.isTouchLocked()) {
				dataHandler.postDelayed(new FirstPageLoadTask(this), 300L);
			} else {
				loadCurrentPage();
			}
			prefetchIfNeeded();
			panelState = PanelState.SHOWING;
		}
	}

	/**
	 * The categoryId parameter shadows the field: the category name comes from the panel's current
	 * category, while the parameter value is passed into the report unchanged.
	 */
	private void reportAction(String categoryId, String albumId, String videoId, String type) {
		String category = CategoryNames.getName(this.categoryId);
		ActionReportModel pvModel = PvReportBuilder.getInstance().build("35", type, "type", categoryId, albumId, videoId, category, null);
		ReportSender.getInstance().send(pvModel);
	}

	/**
	 * Hit test in this panel's coordinates against the category list bounds, with left and top
	 * inclusive and right and bottom exclusive.
	 */
	private boolean isInsideCategory(int x, int y) {
		if (getChildCount() > 0 && y >= categoryList.getTop() && y < categoryList.getBottom()) {
			return x >= categoryList.getLeft() && x < categoryList.getRight();
		}
		return false;
	}

	/**
	 * 
	 * @param nextColumn
	 *            next page's focused column
	 */
	private void nextPage(int nextColumn) {
		// Three outcomes: another grid page is ready and is shown; the adapter still waits for
		// data for it, so the spinner shows; or there is nothing more and the footer hint appears.
		// The prefetch check runs in every case.
		if (resultAdapter.hasNext(pageIndex)) {
			pageSwitching = true;
			pageIndex++;
			focusColumn = nextColumn;
			slideController.onFocusCleared();
			loadCurrentPage();
		} else if (resultAdapter.needsLoad(pageIndex)) {
			showLoading();
		} else {
			showFooterOverscroll();
		}
		prefetchIfNeeded();
	}

	/**
	 * The lifted pointer's index sits in the action bits; if it was the active one, the other of
	 * the first two pointers takes over, so lifting index 0 hands tracking to index 1.
	 */
	private void onPointerUp(MotionEvent event) {
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = event.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastTouchY = (int) event.getY(newPointerIndex);
			activePointerId = event.getPointerId(newPointerIndex);
		}
	}

	/**
	 * Runs under the panel lock. Results for any page other than loadingPage are dropped, since
	 * loadingPage holds the one page currently requested.
	 */
	final synchronized void onPageResult(SearchResultItemModel<SearchResultModel> result) {
		hideAllStates();
		if (loadingPage != result.getCurrentPage()) {
			return;
		}
		// && binds tighter than ||: a page is accepted when it has items and either is full while
		// more pages remain, or is the last page being loaded.
		if (result.getItems() != null
				&& (pageCount > currentPage && result.getItems().size() == result.getPageSize() || pageCount == loadingPage)) {
			applyPage(result);
			return;
		}
		// 新的这一页没有数据&&不是最后一页
		if (++emptyCount < retryLimit) {// 空页数<3
			loadingPage = 1;
			currentPage = result.getCurrentPage();
			prefetchNextPage();// 加载下一页
			return;
		}
		applyPage(result);
	}

	/**
	 * Clears the skip counter and marks no page as pending before handing the page to the adapter,
	 * so prefetchIfNeeded can request the next page right away.
	 */
	private void applyPage(SearchResultItemModel<SearchResultModel> result) {
		emptyCount = 0;
		loadingPage = 1;
		currentPage = result.getCurrentPage();
		resultAdapter.setData(result);
		prefetchIfNeeded();
	}

	/**
	 * Moving up from the first row of a result page goes to the previous page and keeps the
	 * column; in the guess grid the cursor only moves within the grid.
	 */
	private void moveFocusUp() {
		if (focusedView == null || focusedView.getId() == R.id.search_result_error_retry_btn) {
			return;
		}
		if (focusedView.getId() == R.id.search_result_item_container) {
			int row = toInt(focusedView.getTag(R.id.grid_row_index));
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			if (row == 0) {
				prevPage(column);
			} else {
				itemViews[row - 1][column].requestFocus();
			}
		} else if (focusedView.getId() == R.id.category_item_text) {
			categoryList.moveFocusUp();
		} else if (focusedView.getId() == R.id.guess_you_like_item_container) {
			int row = toInt(focusedView.getTag(R.id.grid_row_index));
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			if (row != 0 && itemViews[row - 1][column] != null) {
				itemViews[row - 1][column].requestFocus();
			}
		}
	}

	/**
	 * Result items may span columns, so the item to the right starts at column + span. Reaching
	 * the edge, or finding no item there, sends focus to the category entry at the focused item's
	 * vertical centre.
	 */
	private void moveFocusRight() {
		if (focusedView == null || focusedView.getId() == R.id.search_result_error_retry_btn) {
			return;
		}
		if (focusedView.getId() == R.id.search_result_item_container) {
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			int span = toInt(focusedView.getTag(R.id.grid_column_span));
			// The result grid has four columns: an item at column 2 with span 2 gives 4 and hands
			// focus to the category list.
			if (column + span == 4) {
				int[] l = new int[2];
				focusedView.getLocationInWindow(l);
				// Window Y of the view plus its top padding and half its height, so the category
				// under the middle of the item is chosen.
				categoryList.focusAtY(l[1] + focusedView.getPaddingTop() + focusedView.getHeight() / 2);
			} else {
				int row = toInt(focusedView.getTag(R.id.grid_row_index));
				View v = itemViews[row][column + span];
				if (v != null) {
					v.requestFocus();
				} else {
					int[] l = new int[2];
					focusedView.getLocationInWindow(l);
					categoryList.focusAtY(l[1] + focusedView.getPaddingTop() + focusedView.getHeight() / 2);
				}
			}
		} else if (focusedView.getId() == R.id.guess_you_like_item_container) {
			int row = toInt(focusedView.getTag(R.id.grid_row_index));
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			// The guess grid uses six columns, so column 5 is its right edge.
			if (column == 5) {
				int[] l = new int[2];
				focusedView.getLocationInWindow(l);
				categoryList.focusAtY(l[1] + focusedView.getPaddingTop() + focusedView.getHeight() / 2);
			} else {
				View v = itemViews[row][column + 1];
				if (v != null) {
					v.requestFocus();
				} else {
					int[] l = new int[2];
					focusedView.getLocationInWindow(l);
					categoryList.focusAtY(l[1] + focusedView.getPaddingTop() + focusedView.getHeight() / 2);
				}
			}
		}
	}

	/**
	 * Row 2 is the last of the three result rows, so moving down from it turns the page and keeps
	 * the column; the guess grid has two rows and stops at row 1.
	 */
	private void moveFocusDown() {
		if (focusedView == null || focusedView.getId() == R.id.search_result_error_retry_btn) {
			return;
		}
		if (focusedView.getId() == R.id.search_result_item_container) {
			int row = toInt(focusedView.getTag(R.id.grid_row_index));
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			if (row == 2) {
				nextPage(column);
			} else {
				++row;
				// Searches leftwards because wide items leave null cells: from column 3, if row 1
				// holds nothing at columns 3 and 2 but has an item at 1, focus goes to column 1.
				for (int index = column; index >= 0; --index) {
					if (itemViews[row][index] != null) {
						itemViews[row][index].requestFocus();
						break;
					}
				}
				// An empty first cell means the next row holds no items, so the footer hint
				// signals the end of the results.
				if (itemViews[row][0] == null) {
					showFooterOverscroll();
				}
			}
		} else if (focusedView.getId() == R.id.category_item_text) {
			categoryList.moveFocusDown();
		} else if (focusedView.getId() == R.id.guess_you_like_item_container) {
			int row = toInt(focusedView.getTag(R.id.grid_row_index));
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			if (row == 1) {
				return;
			}
			row++;
			for (int index = column; index >= 0; --index) {
				if (itemViews[row][index] != null) {
					itemViews[row][index].requestFocus();
					break;
				}
			}
		}
	}

	/**
	 * With no focus, on the retry button or in the leftmost column, the request goes to the slide
	 * controller to reveal whatever is left of this panel.
	 */
	private void moveFocusLeft() {
		if (focusedView == null) {
			slideController.onLeftSlideRequest();
		} else if (focusedView.getId() == R.id.search_result_error_retry_btn) {
			slideController.onLeftSlideRequest();
		} else if (focusedView.getId() == R.id.search_result_item_container) {
			int row = toInt(focusedView.getTag(R.id.grid_row_index));
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			if (column == 0) {
				slideController.onLeftSlideRequest();
			} else {
				itemViews[row][column - 1].requestFocus();
			}
		} else if (focusedView.getId() == R.id.category_item_text) {
			// With no grid shown, the category list is blocked only if the slide controller
			// accepts the left move, so focus is not stranded when it refuses.
			if (itemViews == null) {
				if (slideController.onLeftSlideRequest()) {
					categoryList.blockFocus();
				}
				return;
			}
			View v = itemViews[0][0];
			if (v != null) {
				v.requestFocus();
			} else {
				slideController.onLeftSlideRequest();
			}
			// Blocked after leaving so the category list stops holding focus once the grid or the
			// panel on the left has it.
			categoryList.blockFocus();
		} else if (focusedView.getId() == R.id.guess_you_like_item_container) {
			int row = toInt(focusedView.getTag(R.id.grid_row_index));
			int column = toInt(focusedView.getTag(R.id.grid_column_index));
			if (column == 0) {
				slideController.onLeftSlideRequest();
			} else {
				itemViews[row][column - 1].requestFocus();
			}
		}
	}

	/**
	 * pageLoader supplies a grid filled for pageIndex, which showResultGrid then attaches and
	 * focuses.
	 */
	final void loadCurrentPage() {
		showResultGrid(pageLoader.loadPage(pageIndex));
	}

	/**
	 * Removing before posting keeps at most one refocus task queued.
	 */
	private void postRefocus() {
		dataHandler.removeCallbacks(refocusTask);
		dataHandler.post(refocusTask);
	}

	/**
	 * The hint stays for one second; a repeat call restarts the timer instead of queueing a second
	 * hide.
	 */
	private void showHeaderOverscroll() {
		overscrollHeader.setVisibility(VISIBLE);
		dataHandler.removeCallbacks(hideHeaderTask);
		dataHandler.postDelayed(hideHeaderTask, 1000L);
	}

	private void showFooterOverscroll() {
		overscrollFooter.setVisibility(VISIBLE);
		dataHandler.removeCallbacks(hideFooterTask);
		dataHandler.postDelayed(hideFooterTask, 1000L);
	}

	/**
	 * 当前页之后剩余的结果少于36条时，触发预加载
	 */
	private void prefetchIfNeeded() {
		// Example: 60 items loaded and 30 up to the current page leaves 30, below 36, so the next
		// server page is requested.
		if (resultAdapter.getCount() - resultAdapter.getItemsUpTo(pageIndex) < 36) {
			prefetchNextPage();
		}
	}

	/**
	 * loadingPage equal to 1 means no request is pending, so only one page is fetched at a time;
	 * with currentPage 3 and pageCount 5, page 4 becomes pending and its offset is fetched from
	 * the listener.
	 */
	private void prefetchNextPage() {
		if (pageCount > currentPage && loadingPage == 1) {
			loadingPage = currentPage + 1;
			pageOffset = resultListener.getPageOffset(loadingPage);
		}
	}

	/**
	 * Resetting loadingPage marks no page as pending, so onPageResult ignores every page until a
	 * prefetch sets one.
	 */
	final void startLoading() {
		showLoading();
		loadingPage = 1;
		panelState = PanelState.LOADING;
	}

	/**
	 * Only refreshes while a page request is pending, since loadingPage 1 means none.
	 */
	final void refreshPageOffset() {
		if (loadingPage != 1) {
			pageOffset = resultListener.getPageOffset(loadingPage);
		}
	}

	/**
	 * Returns to the BLANK state: drops adapter data, the grid and its item matrix, resets paging
	 * markers and shows the input tip.
	 */
	final void clearResults() {
		resultAdapter.clear();
		titleBar.setVisibility(INVISIBLE);
		pageOffset = 0;
		loadingPage = 1;
		removeViewInLayout(resultGrid);
		resultGrid = null;
		panelState = PanelState.BLANK;
		if (guessYouLikeContainer.getVisibility() == VISIBLE) {
			guessYouLikeContainer.setVisibility(INVISIBLE);
		}
		itemViews = null;

		showInputTip();
	}

	/**
	 * The stub layout depends on DeviceUtils.getMode(); for any other mode the stub keeps its own
	 * layout. The voice tip lines hold HTML markup and are rendered with Html.fromHtml.
	 */
	private void inflateTips() {
		ViewStub viewStub = (ViewStub) findViewById(R.id.searchboard_result_tips_viewstub);
		if ("stroke".equals(DeviceUtils.getMode())) {
			viewStub.setLayoutResource(R.layout.searchboard_result_stroke_tip);
		} else if ("voice".equals(DeviceUtils.getMode())) {
			viewStub.setLayoutResource(R.layout.searchboard_result_voice_tip);
		} else if ("common".equals(DeviceUtils.getMode())) {
			viewStub.setLayoutResource(R.layout.searchboard_result_common_tip);
		}
		viewStub.inflate();
		if ("voice".equals(DeviceUtils.getMode())) {
			((TextView) findViewById(R.id.voice_tips_line6)).setText(Html.fromHtml(getContext().getString(R.string.voice_tips_line6)));
			((TextView) findViewById(R.id.voice_tips_line7)).setText(Html.fromHtml(getContext().getString(R.string.voice_tips_line7)));
		}
	}

	/**
	 * Relies on onFinishInflate having built pageGrids; it calls cancelClear on each of the three
	 * grids.
	 */
	final void clearPageGrids() {
		for (SearchResultPageGrid pageGrid : pageGrids) {
			pageGrid.cancelClear();
		}
	}

	/**
	 * Drops the current grid, shows the error tip and, when this panel is current, puts focus on
	 * the retry button; focus in the category list is blocked first so it does not stay there.
	 */
	final void showErrorState() {
		hideAllStates();
		titleBar.setVisibility(INVISIBLE);
		if (resultGrid != null) {
			removeViewInLayout(resultGrid);
			resultGrid = null;
			itemViews = null;
		}
		errorTipContainer.setVisibility(VISIBLE);
		if (focusedView != null && focusedView.getId() == R.id.category_item_text) {
			categoryList.blockFocus();
		}
		if (slideController.isCurrentPanel(this)) {
			retryButton.requestFocus();
			postRefocus();
		}
		if (guessYouLikeContainer.getVisibility() == VISIBLE) {
			guessYouLikeContainer.setVisibility(INVISIBLE);
		}
		panelState = PanelState.ERROR;
	}

	private void showInputTip() {
		hideAllStates();
		inputTip.setVisibility(VISIBLE);
	}

	/**
	 * Keywords longer than 9 characters are cut to their first 9 plus "...", so a 12-character
	 * keyword shows 9 characters; the title names the current category only when categoryId is not
	 * 0.
	 */
	private void showEmptyState() {
		hideAllStates();
		guessYouLikeContainer.setVisibility(VISIBLE);
		if (guessYouLikeGrid.getChildCount() == 0 && guessAlbums != null) {
			// While touch is locked the guess grid is bound 300 ms later through GuessLoadTask
			// instead of at once.
			if (slideController.isTouchLocked()) {
				dataHandler.postDelayed(new GuessLoadTask(this), 300L);
			} else {
				resultAdapter.bindGuessGrid(guessYouLikeGrid, guessAlbums);
			}
		}
		String tempKeyword = keyword == null ? "" : keyword;
		if (tempKeyword.length() > 9) {
			tempKeyword = tempKeyword.substring(0, 9) + "...";
		}
		String text = categoryId != 0 ? getContext().getResources().getString(R.string.guess_you_like_title_with_category,
				TextFormatter.format(categoryList.getCurrentCategory()), TextFormatter.format(tempKeyword)) : getContext().getResources()
				.getString(R.string.guess_you_like_title, TextFormatter.format(tempKeyword));
		guessYouLikeTitle.setText(Html.fromHtml(text));
		titleBar.setVisibility(INVISIBLE);
		removeViewInLayout(resultGrid);
		resultGrid = null;
		restoreGuessFocus();
		panelState = PanelState.EMPTY;
	}

	/**
	 * Points itemViews at the guess grid so the arrow handlers work on it. Its first item takes
	 * focus only when this panel is current and focus is absent or outside the category list.
	 */
	final void restoreGuessFocus() {
		itemViews = (View[][]) guessYouLikeGrid.getTag();
		if (itemViews != null && itemViews[0][0] != null && slideController.isCurrentPanel(this) && focusedView != null
				&& focusedView.getId() != R.id.category_item_text) {
			itemViews[0][0].requestFocus();
		} else if (itemViews != null && itemViews[0][0] != null && slideController.isCurrentPanel(this) && focusedView == null) {
			itemViews[0][0].requestFocus();
		}
		if (focusedView != null
				&& (focusedView.getId() == R.id.search_result_error_retry_btn || focusedView.getId() == R.id.guess_you_like_item_container)) {
			postRefocus();
		}
	}

	/**
	 * Brought to front so the spinner draws above any result grid added later.
	 */
	private void showLoading() {
		hideAllStates();
		bringChildToFront(loadingProgress);
		loadingProgress.setVisibility(VISIBLE);
	}

	private void hideAllStates() {
		errorTipContainer.setVisibility(INVISIBLE);
		loadingProgress.setVisibility(INVISIBLE);
		inputTip.setVisibility(INVISIBLE);
	}

	/**
	 * The category adapter is attached the first time categories exist. Focus then goes to the
	 * retry button in the error state, otherwise to the first grid item, and the controller is
	 * told focus was cleared when neither exists.
	 */
	@Override
	public void show() {
		super.show();
		if (categoryList.getAdapter() == null && categoryAdapter.getCount() != 0) {
			categoryList.setAdapter(categoryAdapter);
		}
		if (panelState == PanelState.ERROR && errorTipContainer.getVisibility() == VISIBLE) {
			retryButton.requestFocus();
			slideController.onFocusMoved();
		} else if (itemViews != null && itemViews[0][0] != null) {
			itemViews[0][0].requestFocus();
			slideController.onFocusMoved();
		} else {
			slideController.onFocusCleared();
		}
	}

	/**
	 * Blocks the category list if it held focus, then forgets focusedView so the next show
	 * restores focus from scratch.
	 */
	@Override
	public void hide() {
		super.hide();
		if (focusedView != null && focusedView.getId() == R.id.category_item_text) {
			categoryList.blockFocus();
		}
		slideController.onFocusCleared();
		focusedView = null;
	}

	@Override
	protected void onItemClick() { // pageIndex + 1 (show page count from 1,not 0)
		String albumId = null;
		if (focusedView != null) {
			if (focusedView.getId() == R.id.search_result_error_retry_btn) {
				resultListener.onRetry();
				slideController.onFocusCleared();
			} else if (focusedView.getId() == R.id.search_result_item_container) {
				SearchResultModel model = (SearchResultModel) focusedView.getTag();
				if (model.getDataType() == 1) {
					PlayRecorder.record(model.getAid(), model.getSrc(), PlatformMapper.map(model.getPlayPlatform()));
				} else if (model.getDataType() == 3) {
					PlayRecorder.record(model.getStarSrc(), model.getSid());
				} else if (model.getDataType() == 2) {
					VideoPlayModel videoModel = new VideoPlayModel();
					videoModel.playUrl = model.getUrl();
					videoModel.setPushFlags(model.getPlayPlatform());
					videoModel.videoId = model.getVid();
					videoModel.videoName = model.getName();
					videoModel.src = model.getSrc();
					videoModel.videoType = model.getVideoType();
					videoModel.categoryId = String.valueOf(model.getCategoryId());
					videoModel.albumId = model.getAid();
					videoModel.website = model.getSubSrc();
					videoModel.mid = model.getMid();
					PlayRecorder.record(videoModel);
					reportAction(videoModel.categoryId, videoModel.albumId, videoModel.videoId, "2");
				} else if (model.getDataType() == -2) {
					SearchLive sl = model.getSearchLive();
					PlayRecorder.record(sl);
					// Only these live source ids produce an action report; other sources are
					// recorded without one.
					if ("5".equals(sl.getSourceId()) || "7".equals(sl.getSourceId())) {
						reportAction(null, null, null, "4");
					} else if ("2".equals(sl.getSourceId())) {
						reportAction(null, null, null, "6");
					}
				} else if (model.getDataType() == 4) {
					// A topic needs an album name list ("2") or a video name list ("1"); with
					// neither the click returns before any report.
					String full_type;
					if (!StringUtils.isEmpty(model.getAlbumNameList())) {
						full_type = "2";
					} else if (!StringUtils.isEmpty(model.getVideoNameList())) {
						full_type = "1";
					} else {
						full_type = null;
					}
					if (full_type == null) {
						return;
					}
					reportAction(null, null, null, "5");
					PlayRecorder.openTopic(model.getAid(), full_type);
				}
				List<SearchResultModel> tempList = new ArrayList<SearchResultModel>();
				// Holds the child index of the focused view inside the grid, not its grid column.
				int column = 0;
				for (int i = 0; i < resultGrid.getChildCount(); i++) {
					View view = resultGrid.getChildAt(i);
					if (view == focusedView) {
						column = i;
					}
					SearchResultModel m = (SearchResultModel) view.getTag();
					if (m != null) {
						tempList.add(m);
					}
				}
				// Sends the 1-based page number with the models of all items on the current grid.
				PlayRecorder.record(PvReportBuilder.getInstance().build(column, pageIndex + 1, keyword + "_" + DeviceInfo.getDeviceId(),
						model, tempList, 1,
						model.getDataType() == 4 ? model.getAid() : albumId));
			} else if (focusedView.getId() == R.id.category_item_text && focusedView.getParent() instanceof CategoryListItem) {
				CategoryListItem item = (CategoryListItem) focusedView.getParent();
				categoryList.setSelectedCategory(item);
				int id = item.getCategoryId();
				// Reloads only for a different category, or for the same one when it has no
				// results, so clicking the shown category with results just keeps it selected.
				if (id != categoryId || resultAdapter.getCount() == 0) {
					resultListener.onCategorySelected(id);
				}
			} else if (focusedView.getId() == R.id.guess_you_like_item_container) {
				Object tag = focusedView.getTag();
				if (tag instanceof RecommendAlbum) {
					RecommendAlbum recommendAlbum = (RecommendAlbum) tag;
					PlayRecorder.record(recommendAlbum.aid, recommendAlbum.src, recommendAlbum.pushFlag);
				}
			}
		}
	}

	@Override
	public boolean hasContent() {
		return panelState != PanelState.BLANK;
	}

	/**
	 * Consumes every key event: nothing is handled while a page switch runs, and only ACTION_DOWN
	 * triggers movement or a click.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (pageSwitching) {
			return true;
		} else if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			moveFocusDown();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			moveFocusUp();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			moveFocusRight();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			moveFocusLeft();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			onItemClick();
			break;
		}
		return true;
	}

	@Override
	public void reportPv() {
		String categoryName = CategoryNames.getName(categoryId);
		// When the guess area is visible, a fixed category name replaces the real one in the
		// page-view report.
		if (guessYouLikeContainer.getVisibility() == VISIBLE) {
			categoryName = "6640004_16";
		}
		PvReportModel pvModel = PvReportBuilder.getInstance().build(false, categoryName, DeviceInfo.getUuid());
		ReportSender.getInstance().send(pvModel);
	}

	public Handler getDataObserver() {
		return dataHandler;
	}

	/**
	 * Touch clicks: an inactive panel is only activated, and a current panel in LOADING ignores
	 * the click. Otherwise the clicked view takes focus, and the click acts only if focusedView
	 * really became that view.
	 */
	@Override
	public void onClick(View v) {
		if (panelState != PanelState.LOADING && slideController.isCurrentPanel(this)) {
			if (v.getId() == R.id.category_item_text) {
				// A category click is ignored while the retry button holds focus.
				if (focusedView != null && focusedView.getId() == R.id.search_result_error_retry_btn) {
					return;
				}
				categoryList.focusItem((CategoryListItem) v.getParent());
			} else {
				if (focusedView != null && focusedView.getId() == R.id.category_item_text) {
					categoryList.blockFocus();
				}
				v.requestFocus();
			}
			if (focusedView == v) {
				onItemClick();
			}
		} else if (!slideController.isCurrentPanel(this)) {
			slideController.onPanelRequested(this);
		}
	}

	/**
	 * Tips are inflated first because the tip views live inside the stub. The three page grids are
	 * handed to pageLoader and then detached, so they appear only through showResultGrid.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflateTips();
		inputTip = findViewById(R.id.search_result_input_tip);
		loadingProgress = findViewById(R.id.search_result_loading_progress);
		errorTipContainer = findViewById(R.id.search_result_error_tip_container);
		retryButton = (Button) findViewById(R.id.search_result_error_retry_btn);
		categoryList = (CategoryListView) findViewById(R.id.searchboard_result_category_list);
		currentNumText = (TextView) findViewById(R.id.searchboard_result_current_num);
		titleBar = findViewById(R.id.searchboard_result_title_bar);
		retryButton.setOnClickListener(this);
		retryButton.setOnFocusChangeListener(this);

		guessYouLikeContainer = findViewById(R.id.searchboard_guess_you_like_container);
		guessYouLikeTitle = (TextView) findViewById(R.id.guess_you_like_title);
		guessYouLikeGrid = (GridLayout) findViewById(R.id.guess_you_like_grid);
		overscrollHeader = findViewById(R.id.searchboard_result_overscroll_header);
		overscrollFooter = findViewById(R.id.searchboard_result_overscroll_footer);

		showInputTip();
		SearchResultPageGrid gridOne = (SearchResultPageGrid) findViewById(R.id.searchboard_result_grid);
		SearchResultPageGrid gridTwo = (SearchResultPageGrid) findViewById(R.id.searchboard_result_grid_2);
		SearchResultPageGrid gridThree = (SearchResultPageGrid) findViewById(R.id.searchboard_result_grid_3);
		pageGrids = new SearchResultPageGrid[] { gridOne, gridTwo, gridThree };
		pageLoader = new PageLoader(resultAdapter, pageGrids);
		removeViewInLayout(gridOne);
		removeViewInLayout(gridTwo);
		removeViewInLayout(gridThree);
		resultGrid = null;

		if (!DeviceUtils.hasFullFeatures()) {
			((TextView) findViewById(R.id.guess_you_like_tip1)).setText(R.string.guess_you_like_tip1_common);
		}
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Mouse wheel: a negative vertical axis value turns to the next page and any other value to
	 * the previous one. It returns false when the panel is inactive, has no grid or is switching
	 * pages.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		boolean handled = false;
		if (slideController.isCurrentPanel(this) && resultGrid != null && !pageSwitching) {
			if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_SCROLL:
					if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
						nextPage(0);
					} else {
						prevPage(0);
					}
					return true;
				}
			}
			handled = super.onGenericMotionEvent(event);
		}

		return handled;
	}

	/**
	 * Takes over the gesture once vertical movement beats both horizontal movement and touchSlop;
	 * touches that start on the category list or with no grid shown are left to the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (dragging)) {
			return true;
		}
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			if (isInsideCategory(x, y) || resultGrid == null) {
				dragging = false;
			} else {
				lastTouchX = x;
				lastTouchY = y;
				downY = (int) ev.getY();
				activePointerId = ev.getPointerId(0);
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int activePointerId = this.activePointerId;
			if (activePointerId == INVALID_POINTER) {
				// If we don't have a valid id, the touch down wasn't on
				// content.
				break;
			}

			final int pointerIndex = ev.findPointerIndex(activePointerId);
			final int x = (int) ev.getX(pointerIndex);
			final int y = (int) ev.getY(pointerIndex);
			final int xDiff = Math.abs(x - lastTouchX);
			final int yDiff = Math.abs(y - lastTouchY);
			// Example: with a slop of 16, moving 5 across and 20 down starts a drag and asks the
			// parent not to intercept.
			if (yDiff > xDiff && yDiff > touchSlop) {
				dragging = true;
				lastTouchX = x;
				lastTouchY = y;
				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			dragging = false;
			activePointerId = INVALID_POINTER;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp(ev);
			break;
		}

		return dragging;
	}

	/**
	 * Returns true for everything except ACTION_DOWN on an empty panel; only a release or cancel
	 * during a drag turns the page through onTouchRelease.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			if (getChildCount() == 0) {
				return false;
			}

			// Remember where the motion event started
			lastTouchX = (int) ev.getX();
			lastTouchY = (int) ev.getY();
			downY = (int) ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			int pointerIndex = ev.findPointerIndex(activePointerId);
			final int x = (int) ev.getX(pointerIndex);
			final int y = (int) ev.getY(pointerIndex);
			final int xDiff = lastTouchX - x;
			final int yDiff = lastTouchY - y;
			// The first vertical movement over touchSlop starts the drag; later vertical moves
			// keep updating the last point.
			if (Math.abs(yDiff) > Math.abs(xDiff) && !dragging && Math.abs(yDiff) > touchSlop) {
				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				dragging = true;
			}
			if (Math.abs(yDiff) > Math.abs(xDiff) && dragging) {
				lastTouchX = x;
				lastTouchY = y;
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (dragging) {
				activePointerId = INVALID_POINTER;
				dragging = false;
				onTouchRelease(ev);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging && getChildCount() > 0) {
				activePointerId = INVALID_POINTER;
				dragging = false;
				onTouchRelease(ev);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp(ev);
			// onPointerUp may have switched the active pointer, so the last point is read from the
			// pointer now active.
			lastTouchX = (int) ev.getX(ev.findPointerIndex(activePointerId));
			lastTouchY = (int) ev.getY(ev.findPointerIndex(activePointerId));
			break;
		// A new finger becomes the active pointer and restarts slop tracking from its position.
		case MotionEvent.ACTION_POINTER_DOWN: {
			final int index = ev.getActionIndex();
			lastTouchX = (int) ev.getX(index);
			lastTouchY = (int) ev.getY(index);
			activePointerId = ev.getPointerId(index);
		}
			break;
		default:
			break;
		}
		return true;
	}

	public void setOnResultModifyListener(OnResultModifyListener listener) {
		this.resultListener = listener;
	}

	/**
	 * 该常量表示无效的触点id
	 */
	private static final int INVALID_POINTER = -1;

	/**
	 * Posted through postRefocus after grid swaps, error display and guess-grid focus changes.
	 */
	private final Runnable refocusTask = new RefocusTask(this);

	/**
	 * Posted one second after the header hint appears.
	 */
	private final Runnable hideHeaderTask = new HideHeaderTask(this);

	/**
	 * Posted one second after the footer hint appears.
	 */
	private final Runnable hideFooterTask = new HideFooterTask(this);
}
