/*
 * Declares a server address picker. The presenter loads the address list, selects one, or logs in
 * against one with token, key and country code. The view shows the list, the chosen address, an
 * empty state or loading.
 */
package com.dallarex.moduleme.contract;

import com.dallarex.modulecommon.base.MvpPresenter;
import com.dallarex.modulecommon.base.MvpView;
import com.dallarex.modulecommon.entity.ServerAddress;

import java.util.List;

public interface ServerAddressContract {
    interface ServerAddressContractView extends MvpView {
        void showServerAddressList(List<ServerAddress> addresses);

        void showLoading();

        void hideLoading();

        void showServerAddress(ServerAddress address);

        void showEmptyView();
    }

    interface ServerAddressContractPresenter extends MvpPresenter<ServerAddressContractView> {
        void loadData();

        void login(ServerAddress address, String token, String androidKey, String countryCode);

        void selectServer(ServerAddress address);
    }
}
