/*
 * Loads the country list from a local cloud server through CountryPresenter under a Chinese locale
 * and records what the presenter shows through its View2 callbacks. Before loading, the server
 * address is set both in the Retrofit helper and in the saved server_url preference; the server is
 * stopped in finally.
 */
package com.dallarex.cloud.pinyin;

import static org.junit.Assert.assertEquals;

import com.dallarex.cloud.login.contract.CountryContract;
import com.dallarex.cloud.login.model.entity.AreaBean;
import com.dallarex.cloud.login.presenter.CountryPresenter;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.stub.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The country list in Chinese is sorted by the pinyin of each name and filtered by a pinyin prefix. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PinyinSortTest {
    /**
     * Each entry is the sort letter followed by the name; a message from showMessage is added as
     * well, so a load error shows up in the failed assertion.
     */
    private final List<String> shown = new ArrayList<>();

    @Test
    public void countriesSortByPinyinAndFilterByPinyinPrefix() throws Exception {
        CloudServer server = new CloudServer(0);
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            RetrofitHelper.getInstance(app).changeBaseUrl(app, server.url());
            PreferenceUtils.putValue(app, "server_url", server.url());
            CountryPresenter presenter = new CountryPresenter(app, new CountryContract.View2() {
                @Override
                public void showCountries(List<AreaBean> countries) {
                    shown.clear();
                    for (AreaBean c : countries) shown.add(c.getSortLetters() + c.getCountry());
                }

                @Override
                public void showMessage(String message) {
                    shown.add(message);
                }
            });
            presenter.loadCountries();
            // Polls up to 250 × 20 ms, about 5 s, idling the main looper so the result posted
            // there is delivered.
            for (int i = 0; i < 250 && shown.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // Letters come from pinyin: 日本 reads Riben, hence R, and 香港 Xianggang, hence X.
            assertEquals("[A澳大利亚, D德国, M美国, R日本, T台湾, X香港, Y英国, Z中国]", shown.toString());
            // "zh" matches only the start of Zhongguo.
            presenter.filterCountries("zh");
            assertEquals("[Z中国]", shown.toString());
        } finally {
            server.stop();
        }
    }
}
