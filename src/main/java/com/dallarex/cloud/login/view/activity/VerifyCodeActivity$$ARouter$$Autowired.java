/*
 * When ARouter.inject is called on a VerifyCodeActivity, fills its actionType from the "type"
 * intent extra, using 0 when the extra is absent. The field is package-private so this class in
 * the same package can write it.
 */
package com.dallarex.cloud.login.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VerifyCodeActivity substitute = (VerifyCodeActivity)target;

        substitute.actionType = substitute.getIntent().getIntExtra("type", 0);
    }
}
