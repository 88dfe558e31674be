/*
 * Fills the activity's shareDevice field from the launching intent's top-level "shareDevice"
 * parcelable extra when ARouter injects into it. A device passed nested inside another Bundle is
 * not found here, so the field stays null.
 */
package com.dallarex.moduleme.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.modulecommon.control.model.entity.ShareDevice;

public class UserUnderDeviceActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UserUnderDeviceActivity substitute = (UserUnderDeviceActivity) target;
        substitute.shareDevice = substitute.getIntent().getParcelableExtra("shareDevice");
    }
}
