/*
 * Registers the four activity routes of the module_home group into the route map passed in, keyed
 * by path. Each entry pairs an activity class with its path, group name, an optional parameter map
 * and two fixed integers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.dallarex.cloud.login.view.activity.LoginActivity;
import com.dallarex.cloud.login.view.activity.SelectionAreaActivity;
import com.dallarex.cloud.login.view.activity.VerifyCodeActivity;
import com.dallarex.cloud.main.view.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$module_home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case, while the path stored inside the metadata is lowercased.
    // Only MainActivity (action) and VerifyCodeActivity (type) declare a parameter with an integer
    // code; the other two pass null.
    atlas.put("/module_home/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/module_home/loginactivity", "module_home", null, -1, -2147483648));
    atlas.put("/module_home/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/module_home/mainactivity", "module_home", new HashMap<String, Integer>() {{put("action", 8); }}, -1, -2147483648));
    atlas.put("/module_home/SelectionAreaActivity", RouteMeta.build(RouteType.ACTIVITY, SelectionAreaActivity.class, "/module_home/selectionareaactivity", "module_home", null, -1, -2147483648));
    atlas.put("/module_home/VerifyCodeActivity", RouteMeta.build(RouteType.ACTIVITY, VerifyCodeActivity.class, "/module_home/verifycodeactivity", "module_home", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
  }
}
