/*
 * Gives card items in a RecyclerView touch, click, long-click, focus and D-pad behaviour. A holder
 * is added to items when it is bound and removed when it is detached. The shared listeners find
 * the holder for an event's view by scanning items, then pass the item's parent view, adapter
 * position, binder and tag to the matching callback. Key handling throttles rapid key-downs, lets
 * keyInterceptor consume keys first, then moves focus with FocusFinder and reports the direction
 * to edgeCallback when no neighbour exists. Binding wraps any existing focus listener so that
 * detaching can restore it.
 */
package app.core;

import android.os.SystemClock;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemTouchHandler extends CardAdapter.CardListener {
	/**
	 * The holders currently bound. findHolder searches this list in order, so its contents decide
	 * which views the shared listeners respond to.
	 */
	public List<CardAdapter.CardViewHolder> items = new ArrayList<CardAdapter.CardViewHolder>();
	public KeyEventHandler keyInterceptor;
	public ItemLongClickListener longClickCallback;
	public ItemClickListener2 clickCallback;
	public ItemClickListener2 touchCallback;
	public KeyActionListener edgeCallback;
	public ItemBinder focusCallback;
	/**
	 * Reports a tap to touchCallback when the finger lifts within 50 pixels of where it went down
	 * on both axes. It returns false, so the view's own click and long-click handling still run.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Shared by all bound views; holds the last ACTION_DOWN position seen by any of them.
		private float downY;
		private float downX;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CardAdapter.CardViewHolder cardViewHolder;
			if ((cardViewHolder = findHolder(ItemTouchHandler.this, v)) == null) {
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Example: down at (100, 200) and up at (140, 230) moves 40 and 30, so it counts
				// as a tap; up at (160, 200) does not.
				if (Math.abs(downX - event.getX()) < 50 && Math.abs(downY - event.getY()) < 50) {
					if (touchCallback != null) {
						touchCallback.onItemClick(getItemView(cardViewHolder), cardViewHolder.getAdapterPosition(), cardViewHolder.binder, cardViewHolder.tag);
					}
				}
			}
			return false;
		}
	};
	public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			CardAdapter.CardViewHolder cardViewHolder;
			if ((cardViewHolder = findHolder(ItemTouchHandler.this, v)) == null) {
				return false;
			}
			if (longClickCallback != null) {
				// The callback's result decides whether the long press is consumed; without a
				// callback the press is not consumed.
				return longClickCallback.onItemLongClick(getItemView(cardViewHolder), cardViewHolder.getAdapterPosition(), cardViewHolder.binder, cardViewHolder.tag);
			}
			return false;
		}
	};
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CardAdapter.CardViewHolder cardViewHolder;
			if ((cardViewHolder = findHolder(ItemTouchHandler.this, v)) == null) {
				return;
			}
			if (clickCallback != null) {
				clickCallback.onItemClick(getItemView(cardViewHolder), cardViewHolder.getAdapterPosition(), cardViewHolder.binder, cardViewHolder.tag);
			}
		}
	};
	///////////长按
	public int keyRepeatInterval = 0; //ms
	/**
	 * Uptime of the last key-down that reached focus handling, or -1 before any. With the default
	 * interval of 0, no key-down is throttled.
	 */
	public long lastKeyTime = -1;
	public View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			CardAdapter.CardViewHolder cardViewHolder;
			if ((cardViewHolder = findHolder(ItemTouchHandler.this, v)) == null) {
				return false;
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				//过滤并处理长按
				if (lastKeyTime > 0) {
					// Key-downs that arrive less than keyRepeatInterval ms after the last handled
					// one are consumed with no action. Example: with an interval of 200 and the
					// last at 1000, a repeat at 1150 is dropped and one at 1200 goes through.
					if (SystemClock.uptimeMillis() - lastKeyTime < keyRepeatInterval) {
						return true;
					}
				}
			}
			int position = cardViewHolder.getAdapterPosition();
			// Also runs for key-ups. An intercepted key returns here before lastKeyTime is
			// updated, so it does not restart the throttle window.
			if (keyInterceptor != null && keyInterceptor.handleKeyEvent(getItemView(cardViewHolder), position, event, keyCode, cardViewHolder.binder, cardViewHolder.tag)) {
				return true; //事件结束
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Set for every non-intercepted key-down, including keys other than the four
				// arrows.
				lastKeyTime = SystemClock.uptimeMillis();
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT: {
						// The item's parent is cast to RecyclerView, and the search stays inside
						// it. With no neighbour the item is at that edge, and edgeCallback gets a
						// direction code: 0 left, 1 up, 2 right, 3 down.
						View nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) v.getParent(), v, View.FOCUS_LEFT);
						if (nextFocus != null) {
							nextFocus.requestFocus();
						} else {
							if (edgeCallback != null) {
								edgeCallback.onKey(getItemView(cardViewHolder), cardViewHolder.binder, 0); //边缘处理
							}
						}
						// Arrow keys are consumed even at an edge, so the framework's default
						// focus search does not run for them.
						return true;
					}
					case KeyEvent.KEYCODE_DPAD_RIGHT: {
						View nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) v.getParent(), v, View.FOCUS_RIGHT);
						if (nextFocus != null) {
							nextFocus.requestFocus();
						} else {
							if (edgeCallback != null) {
								edgeCallback.onKey(getItemView(cardViewHolder), cardViewHolder.binder, 2); //边缘处理
							}
						}
						return true;
					}
					case KeyEvent.KEYCODE_DPAD_UP: {
						View nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) v.getParent(), v, View.FOCUS_UP);
						if (nextFocus != null) {
							nextFocus.requestFocus();
						} else {
							if (edgeCallback != null) {
								edgeCallback.onKey(getItemView(cardViewHolder), cardViewHolder.binder, 1); //边缘处理
							}
						}
						return true;
					}
					case KeyEvent.KEYCODE_DPAD_DOWN: {
						View nextFocus = FocusFinder.getInstance().findNextFocus((RecyclerView) v.getParent(), v, View.FOCUS_DOWN);
						if (nextFocus != null) {
							nextFocus.requestFocus();
						} else {
							if (edgeCallback != null) {
								edgeCallback.onKey(getItemView(cardViewHolder), cardViewHolder.binder, 3); //边缘处理
							}
						}
						return true;
					}
				}
			}
			// Other keys and all non-intercepted key-ups reach this line and are not consumed.
			return false;
		}
	};

	/**
	 * Matches on binder.view identity and returns the first match. Returns null when items is null
	 * or empty, or when the view belongs to no bound holder.
	 */
	public static CardAdapter.CardViewHolder findHolder(ItemTouchHandler touchHandler, View v) {
		CardAdapter.CardViewHolder holder = null;
		if (touchHandler.items != null && touchHandler.items.size() > 0) {
			for (CardAdapter.CardViewHolder it : touchHandler.items) {
				if (it != null && it.binder.view == v) {
					holder = it;
					break;
				}
			}
		}
		return holder;
	}

	/**
	 * Returns the parent of the holder's itemView, not the itemView itself, or null for a null
	 * holder.
	 */
	public static View getItemView(CardAdapter.CardViewHolder h) {
		View v = null;
		if (h != null) {
			v = (View) h.itemView.getParent();
		}
		return v;
	}

	@Override
	public void onHolderCreated(CardAdapter.CardViewHolder holder) {
	}

	@Override
	public void onHolderDetached(CardAdapter.CardViewHolder holder) {
		final View view = holder.binder.view;
		View.OnFocusChangeListener listener = view.getOnFocusChangeListener();
		// Only a wrapper set up by onHolderBound is unwrapped, and the listener it wrapped,
		// possibly null, is restored.
		if (listener instanceof ForwardingFocusListener) {
			view.setOnFocusChangeListener(((ForwardingFocusListener) listener).delegate);
		}
		items.remove(holder);
	}

	@Override
	public void onHolderAttached(CardAdapter.CardViewHolder holder) {
	}

	@Override
	public void onHolderBound(final CardAdapter.CardViewHolder holder) {
		// A holder bound twice without being detached appears twice; findHolder returns the first
		// entry.
		items.add(holder);
		View v = holder.binder.view;
		v.setClickable(true);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setSelected(true);

		v.setOnTouchListener(touchListener);
		v.setOnLongClickListener(longClickListener);
		v.setOnClickListener(clickListener);

		// wraps the existing focus listener so it can be restored on detach
		v.setOnFocusChangeListener(new ForwardingFocusListener(v.getOnFocusChangeListener()) {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Reports the focus change with the item's parent view, binder, tag and position
				// before passing it on to the wrapped listener.
				if (focusCallback != null) {
					focusCallback.bindView(getItemView(holder), holder.binder, holder.tag, holder.getAdapterPosition(), b);
				}
				super.onFocusChange(view, b);
			}
		});
		v.setOnKeyListener(keyListener);
	}

	@Override
	public void onHolderRecycled(CardAdapter.CardViewHolder holder) {
	}

	@Override
	public void onItemAdded(TransitionHelper helper, int position) {
	}

	public static class ForwardingFocusListener implements View.OnFocusChangeListener {
		public final View.OnFocusChangeListener delegate;

		public ForwardingFocusListener(View.OnFocusChangeListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onFocusChange(View view, boolean b) {
			// A null delegate makes the wrapper a no-op, so views with no earlier focus listener
			// can still be wrapped.
			if (delegate != null) {
				delegate.onFocusChange(view, b);
			}
		}
	}

}
