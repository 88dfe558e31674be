/*
 * Screen for creating or editing a smart scene. A header view holds the name, the icon and the
 * effective-time row, and a swipeable list below it shows condition rows and task rows built by
 * buildActionItems. onCreate reads the launch extras to pick the mode and an optional existing
 * SmartSceneBean, builds the list, fills the header, and then subscribes to RxBus, where other
 * screens post new or changed conditions and tasks. Each handled event, swipe delete and drag
 * changes the adapter's item list, which serves as the working copy of the scene; the add and
 * replace methods split that list back into beans, change one bean and rebuild the rows. saveScene
 * walks the list in display order to build a SmartScene, checks it and hands its JSON to
 * TaskSubmitPresenter, whose view callbacks here post a SwitchStateEvent and close the screen.
 */
package com.dallarex.modulesmart.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.event.SwitchStateEvent;
import com.dallarex.modulecommon.utils.LogUtils;
import com.dallarex.modulecommon.utils.MacUtils;
import com.dallarex.modulecommon.utils.load.ImageLoader;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.dialog.ActionSheetDialog;
import com.dallarex.modulecommon.view.dialog.ConfirmDialog;
import com.dallarex.modulecommon.view.dialog.TimePickerDialog;
import com.dallarex.modulesmart.R;
import com.dallarex.modulesmart.contract.SceneSettingContract;
import com.dallarex.modulesmart.holder.EnableRunHolder;
import com.dallarex.modulesmart.holder.ExecuteRunHolder;
import com.dallarex.modulesmart.holder.NotificationEvent;
import com.dallarex.modulesmart.holder.TimeIfHolder;
import com.dallarex.modulesmart.holder.ValueHolder;
import com.dallarex.modulesmart.presenter.TaskSubmitPresenter;
import com.dallarex.modulesmart.model.entity.MultipleItem;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;
import com.dallarex.modulesmart.model.entity.smart.DelayTimeRunBean;
import com.dallarex.modulesmart.model.entity.smart.DeviceIfJsonBean;
import com.dallarex.modulesmart.model.entity.smart.DeviceJsonRunBean;
import com.dallarex.modulesmart.model.entity.smart.EnableSmartRunBean;
import com.dallarex.modulesmart.model.entity.smart.ExecuteSmartRunBean;
import com.dallarex.modulesmart.model.entity.smart.NotificationRunBean;
import com.dallarex.modulesmart.model.entity.smart.SmartScene;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.modulesmart.model.entity.smart.TimeIfJsonBean;
import com.dallarex.modulesmart.view.adapter.MultiItemSceneAdapter;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddOrEditSceneActivity extends RxBaseActivity implements View.OnClickListener, SceneSettingContract.SceneSettingView {
    /**
     * List that shows the inflated header view, the condition rows and the task rows; its swipe
     * menu, drag handling and click listeners are wired in initRecyclerView.
     */
    @BindView(com.dallarex.cloud.R.id.item_view_version)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * Header views looked up in initRecyclerView; they stay null until then, which is why
     * dismissLoading and onActivityResult can only write to them after initIntentData has run.
     */
    private RelativeLayout iconLayout;
    private ImageView sceneIconView;
    private ItemSettingView effectTimeItem;
    private EditText sceneNameEdit;
    /**
     * Working values of the delay dialog: seeded from the tapped task's seconds, overwritten by
     * the picker's time-changed listener, and read by the OK handler to build the new delay.
     */
    private int delayHours;
    private int delayMinutes;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(com.dallarex.cloud.R.id.btn_login)
    Toolbar mToolbar;
    @BindView(com.dallarex.cloud.R.id.iv_add)
    TextView mTvTitle;
    @BindView(com.dallarex.cloud.R.id.activity_login)
    TextView mTvOk;
    /**
     * Visible only when a scene bean came with the launch intent; saveScene reads this visibility
     * to choose method 1 (add) or 2 (edit).
     */
    @BindView(com.dallarex.cloud.R.id.activity_add_device)
    Button mBtnRemoveScene;

    /**
     * Scene being edited, or a fresh bean in add mode; it holds the icon, the repeat mask and the
     * effective start and end times that the header edits, and it is handed whole to the task
     * screens.
     */
    private SmartSceneBean sceneBean;
    /**
     * Condition and task beans of a loaded scene, filled and sorted once in dismissLoading; later
     * edits read and rewrite the adapter's rows, not these lists.
     */
    private List<SmartSceneBean.ActIfBean> ifActions = new ArrayList<>();
    private List<SmartSceneBean.ActThenBean> thenActions = new ArrayList<>();

    private MultiItemSceneAdapter sceneAdapter;
    /**
     * Holds the RxBus subscription so that onDestroy can drop it in one call.
     */
    private CompositeDisposable disposables =new CompositeDisposable();

    /**
     * Condition match type sent as the scene type in mode 2. Value 2 shows the all-satisfy text in
     * the condition header and makes saveScene refuse more than one time condition; any other
     * value shows the one-satisfy text. Defaults to 3 and stays 3 when a loaded scene has type 1.
     */
    private int scType = 3;
    /**
     * Launch flag, or -1 when the extra is missing. Only 2 builds the condition section and saves
     * scType; 1 hides the effective-time row, and every value other than 2 saves as type 1.
     */
    private int sceneMode;

    @Override
    protected MvpPresenter createPresenter() {
        return createSceneAddPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntentData has to come first: it reads the extras, builds the adapter and finds the
        // header views that dismissLoading writes into.
        initIntentData();
        dismissLoading();
        // Every handler rewrites sceneAdapter's data, so the adapter must already exist when the
        // first event arrives.
        subscribeRxBus(); //注册事件监听;
    }

    @Override
    protected void onDestroy() {
        // Clearing the disposables ends the RxBus subscription, so later events no longer reach
        // this screen's adapter.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Separate protected factory used by createPresenter; the casts to TaskSubmitPresenter in
     * showRemoveDialog and saveScene rely on it returning that type.
     */
    protected TaskSubmitPresenter createSceneAddPresenter() {
        return new TaskSubmitPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scene;
    }

    /**
     * Edit mode fills the header and the list from the launch bean. Add mode replaces the null
     * bean with a new one holding default icon, type, repeat and time window.
     */
    private void dismissLoading() {
        if (sceneBean != null) {
            mBtnRemoveScene.setVisibility(View.VISIBLE);
            initToolbar(mToolbar, mTvTitle, getString(R.string.title_edit_smart_scene));
            sceneNameEdit.setText(sceneBean.getScName());
            ImageLoader.loadImage(sceneBean.getScIcon(), sceneIconView);
            // Effective-time text is built as start, the to-string and end; 00:00 to 00:00 reads
            // as all day, and a non-zero repeat mask puts the weekday names in front. Example:
            // repeat 3 with 08:00 and 18:00 gives the first two weekday names, then " |  ", then
            // 08:00, the to-string and 18:00.
            String time = sceneBean.getScStartTime() + getString(R.string.tv_effect_time_to) + sceneBean.getScEndTime();
            if (TextUtils.equals(sceneBean.getScStartTime(), sceneBean.getScEndTime()) && TextUtils.equals(sceneBean.getScStartTime(), "00:00")) {
                time = getString(R.string.tv_all_day);
            }
            if (sceneBean.getScRepeat() != 0) {
                time = formatWeekRepeat(sceneBean.getScRepeat()) + " |  " + time;
            }
            effectTimeItem.setContent(time);

            // A loaded type 1 leaves scType at its default, so scType never becomes 1 from this
            // path.
            if (sceneBean.getScType() != 1) {
                scType = sceneBean.getScType();
            }
            // The bean's lists are copied and sorted by their sort fields, then turned into rows;
            // buildActionItems also replaces each payload with its typed bean.
            ifActions.addAll(sceneBean.getActIfBeanList());
            thenActions.addAll(sceneBean.getActThenBeanList());
            sortActions();
            sceneAdapter.setNewData(buildActionItems(ifActions, thenActions));
            sceneAdapter.notifyDataSetChanged();
        } else {
            mBtnRemoveScene.setVisibility(View.GONE);
            initToolbar(mToolbar, mTvTitle, getString(R.string.title_add_smart_scene));
            sceneBean = new SmartSceneBean();

            ImageLoader.loadImageWithPlaceholder("http://static.scene-icons.example/static/image/scene/v2/noopsyche/android/drawable-xxhdpi/1.png", sceneIconView, R.drawable.ic_smart_scene);
            // The same default icon address is shown and stored, so saveScene's icon check passes
            // even if no icon is picked.
            sceneBean.setScIcon("http://static.scene-icons.example/static/image/scene/v2/noopsyche/android/drawable-xxhdpi/1.png");
            // Mode 1 stores no repeat. Other modes start with mask 127, the low seven bits set, so
            // the weekday names at array positions 0 to 6 are listed.
            if (sceneMode == 1) {
                sceneBean.setScType(1);
                sceneBean.setScRepeat(0);
            } else {
                sceneBean.setScType(3);
                sceneBean.setScRepeat(127);
                if (sceneBean.getScRepeat() != 0) {
                    String time = formatWeekRepeat(sceneBean.getScRepeat()) + " |  " + getString(R.string.tv_all_day);
                    effectTimeItem.setContent(time);
                }
            }
            // 00:00 to 00:00 is the all-day window that the header text and onActivityResult test
            // for.
            sceneBean.setScStartTime("00:00");
            sceneBean.setScEndTime("00:00");
        }
    }


    /**
     * 初始化事件监听
     */
    private void subscribeRxBus() {
        // Receives every object posted on RxBus and dispatches on its class; objects of any other
        // class are ignored. Within each class, a holder field (modify, flag, enabled or replace)
        // chooses between replacing the item at the holder's index and appending a new one.
        Disposable subscribe = RxBus.getInstance().toObservable(Object.class).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (o instanceof TimeIfHolder) {
                            if (((TimeIfHolder) o).getTimeIf().isModify()) {//修改定时条件
                                replaceIfAction(o, 1);
                            } else {//添加定时条件
                                addIfAction(((TimeIfHolder) o).getTimeIf(), 1);
                            }
                        } else if (o instanceof ValueHolder) {//设备条件 or 设备执行
                            // Device payloads carry their own device name, place and device
                            // number, so they go through the Json methods, which copy those fields
                            // onto the bean; the holder's value is the index to replace.
                            if (((ValueHolder) o).getPayload() != null && ((ValueHolder) o).getPayload() instanceof DeviceIfJsonBean) {//设备条件
                                DeviceIfJsonBean payload = (DeviceIfJsonBean) ((ValueHolder) o).getPayload();
                                if (((ValueHolder) o).getFlag()) {
                                    replaceJsonWhereAction(payload, ((ValueHolder) o).getValue());
                                } else {
                                    addJsonWhereAction(payload);
                                }
                            } else if (((ValueHolder) o).getPayload() != null && ((ValueHolder) o).getPayload() instanceof DeviceJsonRunBean) {//设备执行
                                DeviceJsonRunBean payload = (DeviceJsonRunBean) ((ValueHolder) o).getPayload();
                                if (((ValueHolder) o).getFlag()) {
                                    replaceJsonRunAction(payload, ((ValueHolder) o).getValue());
                                } else {
                                    addJsonRunAction(payload);
                                }
                            }
                        } else if (o instanceof ExecuteRunHolder) {//执行场景
                            if (((ExecuteRunHolder) o).getEnabled()) {//修改执行场景
                                replaceThenAction(((ExecuteRunHolder) o).getExecuteBean(), 1, ((ExecuteRunHolder) o).getIndex());
                            } else {//添加执行场景
                                addThenAction(((ExecuteRunHolder) o).getExecuteBean(), 1);
                            }
                        } else if (o instanceof EnableRunHolder) {//启用禁用
                            if (((EnableRunHolder) o).getEnabled()) {//修改启用禁用条件
                                replaceThenAction(((EnableRunHolder) o).getRunBean(), 2, ((EnableRunHolder) o).getIndex());
                            } else {//添加启用禁用条件
                                addThenAction(((EnableRunHolder) o).getRunBean(), 2);
                            }
                        } else if (o instanceof DelayTimeRunBean) {//延时时间
                            // A posted delay bean is always appended; edits to an existing delay
                            // go through showDelayDialog instead.
                            addThenAction(o, 4);
                        } else if (o instanceof NotificationEvent) {//通知
                            if (((NotificationEvent) o).isReplace()) {
                                replaceThenAction(((NotificationEvent) o).getRun(), 3, ((NotificationEvent) o).getIndex());
                            } else {
                                addThenAction(((NotificationEvent) o).getRun(), 3);
                            }
                        }
                    }
                });
        disposables.add(subscribe);
    }


    /**
     * Builds a type 5 task bean from a device run payload and puts it at index among the task
     * rows, counting type 21 rows only. The index must lie within the current task count, or
     * List.set throws.
     */
    private void replaceJsonRunAction(DeviceJsonRunBean payload, int index) {
        SmartSceneBean.ActThenBean actThenBean = new SmartSceneBean.ActThenBean();
        actThenBean.setScthJsonRun(payload);
        actThenBean.setScthType(5);
        actThenBean.setDevName(payload.getDeviceName());
        actThenBean.setPlPlaceName(payload.getPlaceName());
        actThenBean.setDevno(payload.getDevno());
        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        // Splits the adapter's rows back into beans: type 18 rows carry condition beans, type 21
        // rows carry task beans, and header and placeholder rows carry none. The split is redone
        // each time because swipe deletes and drags change only the adapter's list.
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        // Replacing keeps the task in its place, so the sorting number that saveScene derives from
        // row order does not change.
        smartThenBeans.set(index,actThenBean);
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * Same conversion as replaceJsonRunAction, but the new device task goes after the existing
     * ones and so gets the last sorting number on save.
     */
    private void addJsonRunAction(DeviceJsonRunBean payload) {
        SmartSceneBean.ActThenBean actThenBean = new SmartSceneBean.ActThenBean();
        actThenBean.setScthJsonRun(payload);
        actThenBean.setScthType(5);
        actThenBean.setDevName(payload.getDeviceName());
        actThenBean.setPlPlaceName(payload.getPlaceName());
        actThenBean.setDevno(payload.getDevno());
        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        smartThenBeans.add(actThenBean);
        // The rebuild recreates headers and placeholders as well: once the first task exists, the
        // type 22 add placeholder gives way to task rows and the task count in the type 20 header
        // is refreshed.
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * Condition counterpart of replaceJsonRunAction: builds a type 2 condition bean carrying the
     * device name, place and device number.
     */
    private void replaceJsonWhereAction(DeviceIfJsonBean payload, int index) {//替换上个条件
        SmartSceneBean.ActIfBean actIfBean = new SmartSceneBean.ActIfBean();
        actIfBean.setScifJsonWhere(payload);
        actIfBean.setDevName(payload.getDeviceName());
        actIfBean.setPlPlaceName(payload.getPlaceName());
        actIfBean.setScifType(2);
        actIfBean.setDevno(payload.getDevno());

        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        // Index counts condition rows only; onItemClick hands an index of this kind, itemPosition
        // - 1, to the device screen it opens.
        smartOfBeans.set(index, actIfBean);
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * Appends a device condition. In mode 2 the rebuild swaps the type 19 placeholder for
     * condition rows once the first condition exists.
     */
    private void addJsonWhereAction(DeviceIfJsonBean payload) {
        SmartSceneBean.ActIfBean actIfBean = new SmartSceneBean.ActIfBean();
        actIfBean.setScifJsonWhere(payload);
        actIfBean.setDevName(payload.getDeviceName());
        actIfBean.setPlPlaceName(payload.getPlaceName());
        actIfBean.setScifType(2);
        actIfBean.setDevno(payload.getDevno());

        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        smartOfBeans.add(actIfBean);
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * Opens a time picker on an existing delay task. Only the OK action writes back, replacing the
     * task at index with a type 4 bean of type "timing".
     */
    private void showDelayDialog(int time, int index) {
        // Splits seconds into hours and minutes: 5400 gives 1 h (5400 / 3600) and 30 min (1800 /
        // 60). Leftover seconds are dropped, so 5430 is saved back as 5400 if confirmed.
        delayHours = time / 60 / 60;
        delayMinutes = (time % (60 * 60)) / 60;
        // The save action is attached through setNegativeButton, which carries the OK label; the
        // cancel label goes on the positive button with no listener.
        new TimePickerDialog.Builder(activity)
                .setHour(time / 60 / 60)
                .setMinute((time % (60 * 60)) / 60)
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DelayTimeRunBean delayTimeRunBean = new DelayTimeRunBean();
                        // Built from delayHours and delayMinutes, which start at the shown time
                        // and follow the time-changed listener. 1 h 30 min becomes 5400 seconds.
                        delayTimeRunBean.setSecond(delayHours * 60 * 60 + delayMinutes * 60);
                        delayTimeRunBean.setType("timing");
                        replaceThenAction(delayTimeRunBean, 4, index);
                    }
                })
                .setOnTimeChangedListener(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onSelected(int hour, int minute) {
                        delayHours = hour;
                        delayMinutes = minute;
                    }
                })
                .create().show();
    }

    /**
     * Appends a condition holding the raw payload and the given type (1 for the time conditions
     * posted on RxBus). buildActionItems converts the payload to its typed bean during the
     * rebuild.
     */
    private void addIfAction(Object o, int type) {
        SmartSceneBean.ActIfBean actIfBean = new SmartSceneBean.ActIfBean();
        actIfBean.setScifJsonWhere(o);
        actIfBean.setScifType(type);

        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        smartOfBeans.add(actIfBean);
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * Reads payload and index from a TimeIfHolder, so o must be one. The new condition replaces
     * the one at that index among condition rows.
     */
    private void replaceIfAction(Object o, int type) {
        TimeIfJsonBean payload = ((TimeIfHolder) o).getTimeIf();
        int index = ((TimeIfHolder) o).getIndex();
        SmartSceneBean.ActIfBean actIfBean = new SmartSceneBean.ActIfBean();
        actIfBean.setScifJsonWhere(payload);
        actIfBean.setScifType(type);

        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        smartOfBeans.set(index, actIfBean);
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * Appends a task of the given type. The RxBus handlers pass 1 to run a scene, 2 to enable or
     * disable, 3 for a notification and 4 for a delay. The payload must fit that number, because
     * buildActionItems parses the payload by it.
     */
    private void addThenAction(Object o, int type) {
        SmartSceneBean.ActThenBean actThenBean = new SmartSceneBean.ActThenBean();
        actThenBean.setScthJsonRun(o);
        actThenBean.setScthType(type);
        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        smartThenBeans.add(actThenBean);
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * Like addThenAction, but sets the new task at index among the task rows; both the RxBus
     * handlers and the delay dialog use it.
     */
    private void replaceThenAction(Object o, int type, int index) {
        SmartSceneBean.ActThenBean actThenBean = new SmartSceneBean.ActThenBean();
        actThenBean.setScthJsonRun(o);
        actThenBean.setScthType(type);
        List<MultipleItem> data = sceneAdapter.getData();
        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
        List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
        for (MultipleItem item : data) {//执行条件:分类添加
            if (item.getItemType() == 18) {
                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
            } else if (item.getItemType() == 21) {
                smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
            }
        }
        smartThenBeans.set(index, actThenBean);
        sceneAdapter.setNewData(buildActionItems(smartOfBeans, smartThenBeans));
    }

    /**
     * 将 actions 按照 sort 从小到大排序
     */
    private void sortActions() {
        // Ascending by sort field. This happens only when a scene is loaded; afterwards, the
        // on-screen row order decides the sorting numbers that saveScene sends.
        Collections.sort(ifActions, new Comparator() {
            public int compare(Object o1, Object o2) {
                SmartSceneBean.ActIfBean if1 = (SmartSceneBean.ActIfBean) o1;
                SmartSceneBean.ActIfBean if2 = (SmartSceneBean.ActIfBean) o2;
                return if1.getScifSorting() - if2.getScifSorting();
            }
        });
        Collections.sort(thenActions, new Comparator() {
            public int compare(Object o1, Object o2) {
                SmartSceneBean.ActThenBean then1 = (SmartSceneBean.ActThenBean) o1;
                SmartSceneBean.ActThenBean then2 = (SmartSceneBean.ActThenBean) o2;
                return then1.getScthSorting() - then2.getScthSorting();
            }
        });
    }

    /**
     * Builds the rows. In mode 2 it adds a type 17 header, then one type 18 row per condition or a
     * type 19 add placeholder. In every mode it then adds a type 20 header with the task count,
     * then one type 21 row per task or a type 22 placeholder. Mode 2 with one condition and two
     * tasks gives 17, 18, 20, 21, 21.
     */
    private List<MultipleItem> buildActionItems(List<SmartSceneBean.ActIfBean> ifActions, List<SmartSceneBean.ActThenBean> thenActions) {
        ArrayList<MultipleItem> items = new ArrayList<>();
        //添加条件条目
        if (sceneMode == 2) {//flag 为 2 时才有条件
            String title = getString(R.string.item_one_satisfy);
            String content;
            // Header text follows scType: 2 shows the all-satisfy string, and any other value
            // shows the one-satisfy string used as the dialog's first choice.
            if (2 == scType) {
                content = getString(R.string.item_all_satisfy);
            } else {
                content = title;
            }
            items.add(new MultipleItem(17, content, ""));
            if (ifActions.size() == 0) {//创建一个没有条件
                items.add(new MultipleItem(19, getString(R.string.tv_add_trig_condition), ""));
            } else {//添加条件列表
                for (SmartSceneBean.ActIfBean ifAction : ifActions) {
                    if (ifAction.getScifType() == 1) {//时间条件
                        // The payload may come in loosely typed from a loaded scene; a fastjson
                        // round trip turns it into a TimeIfJsonBean. Storing it back lets
                        // saveScene's instanceof checks and onItemClick's casts find the typed
                        // bean.
                        TimeIfJsonBean timeAction = JSON.parseObject(JSON.toJSONString(ifAction.getScifJsonWhere()), TimeIfJsonBean.class);
                        String time;
                        // A non-zero repeat puts weekday names before the time; mask 1 gives the
                        // first weekday name, then " |   " and the time.
                        if (timeAction.getRepeat() != 0) {
                            time = formatWeekRepeat(timeAction.getRepeat()) + " |   " + timeAction.getTime();
                        } else {
                            time = timeAction.getTime();
                        }
                        ifAction.setScifJsonWhere(timeAction);
                        MultipleItem item = new MultipleItem(18, getString(R.string.tv_time), time);
                        item.setObject(ifAction);
                        items.add(item);
                    } else if (ifAction.getScifType() == 2) {//设备条件
                        DeviceIfJsonBean deviceAction = JSON.parseObject(JSON.toJSONString(ifAction.getScifJsonWhere()), DeviceIfJsonBean.class);
                        // An empty place name falls back to the default-scene string, written onto
                        // the bean itself, so it also shows on later rebuilds.
                        if (TextUtils.isEmpty(ifAction.getPlPlaceName())) {
                            ifAction.setPlPlaceName(getString(R.string.tv_default_scene));
                        }
                        MultipleItem item;
                        // A null device name marks a device that no longer exists: the row shows
                        // the removed-device text, and onItemClick does not open the editor for
                        // it.
                        if (ifAction.getDevName() == null) {
                            item = new MultipleItem(18, getString(R.string.tv_device_removed), deviceAction.getPpName());
                        } else {
                            item = new MultipleItem(18, ifAction.getDevName(), deviceAction.getPpName(), ifAction.getPlPlaceName());
                        }
                        ifAction.setScifJsonWhere(deviceAction);
                        item.setObject(ifAction);
                        items.add(item);
                    }
                }
            }
        }
        //添加执行条目
        String title = String.format(getString(R.string.item_task_qty), thenActions.size());
        items.add(new MultipleItem(20, title, ""));
        if (thenActions.size() == 0) {
            items.add(new MultipleItem(22, getString(R.string.tv_add_exec_action), ""));
        } else {//添加执行列表
            // Only task types 1 to 5 get a row; a task of any other type is left out of the
            // adapter and so also out of what saveScene sends.
            for (SmartSceneBean.ActThenBean thenAction : thenActions) {
                if (thenAction.getScthType() == 1) {//执行场景
                    // Each task payload is re-parsed into the class that its type number names and
                    // stored back, as the condition payloads are.
                    ExecuteSmartRunBean smartRun = JSON.parseObject(JSON.toJSONString(thenAction.getScthJsonRun()), ExecuteSmartRunBean.class);
                    MultipleItem item = new MultipleItem(21, smartRun.getScName(), "");
                    thenAction.setScthJsonRun(smartRun);
                    item.setObject(thenAction);
                    items.add(item);
                } else if (thenAction.getScthType() == 2) {//启用禁用
                    EnableSmartRunBean enableRun = JSON.parseObject(JSON.toJSONString(thenAction.getScthJsonRun()), EnableSmartRunBean.class);
                    // The row's second text is the enable or the disable label, chosen by the
                    // payload's flag.
                    String state = enableRun.isEnable() ? getString(R.string.dialog_btn_enable) : getString(R.string.dialog_btn_disable);
                    MultipleItem item = new MultipleItem(21, enableRun.getScName(), state);
                    thenAction.setScthJsonRun(enableRun);
                    item.setObject(thenAction);
                    items.add(item);
                } else if (thenAction.getScthType() == 4) {//延时时间
                    DelayTimeRunBean delayTimeRunBean = JSON.parseObject(JSON.toJSONString(thenAction.getScthJsonRun()), DelayTimeRunBean.class);
                    String state = MacUtils.formatTime(delayTimeRunBean.getSecond());
                    MultipleItem item = new MultipleItem(21, getString(R.string.tv_delay_time), state);
                    thenAction.setScthJsonRun(delayTimeRunBean);
                    item.setObject(thenAction);
                    items.add(item);
                } else if (thenAction.getScthType() == 3) {//通知
                    NotificationRunBean notificationRunBean = JSON.parseObject(JSON.toJSONString(thenAction.getScthJsonRun()), NotificationRunBean.class);
                    MultipleItem item = new MultipleItem(21, getString(R.string.tv_message_to_phone), notificationRunBean.getContent());
                    thenAction.setScthJsonRun(notificationRunBean);
                    item.setObject(thenAction);
                    items.add(item);
                } else if (thenAction.getScthType() == 5) {//执行设备
                    // As with device conditions, an empty place name falls back to the
                    // default-scene string on the bean.
                    if (TextUtils.isEmpty(thenAction.getPlPlaceName())) {
                        thenAction.setPlPlaceName(getString(R.string.tv_default_scene));
                    }
                    DeviceJsonRunBean deviceRunBean = JSON.parseObject(JSON.toJSONString(thenAction.getScthJsonRun()), DeviceJsonRunBean.class);
                    MultipleItem item;
                    if (thenAction.getDevName() == null) {
                        item = new MultipleItem(21, getString(R.string.tv_device_removed), deviceRunBean.getPpName());
                    } else {
                        item = new MultipleItem(21, thenAction.getDevName(), deviceRunBean.getPpName(), thenAction.getPlPlaceName());
                    }
                    thenAction.setScthJsonRun(deviceRunBean);
                    item.setObject(thenAction);
                    items.add(item);
                }

            }
        }
        return items;
    }

    /**
     * Reads the mode flag (default -1) and the optional bean; a null bean means add mode later in
     * dismissLoading. The list is set up here, before any bean data is loaded, so its first rows
     * come from the still-empty action lists.
     */
    private void initIntentData() {
        sceneMode = getIntent().getIntExtra("flag", -1);
        sceneBean = (SmartSceneBean) getIntent().getSerializableExtra("smartSceneBean");
        mTvOk.setText(getString(R.string.tv_finish));
        initRecyclerView();
    }

    /**
     * Gives each row the library builds a menu for the same two right-side buttons: "more" at menu
     * position 0 and delete at position 1, each x160 wide and as tall as the row.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.x160);

            // MATCH_PARENT 自适应高度，保持和Item一样高

            SwipeMenuItem moreItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorGrayTxt))
                    .setText(R.string.tv_menu_more)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite)); // 文字颜色。
            swipeRightMenu.addMenuItem(moreItem); // 添加菜单到右侧。
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.colorRed))
                    .setText(getString(R.string.tv_delete))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(width)
                    .setTextSize(16)
                    .setTextColor(getResources().getColor(R.color.colorWhite)); // 文字颜色。
            swipeRightMenu.addMenuItem(deleteItem); // 添加菜单到右侧。
        }
    };

    /**
     * The menu is closed before acting. Position 0 turns on the adapter's edit mode and long-press
     * dragging, and nothing here turns them off again. Position 1 removes the row only if it is a
     * condition (18) or a task (21), so headers and placeholders stay; the removal does not
     * rebuild the rows.
     */
    SwipeMenuItemClickListener swipeItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();
            if (menuBridge.getPosition() == 0) {
                sceneAdapter.setEditMode(true);
                mRecyclerView.setLongPressDragEnabled(true);
            } else {
                MultipleItem swiped = sceneAdapter.getItem(position);
                if (swiped != null && (swiped.getItemType() == 18 || swiped.getItemType() == 21)) {
                    sceneAdapter.remove(position);
                }
            }
        }
    };

    OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            boolean isItemMove;
            // A drag is allowed only between rows of the same view type, so conditions and tasks
            // can each be reordered but never mixed. Headers and placeholders have their own
            // types.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                isItemMove = false;
            } else {
                //当Item被拖拽的时候
                int fromPosition = srcHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - mRecyclerView.getHeaderItemCount();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(sceneAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(sceneAdapter.getData(), i, i - 1);
                    }
                }
                sceneAdapter.notifyItemMoved(fromPosition, toPosition);
                isItemMove = true;
            }
            return isItemMove;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }// 拖拽侧滑完成;
    };

    private void initRecyclerView() {
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        // Inflated with no parent and added as the list's header view, which is why the click
        // positions below are shifted by one.
        View headerView = getLayoutInflater().inflate(R.layout.view_add_scene_header, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Built from the still-empty fields, so the list starts as 17, 19, 20, 22 in mode 2, or
        // 20, 22 otherwise, until dismissLoading loads a scene.
        sceneAdapter = new MultiItemSceneAdapter(buildActionItems(ifActions, thenActions));

        iconLayout = (RelativeLayout) headerView.findViewById(R.id.rl_scene_icon);
        sceneIconView = (ImageView) headerView.findViewById(R.id.iv_scene_icon);
        effectTimeItem = (ItemSettingView) headerView.findViewById(R.id.item_view_effect_time);
        sceneNameEdit = (EditText) headerView.findViewById(R.id.et_scene_name);
        // The effective-time row is hidden in mode 1; in add mode dismissLoading also gives such
        // scenes repeat 0.
        if (sceneMode == 1) {//普通场景隐藏生效时间
            headerView.findViewById(R.id.item_view_effect_time).setVisibility(View.GONE);
        }
        effectTimeItem.setOnClickListener(this);
        iconLayout.setOnClickListener(this);

        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setAdapter(sceneAdapter);
        mRecyclerView.setOnItemMoveListener(itemMoveListener);

        sceneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_add) {
                    Log.e("ffl", "添加---" + position);
                    // Positions here count the header view as 0. In mode 1 the rows begin with the
                    // task header, so position 1 is its add button.
                    if (sceneMode == 1 && position == 1) {//执行
                        AddTaskListActivity.start(AddOrEditSceneActivity.this, sceneBean);
                    } else if (sceneMode == 2) {
                        // Only the number of condition rows is needed here, to find where the task
                        // header sits.
                        List<MultipleItem> data = sceneAdapter.getData();
                        List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
                        for (MultipleItem item : data) {//执行条件:分类添加
                            if (item.getItemType() == 18) {
                                smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
                            }
                        }
                        // Position 1 is the condition header's add button. If conditions already
                        // exist the user first chooses how they combine; otherwise the bean's type
                        // is set to 3 and the condition list opens directly.
                        if (position == 1) {//条件
                            if (sceneAdapter.hasContentItem()) {//选择条件类型
                                showRepeatDialog();
                            } else {//已无条件,直接选择类型
                                sceneBean.setScType(3);
                                startActivity(new Intent(AddOrEditSceneActivity.this, AddConditionListActivity.class));
                            }
                        } else {
                            // Task header position: with no condition it follows the 17 and 19
                            // rows, at 3; with n conditions it sits at n + 2, so two conditions
                            // put it at 4.
                            int positionFlag = smartOfBeans.size() == 0 ? 3 : smartOfBeans.size() + 2;
                            if (position == positionFlag) {// 执行位置
                                AddTaskListActivity.start(AddOrEditSceneActivity.this, sceneBean);
                            }
                        }
                    }
                } else if (view.getId() == R.id.img_remove) {//移除条目
                    // The header view is subtracted to get the adapter index. Like the swipe
                    // delete, this removal does not rebuild the rows.
                    sceneAdapter.remove(position - 1);//去掉头部布局位置影响
                }
            }
        });

        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//头布局占一个
                // The split into beans is taken fresh on each click, so indexes match the current
                // rows after any drag or removal.
                List<MultipleItem> data = sceneAdapter.getData();
                List<SmartSceneBean.ActIfBean> smartOfBeans = new ArrayList<>();
                List<SmartSceneBean.ActThenBean> smartThenBeans = new ArrayList<>();
                for (MultipleItem item : data) {//执行条件:分类添加
                    if (item.getItemType() == 18) {
                        smartOfBeans.add((SmartSceneBean.ActIfBean) item.getObject());
                    } else if (item.getItemType() == 21) {
                        smartThenBeans.add((SmartSceneBean.ActThenBean) item.getObject());
                    }
                }
                Log.e("ffl", "条目点击----------" + position + "--if--" + smartOfBeans.size() + "--then--" + smartThenBeans.size());
                Log.e("ffl", "onItemClick: 条目数：" + sceneAdapter.getItemCount() + "--adapter内：" + sceneAdapter.getData().size());
                for (int i = 0; i < sceneAdapter.getData().size(); i++) {
                    MultipleItem multipleItem = sceneAdapter.getData().get(i);
                    Log.e("AddOrEditSceneActivity", "onItemClick: content：" + multipleItem.getContent() + "  type:" + multipleItem.getItemType() + "  title:" + multipleItem.getTitle());
                }
                // Subtracting the header view gives the adapter index that getItemViewType and the
                // row-type checks below use.
                int itemPosition = position - 1; //去掉头部占的一行

                // Dispatches on row type: 19 and 22 are the add placeholders, 18 is a condition
                // and 21 is a task.
                int viewType = sceneAdapter.getItemViewType(itemPosition);
                if (viewType == 19) {//添加一个条件
                    startActivity(new Intent(AddOrEditSceneActivity.this, AddConditionListActivity.class));
                } else if (viewType == 18) {//条件点击
                    LogUtils.log("AddOrEditSceneActivity", "执行条件被点击------" + itemPosition + "    " + sceneBean.toString());
                    // The type 17 row at index 0 is why the condition index is itemPosition - 1.
                    // Example: with two conditions, a tap on the second gives position 3,
                    // itemPosition 2 and condition index 1.
                    int scifType = smartOfBeans.get(itemPosition - 1).getScifType();//已经排除了header占一个位置;
                    if (1 == scifType) {//时间条件
                        LogUtils.log("AddOrEditSceneActivity", "onItemClick: 定时");
                        // The cast holds because buildActionItems stored a typed TimeIfJsonBean on
                        // each time-condition row.
                        TimeIfJsonBean timeIfAction = (TimeIfJsonBean) smartOfBeans.get(itemPosition - 1).getScifJsonWhere();
                        TimeConditionActivity.start(activity, timeIfAction, itemPosition - 1);
                    } else if (2 == scifType) {//设备条件
                        LogUtils.log("AddOrEditSceneActivity", "onItemClick: 设备");
                        DeviceIfJsonBean ifJsonBean = (DeviceIfJsonBean) smartOfBeans.get(itemPosition - 1).getScifJsonWhere();
                        // The device name is copied onto the payload for the editor screen;
                        // saveScene clears it again before sending.
                        ifJsonBean.setDeviceName(smartOfBeans.get(itemPosition - 1).getDevName());
                        if (smartOfBeans.get(itemPosition - 1).getDevName() != null) {//设备未被删除
                            ExecutableEventActivity.start(activity, ifJsonBean, 1, itemPosition - 1);
                        }
                    }
                } else if (viewType == 22) {//添加执行条件
                    AddTaskListActivity.start(AddOrEditSceneActivity.this, sceneBean);
                } else if (viewType == 21) {//执行内容点击
                    LogUtils.log("AddOrEditSceneActivity", "任务内容被点击------" + itemPosition + "    " + sceneBean.toString());
                    // The task index depends on the rows above. Mode 1 has only the task header
                    // (itemPosition - 1). Mode 2 with no condition has 17, 19 and 20 (itemPosition
                    // - 3). With n conditions it has 17, n rows and 20 (itemPosition - n - 2), so
                    // with 2 conditions itemPosition 5 gives task 1.
                    int taskIndex = itemPosition;
                    if (sceneMode == 1) {//普通模式执行直接开始
                        taskIndex = itemPosition - 1;
                    } else {
                        if (smartOfBeans.size() == 0) {// 执行是从第三条开始;
                            taskIndex = itemPosition - 3;
                        } else {
                            int fixSize = smartOfBeans.size();
                            taskIndex = itemPosition - fixSize - 2;
                        }
                    }
                    LogUtils.log("AddOrEditSceneActivity", "onItemClick: taskIndex: " + taskIndex);
                    // taskIndex counts type 21 rows only, the same way the replace methods count
                    // the index they receive back.
                    int scthType = smartThenBeans.get(taskIndex).getScthType();
                    if (3 == scthType) {//修改通知场景
                        LogUtils.log("AddOrEditSceneActivity", "onItemClick: 1通知");
                        NotificationRunBean notificationRunBean = (NotificationRunBean) smartThenBeans.get(taskIndex).getScthJsonRun();
                        EditNotificationActivity.start(activity, notificationRunBean.getContent(), taskIndex);
                    } else if (4 == scthType) {//修改延时时间
                        LogUtils.log("AddOrEditSceneActivity", "onItemClick: 1延时");
                        DelayTimeRunBean delayTimeRunBean = (DelayTimeRunBean) smartThenBeans.get(taskIndex).getScthJsonRun();
                        showDelayDialog(delayTimeRunBean.getSecond(), taskIndex);
                    } else if (5 == scthType) {//设备控制
                        LogUtils.log("AddOrEditSceneActivity", "onItemClick: 1设备");
                        DeviceJsonRunBean deviceJsonRunBean = (DeviceJsonRunBean) smartThenBeans.get(taskIndex).getScthJsonRun();
                        deviceJsonRunBean.setDeviceName(smartThenBeans.get(taskIndex).getDevName());
                        if (smartThenBeans.get(taskIndex).getDevName() != null) {
                            ExecutableEventActivity.start(activity, deviceJsonRunBean, 2, taskIndex);
                        }
                    } else if (1 == scthType) {//执行其他场景
                        LogUtils.log("AddOrEditSceneActivity", "onItemClick: 1执行某条场景");
                        // The scene-run and enable screens get the whole scene bean plus the task
                        // index, not the task payload.
                        ExecutableSmartSceneActivity.startWithSceneAt(activity, sceneBean, taskIndex);
                    } else if (2 == scthType) {//启用禁用
                        LogUtils.log("AddOrEditSceneActivity", "onItemClick: 1启用。禁用");
                        EnabledAndDisableSceneActivity.startWithPosition(activity, sceneBean, taskIndex);
                    }
                }
            }
        });
    }


    /**
     * Lets the user choose how conditions combine: the first item sets scType 3 and the second
     * sets 2. Each relabels the type 17 row at adapter index 0 in place and then opens the
     * condition list. The dialog is dismissed by touching outside it, not by the back key.
     */
    private void showRepeatDialog() {
        new ActionSheetDialog(this)
                .build()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addItem(getString(R.string.item_one_satisfy), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int item) {
                                scType = 3;
                                MultipleItem multipleItem = sceneAdapter.getItem(0);
                                if (multipleItem != null && multipleItem.getItemType() == 17) {
                                    multipleItem.setTitle(getString(R.string.tv_only_one_condition));
                                    sceneAdapter.notifyItemChanged(0);
                                }
                                startActivity(new Intent(activity, AddConditionListActivity.class));
                            }
                        })
                .addItem(getString(R.string.item_all_satisfy), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int item) {
                                scType = 2;
                                MultipleItem multipleItem = sceneAdapter.getItem(0);
                                if (multipleItem != null && multipleItem.getItemType() == 17) {
                                    multipleItem.setTitle(getString(R.string.tv_all_condition));
                                    sceneAdapter.notifyItemChanged(0);
                                }
                                startActivity(new Intent(activity, AddConditionListActivity.class));
                            }
                        }).show();
    }

    /**
     * Launcher: flag is read back as sceneMode, and a null bean opens the add flow.
     */
    public static void start(Context context, int flag, SmartSceneBean sceneBean) {
        context.startActivity(new Intent(context, AddOrEditSceneActivity.class)
                .putExtra("flag", flag)
                .putExtra("smartSceneBean", sceneBean));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Effective-time result: the repeat mask arrives as a byte (0 when absent) and start
            // and end as strings; the header text is then rebuilt with the same rules as in
            // dismissLoading.
            if (requestCode == 1) {//有效时间设置返回
                byte repeat = data.getByteExtra("repeat", (byte) 0);
                sceneBean.setScRepeat(repeat);
                String startTime = data.getStringExtra("startTime");
                String endTime = data.getStringExtra("endTime");
                sceneBean.setScStartTime(startTime);
                sceneBean.setScEndTime(endTime);
                String time = sceneBean.getScStartTime() + getString(R.string.tv_effect_time_to) + sceneBean.getScEndTime();
                if (TextUtils.equals(sceneBean.getScStartTime(), sceneBean.getScEndTime()) && TextUtils.equals(sceneBean.getScStartTime(), "00:00")) {
                    time = getString(R.string.tv_all_day);
                }
                if (sceneBean.getScRepeat() != 0) {
                    time = formatWeekRepeat(sceneBean.getScRepeat()) + " |  " + time;
                }
                effectTimeItem.setContent(time);
            } else if (requestCode == 17) {//选择情景图标
                // Icon result: the chosen icon's value becomes the bean's icon, which saveScene
                // requires to be non-empty. A null icon bean leaves the current icon.
                Bundle bundle = data.getBundleExtra("bundle");
                SmartSceneIcon.IconBean iconBean = bundle.getParcelable("iconBean");
                if (iconBean != null) {
                    sceneBean.setScIcon(iconBean.getValue());
                    ImageLoader.loadImage(iconBean.getValue(), sceneIconView);
                }
            }
        }
    }

    //格式化智能场景时间生效星期
    private String formatWeekRepeat(int repeat) {
        // Reads the mask from bit 0 upward, one bit per entry of the weekday array, and appends
        // each name whose bit is set, followed by a space. Mask 5 (binary 101) gives the first and
        // third names.
        StringBuilder builder = new StringBuilder();
        String[] weeks = getResources().getStringArray(R.array.tv_week);
        for (String week : weeks) {
            if ((repeat & 1) == 1) {
                builder.append(week).append(" ");
            }
            repeat = (byte) (repeat >> 1);
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        // Handles the two header views that initRecyclerView registered with this listener: the
        // icon layout and the effective-time row.
        if (v == iconLayout) {//选择图标
            SmartSceneIconActivity.start(this);
        } else if (v == effectTimeItem) {//有效时间
            EffectTimeActivity.start(this, sceneBean);
        }
    }

    @OnClick({2131755359, 2131755203})
    public void onViewClicked(View view) {
        // Routes the finish text and the remove-scene button by view id.
        if (view.getId() == R.id.tv_ok) {//完成保存
            saveScene();
        } else if (view.getId() == R.id.btn_remove_scene) {//移除场景
            showRemoveDialog();
        }
    }

    @Override
    public void showLoading() {
        // Presenter callback: posts a SwitchStateEvent that is true in mode 2 and closes the
        // screen; hideLoading does exactly the same.
        RxBus.getInstance().post(new SwitchStateEvent(sceneMode == 2));
        finish();
    }

    @Override
    public void hideLoading() {
        RxBus.getInstance().post(new SwitchStateEvent(sceneMode == 2));
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Passes the presenter's message to the base class's showLoading(String), the same call
        // saveScene uses for its failed checks.
        showLoading(message);
    }

    private void showRemoveDialog() {
        // Asks before deleting; only the listener on the OK label calls the presenter, with the
        // token and the scene id from sceneBean.
        new ConfirmDialog.Builder(activity)
                .setContent(getString(R.string.dialog_title_remove_scene))
                .setPositiveButton(getString(R.string.btn_cancel), null)
                .setNegativeButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TaskSubmitPresenter) presenter).deleteTask(application.getToken(), sceneBean.getScId());
                    }
                })
                .create().show();
    }

    private void saveScene() {
        // The checks run in this order: a non-blank name and a non-empty icon, then, after the
        // lists are built, at least one condition (for types other than 1), at least one task, and
        // at most one time condition for type 2.
        if (TextUtils.isEmpty(sceneNameEdit.getText().toString().trim())) {
            showLoading(getString(R.string.dialog_title_input_name));
        } else if (TextUtils.isEmpty(sceneBean.getScIcon())) {
            showLoading(getString(R.string.toast_select_icon));
        } else {
            SmartScene smartScene = new SmartScene();
            // In mode 2 the scene type is scType; in any other mode it is 1.
            if (sceneMode == 2) {
                smartScene.setType(scType);
            } else {
                smartScene.setType(1);
            }
            // The remove button is visible only for a loaded scene, so method is 1 when adding and
            // 2 when editing.
            int method = mBtnRemoveScene.getVisibility() == View.GONE ? 1 : 2;
            List<SmartScene.IfWhereBean> ifWhereBeans = null;
            // Only types 2 and 3 carry conditions and a valid-time window. For other types
            // ifWhereBeans stays null, condition rows are skipped below, and the final check reads
            // getIfWhere only when the type is not 1.
            if (smartScene.getType() == 3 || smartScene.getType() == 2) {
                ifWhereBeans = new ArrayList<>();
                smartScene.setIfWhere(ifWhereBeans);

                SmartScene.ValidTimeBean validTimeBean = new SmartScene.ValidTimeBean();
                validTimeBean.setRepeat(sceneBean.getScRepeat());
                validTimeBean.setStartTime(sceneBean.getScStartTime());
                validTimeBean.setEndTime(sceneBean.getScEndTime());

                smartScene.setValidTime(validTimeBean);
            }
            List<SmartScene.ThenWhereBean> thenWhereBeans = new ArrayList<>();
            smartScene.setThenWhere(thenWhereBeans);

            //统计定时条件数量
            int timeCount = 0;
            // Walks the rows in display order, so each sorting number is the 1-based position
            // among conditions or among tasks after any drags. Rows with no object (headers and
            // placeholders) are skipped.
            List<MultipleItem> multipleItems = sceneAdapter.getData();
            for (MultipleItem multipleItem : multipleItems) {//保存条目
                Object object = multipleItem.getObject();
                if (object == null) {
                    continue;
                }
                // The payload's class decides the type that is sent, which relies on
                // buildActionItems having stored typed beans on the rows.
                if (object instanceof SmartSceneBean.ActIfBean) {
                    Object actJsonWhere = ((SmartSceneBean.ActIfBean) object).getScifJsonWhere();
                    // Time conditions are counted for the type 2 check below.
                    if (actJsonWhere instanceof TimeIfJsonBean && ifWhereBeans != null) {
                        timeCount++;
                        TimeIfJsonBean jsonBean = (TimeIfJsonBean) actJsonWhere;
                        SmartScene.IfWhereBean ifWhereBean = new SmartScene.IfWhereBean();
                        ifWhereBean.setType(1);
                        ifWhereBean.setSorting(ifWhereBeans.size() + 1);
                        ifWhereBean.setWhere(jsonBean);
                        ifWhereBeans.add(ifWhereBean);
                    } else if (actJsonWhere instanceof DeviceIfJsonBean && ifWhereBeans != null) {
                        DeviceIfJsonBean jsonBean = (DeviceIfJsonBean) actJsonWhere;
                        SmartScene.IfWhereBean ifWhereBean = new SmartScene.IfWhereBean();
                        ifWhereBean.setType(2);
                        ifWhereBean.setSorting(ifWhereBeans.size() + 1);
                        ifWhereBean.setDevId(jsonBean.getDeviceID());
                        // Display-only fields are cleared before sending. These are the same
                        // objects the rows hold, so the rows lose them too.
                        jsonBean.setPpName(null);
                        jsonBean.setDeviceName(null);
                        jsonBean.setPlaceName(null);
                        ifWhereBean.setWhere(jsonBean);
                        ifWhereBeans.add(ifWhereBean);
                    }
                } else if (object instanceof SmartSceneBean.ActThenBean) {
                    Object actJsonRun = ((SmartSceneBean.ActThenBean) object).getScthJsonRun();
                    if (actJsonRun instanceof ExecuteSmartRunBean) {
                        ExecuteSmartRunBean jsonBean = (ExecuteSmartRunBean) actJsonRun;
                        SmartScene.ThenWhereBean thenWhereBean = new SmartScene.ThenWhereBean();
                        thenWhereBean.setType(1);
                        thenWhereBean.setSorting(thenWhereBeans.size() + 1);
                        thenWhereBean.setRun(jsonBean);
                        thenWhereBeans.add(thenWhereBean);
                    } else if (actJsonRun instanceof EnableSmartRunBean) {
                        EnableSmartRunBean jsonBean = (EnableSmartRunBean) actJsonRun;
                        SmartScene.ThenWhereBean thenWhereBean = new SmartScene.ThenWhereBean();
                        thenWhereBean.setType(2);
                        thenWhereBean.setSorting(thenWhereBeans.size() + 1);
                        thenWhereBean.setRun(jsonBean);
                        thenWhereBeans.add(thenWhereBean);
                    } else if (actJsonRun instanceof DelayTimeRunBean) {
                        DelayTimeRunBean jsonBean = (DelayTimeRunBean) actJsonRun;
                        SmartScene.ThenWhereBean thenWhereBean = new SmartScene.ThenWhereBean();
                        thenWhereBean.setType(4);
                        thenWhereBean.setSorting(thenWhereBeans.size() + 1);
                        thenWhereBean.setRun(jsonBean);
                        thenWhereBeans.add(thenWhereBean);
                    } else if (actJsonRun instanceof NotificationRunBean) {
                        NotificationRunBean jsonBean = (NotificationRunBean) actJsonRun;
                        SmartScene.ThenWhereBean thenWhereBean = new SmartScene.ThenWhereBean();
                        thenWhereBean.setType(3);
                        thenWhereBean.setSorting(thenWhereBeans.size() + 1);
                        thenWhereBean.setRun(jsonBean);
                        thenWhereBeans.add(thenWhereBean);
                    } else if (actJsonRun instanceof DeviceJsonRunBean) {
                        DeviceJsonRunBean jsonBean = (DeviceJsonRunBean) actJsonRun;
                        SmartScene.ThenWhereBean thenWhereBean = new SmartScene.ThenWhereBean();
                        thenWhereBean.setType(5);
                        thenWhereBean.setSorting(thenWhereBeans.size() + 1);
                        // Device tasks send their device id next to the run payload, as device
                        // conditions do above.
                        thenWhereBean.setDevId(jsonBean.getDeviceID());
                        jsonBean.setPpName(null);
                        jsonBean.setDeviceName(null);
                        jsonBean.setPlaceName(null);
                        thenWhereBean.setRun(jsonBean);
                        thenWhereBeans.add(thenWhereBean);
                    }
                }
            }

            // Example: a type 2 scene with two time conditions and one task passes the first two
            // checks and stops at the third.
            if (smartScene.getType() != 1 && smartScene.getIfWhere().size() == 0) {
                //没有添加条件
                showLoading(getString(R.string.toast_add_condition));
            } else if (smartScene.getThenWhere().size() == 0) {
                //没有执行任务
                showLoading(getString(R.string.toast_add_tasks));
            } else if (timeCount > 1 && smartScene.getType() == 2) {
                //多个定时任务
                showLoading(getString(R.string.toast_no_set_multi_timing));
            } else {
                // The icon and the trimmed name are set only after every check passes.
                smartScene.setIcon(sceneBean.getScIcon());
                smartScene.setName(sceneNameEdit.getText().toString().trim());

                // The whole scene is sent as one JSON string; method chooses add or edit, and the
                // scene id comes from sceneBean.
                String s = JSON.toJSONString(smartScene);
                LogUtils.log("AddOrEditSceneActivity", "提交场景数据：" + s);
                //修改或者新增
                ((TaskSubmitPresenter) presenter).submitTask(application.getToken(), method, sceneBean.getScId(), s);
            }
        }
    }
}
