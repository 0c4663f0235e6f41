/*
 * Grid of twelve keys: digits 1-9, delete, 0 and OK. Clicks and hardware number keys are sent as
 * grid positions to the item-click listener, which is cast to ShareCodeKeyHandler. Position
 * arithmetic treats the grid as three columns and four rows. On an outer edge, D-pad keys go to
 * the owning ShareCodePanel, reached through the focus listener cast to NumberKeyBoardListener,
 * and are consumed.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleGridView;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ToastUtils;
import app.core.ShareCodePanel;
import app.core.ScreenScaler;
import app.core.ViewHolderAdapter;
import app.core.ShareCodeKeyHandler;
import app.core.NumberKeyBoardListener;

public class NumberKeyBoard extends ScaleGridView {
    /**
     * The object set here must be a ShareCodeKeyHandler, because every key press is cast to it.
     */
    public KeyboardItemClickListener itemClickListener;
    /**
     * If null, edge D-pad keys are still consumed but do nothing.
     */
    public DiscardFocusListener focusListener;

    /**
     * The clicked position goes through unchanged, so OK arrives as 11; hardware keys never
     * produce 11.
     */
    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (itemClickListener != null) {
                ((ShareCodeKeyHandler) itemClickListener).onKeyPress(position);
            }
        }
    };

    public OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down events are handled; key-up is left to the grid.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // digits 1-9 map to positions 0-8, delete to 9 and 0 to 10
            if (keyCode == KeyEvent.KEYCODE_0) {
                dispatchKeyNumber(NumberKeyBoard.this, 10);
                return true;
            } else if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
                // Example: KEYCODE_5 minus KEYCODE_1 is 4, the position of the "5" key.
                dispatchKeyNumber(NumberKeyBoard.this, keyCode - KeyEvent.KEYCODE_1);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                dispatchKeyNumber(NumberKeyBoard.this, 9);
                return true;
            }

            // Positions 0-11 give rows 0-3 and columns 0-2; position 7 is row 2, column 1.
            int index = getSelectedItemPosition();
            int row = index / 3;
            // Up from the top row passes the selected key view and the key code to
            // ToastUtils.animateViewSlide and keeps focus on the grid.
            if (row == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (focusListener != null) {
                    // focusListener has to be a NumberKeyBoardListener with its panel set; the cast
                    // assumes this.
                    ShareCodePanel panel = ((NumberKeyBoardListener) focusListener).parent;
                    ToastUtils.animateViewSlide(panel.context, panel.keyboard.getSelectedView(), KeyEvent.KEYCODE_DPAD_UP);
                }
                return true;
            }

            int column = index % 3;
            // Left from the first column calls the panel's left-edge listener if one is set.
            if (column == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (focusListener != null) {
                    ShareCodePanel.LeftEdgeListener leftEdgeListener = ((NumberKeyBoardListener) focusListener).parent.leftEdgeListener;
                    if (leftEdgeListener != null) {
                        leftEdgeListener.onLeftEdge();
                    }
                }
                return true;
            }
            // Right from the last column is handled like up from the top row.
            if (column == 2 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (focusListener != null) {
                    ShareCodePanel panel = ((NumberKeyBoardListener) focusListener).parent;
                    ToastUtils.animateViewSlide(panel.context, panel.keyboard.getSelectedView(), KeyEvent.KEYCODE_DPAD_RIGHT);
                }
                return true;
            }

            // Down from the bottom row, positions 9-11, moves focus to the panel's search button.
            if (row == 3 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focusListener != null) {
                    ((NumberKeyBoardListener) focusListener).parent.searchButton.requestFocusFromTouch();
                }
                return true;
            }
            // Any other key falls back to normal grid navigation.
            return false;
        }
    };

    /**
     * Sends a position to the item-click listener, or does nothing when none is set.
     */
    public static void dispatchKeyNumber(NumberKeyBoard numberKeyBoard, int i) {
        if (numberKeyBoard.itemClickListener != null) {
            ((ShareCodeKeyHandler) numberKeyBoard.itemClickListener).onKeyPress(i);
        }
    }

    public NumberKeyBoard(Context context) {
        this(context, null);
    }

    public NumberKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Spacing comes from dimension resources, truncated to int and then scaled by
        // ScreenScaler.
        setHorizontalSpacing(ScreenScaler.getInstance().scale((int) getResources().getDimension(R.dimen.p_20)));
        setVerticalSpacing(ScreenScaler.getInstance().scale((int) getResources().getDimension(R.dimen.p_24)));
        setAdapter(new KeyboardAdapter(context));
        setOnItemClickListener(onItemClickListener);
        setOnKeyListener(keyListener);

    }


    /**
     * Only calls the superclass.
     */
    @Override
    public void setOnKeyListener(OnKeyListener keyListener) {
        super.setOnKeyListener(keyListener);
    }

    public void setOnKeyboardItemClick(KeyboardItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDiscardFocus(DiscardFocusListener discardFocus) {
        focusListener = discardFocus;
    }

    public class KeyboardAdapter extends ViewHolderAdapter {

        /**
         * Twelve entries fix the key count; only positions 0-8 show their own value as a label.
         */
        public List<Integer> items;

        public KeyboardAdapter(Context context) {
            super(context);
            items = new ArrayList<>();
            items.add(1);
            items.add(2);
            items.add(3);
            items.add(4);
            items.add(5);
            items.add(6);
            items.add(7);
            items.add(8);
            items.add(9);
            items.add(10);
            items.add(11);
            items.add(12);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_number_key_board;
        }

        @Override
        public void bindView(View convertView, ViewHolderAdapter.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Delete, at position 9, and OK, at position 11, show an image on a blank, transparent
            // label. OK sets it as the background, while delete sets it as the image.
            if (position == 9) {
                viewHolder.label.setText("");
                viewHolder.label.setBackgroundResource(R.color.white_0);
                ImageView imageView = convertView.findViewById(R.id.iv_key_board);
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.selector_bg_key_board_back);
                    imageView.setVisibility(VISIBLE);
                }
            } else if (position == 11) {
                viewHolder.label.setText("");
                viewHolder.label.setBackgroundResource(R.color.white_0);
                ImageView imageView = convertView.findViewById(R.id.iv_key_board);
                if (imageView != null) {
                    imageView.setBackgroundResource(R.drawable.selector_bg_key_board_ok);
                    imageView.setVisibility(VISIBLE);
                }
            } else if (position == 10) {
                // Position 10 shows "0", not its stored 11.
                viewHolder.label.setText("0");
            } else {
                viewHolder.label.setText(String.valueOf(items.get(position)));
            }
        }

        @Override
        public int getCount() {
            // Returns 0 when items is null.
            return items == null ? 0 : items.size();
        }

        @Override
        public ViewHolderAdapter.ViewHolder createHolder(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.tv_key_text);
            return viewHolder;
        }

        public class ViewHolder implements ViewHolderAdapter.ViewHolder {
            public TextView label;
        }
    }

    public interface DiscardFocusListener {
    }

    public interface KeyboardItemClickListener {
        void onKeyPress(int key);
    }
}
