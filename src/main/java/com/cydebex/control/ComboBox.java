package com.cydebex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * Shows the item chosen, or its hint before that. A click drops the data down in a list; a pick
 * shows that item and calls the listener with its 0-based position.
 */
public class ComboBox extends TextView {

    private String[] Data = new String[0];
    private ListViewItemClickListener listViewItemClickListener = null;

    public interface ListViewItemClickListener {
        void onItemClick(int position);
    }

    public ComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowList();
            }
        });
    }

    /**
     * New data clears the item shown, so the hint shows again.
     */
    public void setData(String[] data) {
        Data = data;
        setText("");
    }

    public void setListViewOnClickListener(ListViewItemClickListener listener) {
        listViewItemClickListener = listener;
    }

    private void ShowList() {
        final ListPopupWindow List = new ListPopupWindow(getContext());
        List.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, Data));
        List.setAnchorView(this);
        List.setModal(true);
        List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(Data[position]);
                List.dismiss();
                if (null != listViewItemClickListener) {
                    listViewItemClickListener.onItemClick(position);
                }
            }
        });
        List.show();
    }
}
