/*
 * Shows a bottom sheet that lists payment accounts, grouped under non-clickable header rows, above
 * a button for adding a new payment method. The constructor stores the list and listener and then
 * calls init(), which inflates the layout, attaches the adapter, wires the close icon and the add
 * button, and sizes the list. The dialog and its adapter share the same itemList reference.
 * Tapping a normal row or the add button dismisses the dialog first and then hands a key to the
 * listener: the row's key, or ITEM_ADD_PAYMETHOD for the button.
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
import com.fenlera.component.TEtc;
import com.fenlera.manager.AppManager;
import com.garsato.utils.PayDM;
import com.garsato.view.OnSingleClickListener;

import java.util.ArrayList;

public class PayBottomChargeListDialog extends PayBaseBottomDialog {
    public Context mContext;

    /**
     * Key sent to the listener when the add button is pressed, so the listener can tell it apart
     * from the keys of the list rows.
     */
    public static final String ITEM_ADD_PAYMETHOD = "AddPayMethod";

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder uses them to pick the row
     * layout.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_HEADER = 1;

    private TMCommonListDialogListener dialogListener;
    ArrayList<ItemData> itemList;

    private LinearLayout layoutBottom;

    private RecyclerView listView;       // 목록 뷰
    private ChargeListAdapter listAdapter;  // 목록 뷰 어댑터

    public interface TMCommonListDialogListener {
        void onItemClick(Object key);
    }
    /**
     * One list row: the text shown, a key that is handed back on click, and whether the row is a
     * header. The one-argument constructor leaves key as "" and isHeader false.
     */
    public static class ItemData {
        String itemText = "";
        Object key = "";
        boolean isHeader = false;

        public ItemData(String itemText) {
            this.itemText = itemText;
        }
        public ItemData(String itemText, boolean isHeader, Object key) {
            this.itemText = itemText;
            this.isHeader = isHeader;
            this.key = key;
        }

        public Object getKey(){
            return key;
        }
    }

    private LinearLayout mBtnChargeAdd = null;

    /**
     * init() runs from the constructor, so itemList and listener must already be assigned before
     * any view is bound.
     */
    public PayBottomChargeListDialog(Context context, ArrayList<ItemData> itemList, TMCommonListDialogListener listener) {
        super(context);
        this.mContext = context;
        this.itemList = itemList;
        this.dialogListener = listener;
        init();
    }

    public void init() {
        setContentView(R.layout.pay_bottom_charge_list_dialog);
        setBackground(R.drawable.pay_drawable_r18_ffffff_top);

        layoutBottom = findViewById(R.id.layout_bottom);

        listView = findViewById(R.id.dialog_list);
        listAdapter = new ChargeListAdapter(itemList);
        listView.setAdapter(listAdapter);
        listView.setLayoutManager(new LinearLayoutManager(mContext));

        mBtnChargeAdd = findViewById(R.id.dialog_charge_add);
        mBtnChargeAdd.setOnClickListener(this.onClick);

        TextView tv_dialog_title = (TextView) findViewById(R.id.dialog_title);
        tv_dialog_title.setText(getContext().getString(R.string.pay_charge_select_account));
        tv_dialog_title.setVisibility(View.VISIBLE);

        ImageView iv_dialog_close = (ImageView) findViewById(R.id.dialog_close);
        iv_dialog_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // The listener is never removed, so every layout pass reads the bottom area's current
        // height and resets the sheet's peek height from it.
        layoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nHeight = layoutBottom.getHeight();

                PayDM.CREATE(mContext);
                setPeekHeight(PayDM.px(nHeight));
            }
        });

        // This runs in init(), so the list height reflects only the rows that exist at
        // construction time.
        setListViewHeight();
    }

    // 결제수단 추가 버튼: 다이얼로그를 닫고 추가 항목 키를 전달
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            dialogListener.onItemClick(ITEM_ADD_PAYMETHOD);
        }
    };

    static private int MAX_HEIGHT = 412;

    /**
     * The list is sized from row counts rather than measured: a header adds 36 dp and an item adds
     * 48 dp, plus 2 dp for each row. For example, one header and three items give 38 + 3 × 50 =
     * 188 dp. Nine items give 450 dp, which is capped at MAX_HEIGHT (412). An empty list gives 0,
     * and a null list throws in the loop.
     */
    private void setListViewHeight(){
        int nHeight = 0;
        for (ItemData data : itemList) {
            nHeight += (data.isHeader)? 36: 48;
            nHeight += 2;
        }
        if (nHeight > MAX_HEIGHT) nHeight = MAX_HEIGHT;
        listView.getLayoutParams().height = TEtc.getInstance().dpToPixel(mContext, nHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back dismisses the dialog, but the event is still passed on to super.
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

        /**
         * The row's isHeader flag decides its type, and that type then picks the inflated layout.
         */
        @Override
        public int getItemViewType(int position) {
            return itemList.get(position).isHeader? TYPE_HEADER: TYPE_ITEM;
        }

        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Replaces only the adapter's reference. The dialog's own itemList field and the computed
         * list height stay unchanged, and the caller must notify the adapter for the list to
         * redraw.
         */
        public void setItemList(ArrayList<ItemData> itemList) {
            this.itemList = itemList;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder)holder;
            itemHolder.tvItem.setText(itemList.get(position).itemText);
            AppManager.getInstance(mContext).setFont(itemHolder.tvItem);
            // The row's key is kept as the TextView's tag, and the click handler reads it back
            // through v.getTag().
            itemHolder.tvItem.setTag(itemList.get(position).key);
            itemHolder.tvItem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Header rows get the same listener but return here, so a header never
                    // dismisses the dialog or reaches the callback.
                    if (itemHolder.getItemViewType() == TYPE_HEADER) return;
                    dismiss();
                    dialogListener.onItemClick(v.getTag());
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both layouts are wrapped in the same ItemViewHolder, so each must contain a TextView
            // with id tv_item.
            return viewType == TYPE_ITEM?
                    new ItemViewHolder(inflater.inflate(R.layout.pay_charge_dialog_list_item, parent, false)):
                    new ItemViewHolder(inflater.inflate(R.layout.pay_charge_dialog_list_item_header, parent, false));
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvItem;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tv_item);
            }
        }

    }

}
