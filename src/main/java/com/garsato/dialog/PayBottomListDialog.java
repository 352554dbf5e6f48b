/*
 * Shows a bottom sheet with a flat list of text rows, each of which can carry an icon. The
 * constructor stores the list and listener and calls init(), which inflates the layout, attaches
 * the adapter, wires the close icon, and sets the list height. The dialog and its adapter share
 * the same itemList reference. Tapping a row's text or its icon dismisses the dialog and then
 * passes that row's key to the listener.
 */
package com.garsato.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlera.R;
import com.fenlera.manager.AppManager;
import com.garsato.utils.PayDM;
import com.garsato.view.OnSingleClickListener;

import java.util.ArrayList;

public class PayBottomListDialog extends PayBaseBottomDialog {
    public Context mContext;

    private TMCommonListDialogListener dialogListener;
    ArrayList<ItemData> itemList;

    LinearLayout layoutBottom;

    private RecyclerView listView;       // 목록 뷰
    private ChargeListAdapter listAdapter;  // 목록 뷰 어댑터

    public interface TMCommonListDialogListener {
        void onItemClick(Object key);
    }
    /**
     * A list row with text, an optional drawable resource id (0 means none), and a key returned on
     * click. The key defaults to "" when not supplied.
     */
    public static class ItemData {
        String itemText = "";
        int imgid = 0;
        Object key = "";

        public ItemData(String itemText) {
            this.itemText = itemText;
        }

        public ItemData(String itemText, int imgid, Object key) {
            this.itemText = itemText;
            this.imgid = imgid;
            this.key = key;
        }
        public ItemData(String itemText, Object key) {
            this.itemText = itemText;
            this.key = key;
        }
    }

    public PayBottomListDialog(Context context, ArrayList<ItemData> itemList, TMCommonListDialogListener listener) {
        super(context);
        this.mContext = context;
        this.itemList = itemList;
        this.dialogListener = listener;
        init();
    }

    public void init() {
        setContentView(R.layout.pay_bottom_list_dialog);
        setBackground(R.drawable.pay_drawable_r18_ffffff_top);

        layoutBottom = findViewById(R.id.layout_bottom);

        listView = findViewById(R.id.dialog_list);
        listAdapter = new ChargeListAdapter(itemList);
        listView.setAdapter(listAdapter);
        listView.setLayoutManager(new LinearLayoutManager(mContext));

        ImageView iv_dialog_close = (ImageView) findViewById(R.id.dialog_close);
        iv_dialog_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // The listener is never removed, so the peek height is recomputed from the bottom area's
        // height on every layout pass.
        layoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nHeight = layoutBottom.getHeight();

                PayDM.CREATE(mContext);
                setPeekHeight(PayDM.px(nHeight));
            }
        });

        getListViewHeight();
    }

    static private int MAX_HEIGHT = 314;

    // 항목 당 고정 높이 50dp기준으로 동적으로 리스트뷰 높이 설정
    private void getListViewHeight() {
        int nBase = 50;
        int nHeight = (nBase * itemList.size());
        PayDM.CREATE(mContext);
        listView.getLayoutParams().height = PayDM.dp(nHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Back dismisses the dialog and still forwards the key event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 목록 뷰 어댑터
    class ChargeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ItemData> itemList;

        public ChargeListAdapter(ArrayList<ItemData> itemList) {
            this.itemList = itemList;
        }

        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Swaps only the adapter's list. The dialog's itemList and the list height computed in
         * init() keep the old values.
         */
        public void setItemList(ArrayList<ItemData> itemList) {
            this.itemList = itemList;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder)holder;
            itemHolder.tvItem.setText(itemList.get(position).itemText);
            // Only a positive resource id is loaded. Any other value hides the image view instead.
            if (itemList.get(position).imgid > 0) {
                itemHolder.tv_img.setImageDrawable(mContext.getDrawable(itemList.get(position).imgid));
            } else {
                itemHolder.tv_img.setVisibility(View.GONE);
            }
            AppManager.getInstance(mContext).setFont(itemHolder.tvItem);
            // Both the text and the image carry the same key as their tag, so a tap on either one
            // reports the same row.
            itemHolder.tvItem.setTag(itemList.get(position).key);
            itemHolder.tvItem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The dialog is dismissed before the listener runs.
                    dismiss();
                    dialogListener.onItemClick(v.getTag());
                }
            });
            itemHolder.tv_img.setTag(itemList.get(position).key);
            itemHolder.tv_img.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                    dialogListener.onItemClick(v.getTag());
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // All rows use a single layout, which must contain tv_item and tv_img.
            return new ItemViewHolder(inflater.inflate(R.layout.pay_bottom_list_dialog_item, parent, false));
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvItem;
            ImageView tv_img;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tv_item);
                tv_img = itemView.findViewById(R.id.tv_img);
            }
        }

    }

}
