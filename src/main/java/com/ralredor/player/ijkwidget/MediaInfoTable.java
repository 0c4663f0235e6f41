/*
 * Builds a two-column name/value table at run time. Each addRow call inflates a row layout into
 * the given TableLayout, fills in its texts and returns the row, so callers can later change the
 * value through setRowValue. A row's text views are looked up once and cached in the row's tag.
 */
package com.ralredor.player.ijkwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralredor.player.R;

public class MediaInfoTable {
    private Context context;

    public ViewGroup container;
    public TableLayout table;

    public MediaInfoTable(Context context, TableLayout table) {
        this.context = context;
        this.container = table;
        this.table = table;
    }

    /**
     * Resolves the name from a string resource, then adds a row using the default two-column row
     * layout.
     */
    public View addRowByResId(int rowResId, String value) {
        return addRow(context.getString(rowResId), value);
    }

    public View addRow(String name, String value) {
        return inflateRow(R.layout.table_media_info_row2, name, value);
    }

    public View inflateRow(int rowResId, String name, String value) {
        // Inflating with the table as parent but attachToRoot false gives the row layout params
        // suited to a table child. The row is then added explicitly after its texts are set.
        ViewGroup rowView = (ViewGroup) LayoutInflater.from(context).inflate(rowResId, table, false);
        setRowTexts(rowView, name, value);
        table.addView(rowView);

        return rowView;
    }

    public RowHolder getRowHolder(View row) {
        // The tag must be null or a RowHolder from this class; any other tag type on the row makes
        // this cast fail.
        RowHolder rowHolder = (RowHolder)row.getTag();
        if (rowHolder == null) {
            rowHolder = new RowHolder();
            // If the row layout lacks the name or value id, that field stays null and the holder's
            // setters skip it.
            rowHolder.nameView = (TextView) row.findViewById(R.id.name);
            rowHolder.valueView = (TextView) row.findViewById(R.id.value);

            row.setTag(rowHolder);
        }

        return rowHolder;
    }

    public void setRowTexts(View row, String name, String value) {
        RowHolder rowHolder = getRowHolder(row);
        rowHolder.setName(name);
        rowHolder.setValue(value);
    }

    public void setRowValue(View row, String value) {
        RowHolder rowHolder = getRowHolder(row);
        rowHolder.setValue(value);
    }

    private static class RowHolder {
        public TextView nameView;
        public TextView valueView;

        public void setName(String name) {
            if (nameView != null) {
                nameView.setText(name);
            }
        }

        public void setValue(String value) {
            if (valueView != null) {
                valueView.setText(value);
            }
        }
    }
}
