/*
 * Plain RecyclerView adapter for switch rows: each row shows a name, an on or off image and, while
 * the model's delay deadline lies in the future, a live countdown ending in a delay-open or
 * delay-close label. Each holder owns at most one running CountDownTimer, and the adapter also
 * records every started timer in a SparseArray keyed by the holder's countdown TextView hash code
 * so all can be cancelled when the adapter leaves its RecyclerView. Timers are cancelled when a
 * row detaches and rebuilt when it reattaches by binding again, which recomputes the time left
 * from the absolute deadline. Clicks reach an item listener or a child listener with the row's
 * layout position.
 */
package com.dallarex.modulecommon.control.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.model.entity.SwitchModel;
import com.dallarex.modulecommon.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关列表适配器
 */
public class SwitchListAdapter extends RecyclerView.Adapter {

    /**
     * Item listener gets row taps on the name's text area; child listener gets the switch image,
     * delay and timer layouts and the name's right drawable. Either may be null, in which case
     * those taps are ignored.
     */
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    /**
     * Returned as is by getItems, so callers changing it must call the notify methods themselves.
     */
    private List<SwitchModel> switchList = new ArrayList<>();
    /**
     * Keyed by the hash code of each holder's delay TextView; each bind removes its key before
     * adding, so one holder keeps at most one entry.
     */
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();
    private String delayOpenText;
    private String delayCloseText;

    /**
     * Both labels are resolved once and appended after the formatted time left.
     */
    public SwitchListAdapter(Context context) {
        delayOpenText = context.getString(R.string.tv_delay_open);
        delayCloseText = context.getString(R.string.tv_delay_close);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener childClickListener) {
        itemChildClickListener = childClickListener;
    }

    public SwitchModel getItem(@IntRange(from = 0) int position) {
        // Out-of-range positions such as -1 or size() return null instead of throwing.
        return position >= 0 && position < switchList.size() ? switchList.get(position) : null;
    }

    public List<SwitchModel> getItems() {
        return switchList;
    }

    public void addItem(SwitchModel switchModel) {
        switchList.add(switchModel);
        // The new item is last, so with three items before the add, position 3 is notified.
        notifyItemInserted(switchList.size() - 1);
    }

    public void clearItems() {
        switchList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public SwitchViewHolder createSwitchViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false);
        return new SwitchViewHolder(itemView);
    }

    public void bindSwitchViewHolder(@NonNull final SwitchViewHolder holder, int position) {
        final SwitchModel switchModel = switchList.get(position);
        holder.switchName.setText(switchModel.getSwitchName());
        if (switchModel.isSwitchState()) {
            holder.switchImage.setImageResource(R.drawable.ic_switch_on);
        } else {
            holder.switchImage.setImageResource(R.drawable.ic_switch_off);
        }

        // A recycled holder may still run the previous row's timer; cancelling it stops stale text
        // from being written into this row.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        // 开关倒计时的时长
        final long millis = switchModel.getDelayTime() - System.currentTimeMillis();
        // Drops the entry for this holder before a new timer may be stored, so the map only holds
        // the latest timer per holder.
        countDownTimers.remove(holder.delayTimeText.hashCode());
        // With a deadline 65,000 ms after now the countdown runs 65 s, ticking each second; a past
        // deadline or a zero delay time gives millis <= 0 and hides the text.
        if (millis > 0) {
            holder.delayTimeText.setVisibility(View.VISIBLE);
            holder.countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops partial seconds, so 64,700 ms shows as 64 seconds.
                    String formatLongToTimeStr = MacUtils.formatTime(millisUntilFinished / 1000);
                    // A true delay state means the switch will turn on at the deadline, so the
                    // open label is used.
                    String delayTimeText = switchModel.isDelayTimeState() ?
                            formatLongToTimeStr + delayOpenText :
                            formatLongToTimeStr + delayCloseText;
                    holder.delayTimeText.setText(delayTimeText);
                }

                @Override
                public void onFinish() {
                    // INVISIBLE rather than GONE keeps the row's height steady when the countdown
                    // ends.
                    holder.delayTimeText.setVisibility(View.INVISIBLE);
                }
            }.start();
            countDownTimers.put(holder.delayTimeText.hashCode(), holder.countDownTimer);
        } else {
            holder.delayTimeText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Caches the row's views and routes its clicks back to the adapter's two listeners.
     */
    public class SwitchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView switchImage;
        TextView switchName;
        TextView delayTimeText;
        TextView timerSaveEnergyText;
        LinearLayout timerLayout;
        LinearLayout delayLayout;
        /**
         * Timer now driving delayTimeText, or null before the first countdown; bind and detach
         * cancel it.
         */
        CountDownTimer countDownTimer;


        public SwitchViewHolder(View itemView) {
            super(itemView);
            switchImage = (ImageView) itemView.findViewById(R.id.image_switch);
            switchName = (TextView) itemView.findViewById(R.id.tv_switch_name);
            delayTimeText = (TextView) itemView.findViewById(R.id.tv_delay_time);
            timerSaveEnergyText = (TextView) itemView.findViewById(R.id.tv_timer_save_energy);
            timerLayout = (LinearLayout) itemView.findViewById(R.id.ll_timer);
            delayLayout = (LinearLayout) itemView.findViewById(R.id.ll_delay);

            switchImage.setOnClickListener(this);
            delayLayout.setOnClickListener(this);
            timerLayout.setOnClickListener(this);
            // Being clickable makes the TextView take the whole gesture, so ACTION_UP reaches the
            // touch listener below.
            switchName.setClickable(true);
            switchName.setSelected(true);
            setupTouchListener(itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        private void setupTouchListener(final View rowView) {
            switchName.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // index of the right compound drawable
                    final int tr = 2;

                    // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                    // right-hand drawable.
                    Drawable drawableRight = switchName.getCompoundDrawables()[tr];

                    // Only a finger lift is handled, and only when a right drawable exists; other
                    // events pass through untouched.
                    if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
                        // A touch right of width minus right padding minus drawable width hits the
                        // drawable: width 300, padding 10 and a 24-pixel icon send x > 266 to the
                        // child listener.
                        if (event.getX() > switchName.getWidth()
                                - switchName.getPaddingRight()
                                - drawableRight.getIntrinsicWidth()) {

                            if (itemChildClickListener != null) {
                                itemChildClickListener.onChildClick(switchName, getLayoutPosition());
                            }
                        } else {
                            if (itemClickListener != null) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(rowView, getLayoutPosition());
                                }
                            }
                        }
                    }
                    // Returning false keeps the TextView's own touch handling running.
                    return false;
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before any listener is called.
            if (MacUtils.isFastClick()) {
                return;
            }
            // The row view itself goes to the item listener; the switch image and the two layouts
            // go to the child listener.
            if (view == itemView) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, getLayoutPosition());
                }
            } else {
                if (itemChildClickListener != null) {
                    itemChildClickListener.onChildClick(view, getLayoutPosition());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return switchList != null && !switchList.isEmpty() ? switchList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSwitchViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createSwitchViewHolder, so the cast always holds.
        bindSwitchViewHolder(((SwitchViewHolder) holder), position);
    }

    /**
     * Stops the row's countdown when it leaves the screen. onViewAttachedToWindow binds the row
     * again, which recomputes the time left from the deadline, so nothing is lost.
     */
    public void detachViewHolder(@NonNull SwitchViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachViewHolder((SwitchViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The position is NO_POSITION while the row is being removed or awaiting layout, and
        // binding is skipped then.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Binding again restarts the countdown that detach cancelled, using the time left now.
            bindSwitchViewHolder((SwitchViewHolder) holder, position);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancels every stored timer so none keeps ticking against views the RecyclerView has
        // released.
        int size = countDownTimers.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownTimers.valueAt(i);
            countDownTimer.cancel();
        }
        countDownTimers.clear();
    }


    /**
     * 点击接口回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the clicked child: the switch image, delay layout, timer layout or the name's
     * TextView.
     */
    public interface OnItemChildClickListener {
        void onChildClick(View view, int position);
    }
}
