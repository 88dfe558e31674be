/*
 * Adds the single module_me route, for UserUnderDeviceActivity, to the route map passed in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.dallarex.moduleme.view.activity.UserUnderDeviceActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$module_me implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map names shareDevice with integer code 9. The metadata stores the lowercased
    // form of the key as its path.
    atlas.put("/module_me/UserUnderDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, UserUnderDeviceActivity.class, "/module_me/userunderdeviceactivity", "module_me", new HashMap<String, Integer>() {{put("shareDevice", 9); }}, -1, -2147483648));
  }
}
