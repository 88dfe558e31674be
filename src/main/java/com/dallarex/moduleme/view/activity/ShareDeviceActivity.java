/*
 * Lets the user share one or more devices with another account, identified by area code and user
 * name, plus a relation label. start packs the device list into a nested Bundle, and initData
 * reads it back and seeds the area code from stored login data. The user name can be typed or
 * picked from contacts once READ_CONTACTS is granted, and the area code can come from a selection
 * screen; both come back through onActivityResult, keyed by request code. Tapping OK validates the
 * fields, serialises the device list to JSON and hands everything to ShareDevicePresenter, whose
 * answer arrives in showResult.
 */
package com.dallarex.moduleme.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.RxBaseActivity;
import com.dallarex.modulecommon.control.model.entity.ShareDevice;
import com.dallarex.modulecommon.event.EmptyEventP;
import com.dallarex.modulecommon.router.RouteNavigator;
import com.dallarex.modulecommon.utils.ContactUtils;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.utils.permission.PermissionPageUtils;
import com.dallarex.modulecommon.view.dialog.ShareResultDialog;
import com.dallarex.moduleme.contract.ResultTipContract;
import com.dallarex.moduleme.presenter.ShareDevicePresenter;
import com.dallarex.rxhttp.rx.RxBus;

import java.util.ArrayList;

/**
 * 分享设备
 */

public class ShareDeviceActivity extends RxBaseActivity implements ResultTipContract.ResultTipContractView {
    @BindView(com.dallarex.moduleme.R.id.bar_chart)
    Toolbar toolbar;
    @BindView(com.dallarex.moduleme.R.id.item_end_time)
    TextView tvTitle;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.edit_user_name)
    EditText editUserName;
    @BindView(R.id.edit_user_relation)
    EditText editUserRelation;
    @BindView(R.id.checkbox_pass)
    CheckBox checkboxPass;

    /**
     * Devices to share, read from the launching intent; while it is null the OK button does
     * nothing.
     */
    private ArrayList<ShareDevice> shareDevices;
    /**
     * Area code sent with the share request until the stored login country code or a picked area
     * replaces it.
     */
    private String areaCode = "+86";

    @Override
    protected MvpPresenter createPresenter() {
        // onViewClicked casts presenter back to ShareDevicePresenter, so whatever
        // createSharePresenter returns must be of that type.
        return createSharePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(toolbar, tvTitle, getString(com.dallarex.moduleme.R.string.tv_add_share));
        initListeners();
        initData();
    }

    protected ShareDevicePresenter createSharePresenter() {
        return new ShareDevicePresenter(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.moduleme.R.layout.activity_share_device;
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // start is the expected way to open this screen: without the "bundle" extra,
        // getBundleExtra returns null and the next call fails.
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        shareDevices = bundleExtra.getParcelableArrayList("shareDevices");
        LoginData getData = (LoginData) PreferenceUtils.getObject(activity, "user_msg_new", LoginData.class);
        // When no login data is stored, the "+86" default and the layout's own area text are kept.
        if (getData != null) {
            String countryCode = getData.getUser().getCountryCode();
            // An empty stored country code is ignored, so the default is never replaced by a
            // blank.
            if (!TextUtils.isEmpty(countryCode)) {
                tvAreaCode.setText(countryCode);
                areaCode = countryCode;
            }
        }
    }

    /**
     * The list travels in a Bundle stored under the extra "bundle" with the entry "shareDevices";
     * initData reads both keys, so the two places must change together.
     */
    public static void start(Activity activity, ArrayList<ShareDevice> shareDevices) {
        Intent intent = new Intent(activity, ShareDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("shareDevices", shareDevices);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    private void initListeners() {
        // The checkbox's checked state is never read here; a tap only starts the contact-pick
        // flow.
        checkboxPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactPermission();
            }
        });
    }

    /**
     * 获取读取联系人权限
     */
    private void requestContactPermission() {
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        // Request code 1 is matched in onRequestPermissionsResult, which starts the same pick once
        // the permission is granted; request code 3 is handled in onActivityResult.
        if (!checkPermissions(permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        } else {
            //有权限，直接选择联系人
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 3);
        }
    }

    @OnClick({R.id.ll_select_area, R.id.btn_ok})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The area picker uses request code 2, which onActivityResult handles by reading area_name
        // and area_coding.
        if (id == com.dallarex.moduleme.R.id.ll_select_area) {
            //获取区号
            RouteNavigator.navigateForResult(this, "/module_home/SelectionAreaActivity", 2);
        } else if (id == com.dallarex.moduleme.R.id.btn_ok) {
            if (shareDevices != null) {
                // The device list is serialised before validation and goes to the presenter as its
                // macs argument.
                String macs = JSON.toJSONString(shareDevices);
                if (TextUtils.isEmpty(editUserName.getText().toString())) {
                    showMessage(activity.getString(com.dallarex.moduleme.R.string.toast_user_no_empty));
                    return;
                }
                // An empty relation is filled with the user name and the method returns without
                // sharing, so the user sees the filled field and taps OK again to send.
                if (TextUtils.isEmpty(editUserRelation.getText().toString())) {
                    editUserRelation.setText(editUserName.getText().toString());
                    return;
                } else if (editUserRelation.getText().toString().length() > 30) {
                    showMessage(activity.getString(com.dallarex.moduleme.R.string.toast_name_length));
                    return;
                }
                ((ShareDevicePresenter) presenter).shareDevice(application.getToken(), areaCode, editUserName.getText().toString(), macs, editUserRelation.getText().toString());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) { //联系人选择
            if (resultCode == Activity.RESULT_OK) {
                // Request code 3 comes from the contact pick started by requestContactPermission
                // or by onRequestPermissionsResult.
                Uri uri = data.getData();
                if (uri != null) {
                    String str = ContactUtils.getContact(uri, this);
                    if (!TextUtils.isEmpty(str)) {
                        // The contact text is split on ';'. With at least two parts, the first
                        // fills the user name and the second the relation, so "A;B" gives name A
                        // and relation B. A result with only one part changes nothing.
                        String[] split = str.split(";");
                        if (split.length > 1) {
                            editUserName.setText(split[0]);
                            // Moves the cursor to the end of the inserted name.
                            editUserName.setSelection(split[0].length());
                            editUserRelation.setText(split[1]);
                        }
                    }

                }
            }
        } else if (requestCode == 2) {
            //区号
            if (data != null) {
                // The visible text joins the area name and the code, while only the code is kept
                // in areaCode for the request.
                String userCode = data.getStringExtra("area_name");
                areaCode = data.getStringExtra("area_coding");
                tvAreaCode.setText(userCode + areaCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and is cleared at the first denied entry, so it stays true only when no
        // requested permission was denied.
        boolean readPhoneState = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                readPhoneState = false;
                break;
            }
        }
        if (requestCode == 1) {
            if (!readPhoneState) {
                // On denial, the dialog offers a jump to the app's settings page instead of asking
                // again.
                showPermissionDialog(getString(com.dallarex.moduleme.R.string.tv_permissions_read_contacts));
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 3);
            }
        }
    }

    private void showPermissionDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(com.dallarex.moduleme.R.string.dialog_btn_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = PermissionPageUtils.getSettingIntent(activity);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(com.dallarex.moduleme.R.string.btn_cancel), null);
        builder.show();
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void showResult(boolean success, String message) {
        // Only on success, and only once the result dialog is cancelled, are other screens told
        // via EmptyEventP and this screen closed. On failure the form stays open for another
        // try.
        ShareResultDialog.showResult(activity, success, message).setOnCancelListener(dialog -> {
            if (success) {
                RxBus.getInstance().post(new EmptyEventP());
                finish();
            }
        });
    }
}
