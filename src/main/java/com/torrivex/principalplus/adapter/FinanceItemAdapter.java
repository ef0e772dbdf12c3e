/*
 * Renders finance rows in a RecyclerView in one of three modes fixed at construction: remaining
 * balances, payments, or upcoming payments. The chosen constructor fills only the list for its
 * mode. The type field then routes view creation, binding, counting and ids to that list. In
 * remaining mode, each row binds a nested adapter of this same class in next-payment mode over the
 * row's own upcoming items, and passes on the cashless flag and the pay-button listener. Pay
 * buttons carry their model item as a tag, so one shared click listener can tell which item was
 * tapped.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.databinding.ListItemNextDueBinding;
import com.torrivex.principalplus.databinding.ListItemPaymentItemBinding;
import com.torrivex.principalplus.databinding.ListItemRemainingItemBinding;
import com.torrivex.principalplus.models.NextPaymentItem;
import com.torrivex.principalplus.models.PaymentItem;
import com.torrivex.principalplus.models.RemainingItem;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class FinanceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode values for the type field. They pick the list and layout, not RecyclerView view types:
     * getItemViewType is not overridden, and the viewType argument is ignored.
     */
    public static final int TYPE_REMAINING_ITEMS = 0;
    public static final int TYPE_PAYMENT_ITEMS = 1;
    public static final int TYPE_NEXT_PAYMENT_ITEMS = 2;

    private Context context;
    /**
     * Mode of this adapter, one of the TYPE_ constants; any value other than 0 or 1 is handled as
     * next-payment mode.
     */
    private int type;
    private List<RemainingItem> remainingItems;
    private List<PaymentItem> paymentItems;
    private List<NextPaymentItem> nextPaymentItems;
    private View.OnClickListener payButtonClickListener;
    /**
     * Whether pay buttons are shown. It is read at bind time and handed to nested adapters, and
     * stays true for the first two constructors.
     */
    private boolean cashless = true;
    private SharedPreferencesManager spm;

    /**
     * Remaining-balance constructor. Only remainingItems is set, so paymentItems and
     * nextPaymentItems stay null, and type must be TYPE_REMAINING_ITEMS for counting and binding
     * to use this list.
     */
    public FinanceItemAdapter(int type, Context context, List<RemainingItem> remainingItemList, View.OnClickListener listener) {
        this.remainingItems = remainingItemList;
        this.payButtonClickListener = listener;
        this.context = context;
        this.type = type;
        this.spm = SharedPreferencesManager.getInstance(context);
    }

    /**
     * Payment constructor. Its argument order differs from the first constructor because both list
     * parameters erase to List, so the overloads can only be told apart by position. Only
     * paymentItems is set.
     */
    public FinanceItemAdapter(Context context, List<PaymentItem> paymentItemList, int type, View.OnClickListener listener) {
        this.paymentItems = paymentItemList;
        this.payButtonClickListener = listener;
        this.context = context;
        this.type = type;
        this.spm = SharedPreferencesManager.getInstance(context);
    }

    public FinanceItemAdapter(boolean cashless, Context context, int type, List<NextPaymentItem> nextPaymentItemList, View.OnClickListener listener) {
        // A null list becomes an empty one, so a remaining item with no upcoming payments gets a
        // nested list with a count of 0.
        this.nextPaymentItems = (nextPaymentItemList == null) ? new ArrayList<>() : nextPaymentItemList;
        this.payButtonClickListener = listener;
        this.context = context;
        this.type = type;
        this.cashless = cashless;
        this.spm = SharedPreferencesManager.getInstance(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.type == TYPE_REMAINING_ITEMS) {
            ListItemRemainingItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_item_remaining_item, parent, false);
            View v = binding.getRoot();
            return new RemainingItemViewHolder(v, binding);
        }else if (this.type == TYPE_PAYMENT_ITEMS) {
            ListItemPaymentItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_item_payment_item, parent, false);
            View v = binding.getRoot();
            return new PaymentItemViewHolder(v, binding);
        }else {
            ListItemNextDueBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.list_item_next_due, parent, false);
            View v = binding.getRoot();
            return new NextPaymentItemViewHolder(v, binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The formatter is built on every bind, with space grouping and exactly two decimals:
        // 1234.5 becomes "1 234.50". The decimal separator comes from the default locale. With a
        // space as the grouping separator, any comma left is that decimal separator, so
        // replace(',', '.') turns "1 234,50" into "1 234.50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');

        final DecimalFormat numberFormat = new DecimalFormat("###,##0.00", symbols);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setDecimalSeparatorAlwaysShown(true);

        if (this.type == TYPE_REMAINING_ITEMS) {
            RemainingItem remainingItem = remainingItems.get(position);
            RemainingItemViewHolder viewHolder = ((RemainingItemViewHolder) holder);
            viewHolder.binding.setRemainingItem(remainingItem);
            final String amount = numberFormat.format(Double.valueOf(remainingItem.getAmount()))
                    .replace(',', '.');

            // A fresh nested adapter is made on each bind, so a recycled row always shows the
            // upcoming items of the remaining item it is now bound to.
            final FinanceItemAdapter itemAdapter = new FinanceItemAdapter(cashless, context, TYPE_NEXT_PAYMENT_ITEMS, remainingItem.getNextPaymentItems(), this.payButtonClickListener);

            // The nested count is given to the layout binding separately, with 0 when the item has
            // no upcoming list.
            viewHolder.binding.setNextPaymentItemSize((remainingItem.getNextPaymentItems() != null) ? remainingItem.getNextPaymentItems().size() : 0);
            viewHolder.list.setAdapter(itemAdapter);
            viewHolder.binding.setAmount(amount);
            viewHolder.view.setTag(remainingItem);
        }else if (this.type == TYPE_PAYMENT_ITEMS) {
            PaymentItem paymentItem = paymentItems.get(position);
            PaymentItemViewHolder viewHolder = ((PaymentItemViewHolder) holder);
            viewHolder.binding.setPaymentItem(paymentItem);
            // Stays empty when the payment has no amount.
            String amount = "";

            if (paymentItem.getAmount() != null) {
                // Every character other than digits and dots is stripped before parsing, which
                // also drops a minus sign. The sign is therefore restored from the raw string:
                // "-1234.5" parses as 1234.5, formats to "1 234.50" and becomes "-1 234.50".
                amount = numberFormat.format(Double.valueOf(paymentItem.getAmount().replaceAll("[^\\d.]", "")))
                        .replace(',', '.');

                if (paymentItem.getAmount().startsWith("-")) {
                    amount = String.format("-%s", amount);
                }
            }

            viewHolder.binding.setAmount(amount);

            // Status 0, 1 and 2 map to pay (blue), waiting (orange) and paid (green); any other
            // value leaves the button's text and background as they were.
            switch (paymentItem.getStatus()) {
                case 0:
                    viewHolder.paymentButton.setText(R.string.pay);
                    viewHolder.paymentButton.setBackground(context.getResources().getDrawable(R.drawable.background_blue_button));
                    break;
                case 1:
                    viewHolder.paymentButton.setText(R.string.waiting);
                    viewHolder.paymentButton.setBackground(context.getResources().getDrawable(R.drawable.background_orange_button));
                    break;
                case 2:
                    viewHolder.paymentButton.setText(R.string.paid);
                    viewHolder.paymentButton.setBackground(context.getResources().getDrawable(R.drawable.background_green_button));
                    break;
            }

            // The shared click listener reads this tag to know which payment was tapped.
            viewHolder.paymentButton.setTag(paymentItem);

            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift with the cashless setting.
            viewHolder.paymentButton.setVisibility(cashless ? View.VISIBLE : View.INVISIBLE);
        }else {
            NextPaymentItem nextPaymentItem = nextPaymentItems.get(position);
            NextPaymentItemViewHolder viewHolder = ((NextPaymentItemViewHolder) holder);
            viewHolder.binding.setPaymentItem(nextPaymentItem);

            // Same strip, format and sign restoration as for payment rows, e.g. "-50" shows as
            // "-50.00".
            final String nextPaymentAmount = numberFormat.format(Double.valueOf(nextPaymentItem.getAmount().replaceAll("[^\\d.]", "")))
                    .replace(',', '.');

            String amount = nextPaymentItem.getAmount();

            if (amount.startsWith("-"))
                amount = String.format("-%s", nextPaymentAmount);
            else amount = nextPaymentAmount;

            viewHolder.binding.setAmount(amount);

            // Same status-to-button mapping as payment rows.
            switch (nextPaymentItem.getStatus()) {
                case 0:
                    viewHolder.paymentButton.setText(R.string.pay);
                    viewHolder.paymentButton.setBackground(context.getResources().getDrawable(R.drawable.background_blue_button));
                    break;
                case 1:
                    viewHolder.paymentButton.setText(R.string.waiting);
                    viewHolder.paymentButton.setBackground(context.getResources().getDrawable(R.drawable.background_orange_button));
                    break;
                case 2:
                    viewHolder.paymentButton.setText(R.string.paid);
                    viewHolder.paymentButton.setBackground(context.getResources().getDrawable(R.drawable.background_green_button));
                    break;
            }

            // Lets the shared listener identify the upcoming payment behind this button.
            viewHolder.paymentButton.setTag(nextPaymentItem);

            // When cashless is false the button is hidden but keeps its space in the row.
            if (!cashless)
                viewHolder.paymentButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list for the current mode; the other two lists may be null and are not
        // touched.
        if (this.type == TYPE_REMAINING_ITEMS)
            return remainingItems.size();
        else if (this.type == TYPE_PAYMENT_ITEMS)
            return paymentItems.size();
        else return nextPaymentItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Maps a position to the model id from the active list; RecyclerView uses these ids only
        // when stable ids are enabled.
        if (this.type == TYPE_REMAINING_ITEMS)
            return remainingItems.get(position).getId();
        else if (this.type == TYPE_PAYMENT_ITEMS)
            return paymentItems.get(position).getId();
        else return nextPaymentItems.get(position).getId();
    }

    public List<RemainingItem> getRemainingItems() {
        return remainingItems;
    }

    public List<PaymentItem> getPaymentItems() {
        return paymentItems;
    }

    public List<NextPaymentItem> getNextPaymentItems() {
        return nextPaymentItems;
    }

    /**
     * Row for one remaining balance, holding a nested list of that balance's upcoming payments.
     */
    class RemainingItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        ListItemRemainingItemBinding binding;
        RecyclerView list;

        RemainingItemViewHolder(View view, ListItemRemainingItemBinding binding) {
            super(view);
            this.view = view;
            list = view.findViewById(R.id.next_payments_list);
            this.binding = binding;
            // Nested scrolling is off so gestures scroll the outer list. The inner list keeps a
            // fixed size regardless of its content, caches up to 20 off-screen rows and uses a
            // high-quality drawing cache.
            list.setNestedScrollingEnabled(false);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setHasFixedSize(true);
            list.setItemViewCacheSize(20);
            list.setDrawingCacheEnabled(true);
            list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }
    }

    class NextPaymentItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        ListItemNextDueBinding binding;
        Button paymentButton;

        NextPaymentItemViewHolder(View view, ListItemNextDueBinding binding) {
            super(view);
            this.view = view;
            this.binding = binding;
            paymentButton = view.findViewById(R.id.pay_button);

            // The listener is attached once, when the holder is created; the tag set at bind time
            // tells it which item the button belongs to.
            if (payButtonClickListener != null)
                paymentButton.setOnClickListener(payButtonClickListener);
        }
    }

    class PaymentItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        ListItemPaymentItemBinding binding;
        Button paymentButton;

        PaymentItemViewHolder(View view, ListItemPaymentItemBinding binding) {
            super(view);
            this.view = view;
            this.binding = binding;
            paymentButton = view.findViewById(R.id.pay_button);

            if (payButtonClickListener != null)
                paymentButton.setOnClickListener(payButtonClickListener);
        }
    }

    /**
     * DiffUtil callback for next-payment lists. Both item identity and content equality are
     * decided by equals, so the result rests on how NextPaymentItem defines it.
     */
    public static class NextPaymentItemCallback extends DiffUtil.Callback {
        private List<NextPaymentItem> oldList;
        private List<NextPaymentItem> newList;

        public NextPaymentItemCallback(List<NextPaymentItem> oldPaymentItemList, List<NextPaymentItem> newPaymentItemList) {
            this.oldList = oldPaymentItemList;
            this.newList = newPaymentItemList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return newList.get(newItemPosition).equals(oldList.get(oldItemPosition));
        }
    }

    /**
     * Replaces the remaining list and redraws every row, which also builds a new nested adapter
     * for each row as it rebinds.
     */
    public void swapDataRemaining(List<RemainingItem> paymentItems) {
        this.remainingItems = paymentItems;

        notifyDataSetChanged();
    }

    /**
     * Replaces the payment list and redraws every row.
     */
    public void swapDataPayments(List<PaymentItem> paymentItems) {
        this.paymentItems = paymentItems;

        notifyDataSetChanged();
    }

    /**
     * Affects only rows bound after the call, since no notify is issued here; nested adapters
     * already built keep the value they were given.
     */
    public void setCashless(boolean bool) {
        this.cashless = bool;
    }
}
