/*
 * When ARouter injects MainActivity, this copies the launching intent's "action" string extra into
 * intentAction. The extra is null when it is absent, and the SerializationService is also fetched
 * into a field.
 */
package com.dallarex.cloud.main.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
 
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
 
    MainActivity substitute = (MainActivity)target;
    substitute.intentAction = substitute.getIntent().getStringExtra("action");
  }
}
