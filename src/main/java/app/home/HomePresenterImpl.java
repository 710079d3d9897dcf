/*
 * Presenter for the home screen that fetches data over the network and hands results to a
 * HomeView. Static resources follow a version check: checkStaticVersion reads the server's
 * resource version into currentVersion, downloadStaticResources fetches and stores that version
 * when it differs from the saved one, and applyStaticResources loads the resources and passes them
 * to the view either way. The two chart loads fetch month or day statistics and call showHomeChart
 * with a flag saying which. Unsuccessful responses are ignored, leaving the view unchanged.
 */
package app.home;

import android.text.TextUtils;

import com.galbevo.commonbusiness.entity.ConfigVersionBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xfhb.entity.HomeDataChart;

import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.common.util.PreferenceUtils;
import app.api.client.ApiServiceHolder;
import app.router.ApiClient;
import app.common.rx.StaticResourceLoader;
import app.common.rx.RequestUtilsKt;
import app.common.rx.StaticResourceHolder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class HomePresenterImpl implements HomePresenter {
    /**
     * Last resource version reported by the server; starts empty and is what
     * downloadStaticResources saves once a download result arrives.
     */
    public String currentVersion;
    public HomeView view;

    public HomePresenterImpl(HomeView homeView) {
        this.view = homeView;
        this.currentVersion = "";
    }

    public final String getCurrentVersion() {
        return this.currentVersion;
    }

    public final void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public final HomeView getView() {
        return this.view;
    }

    /**
     * Asks for the server's config versions, then either downloads static resources or applies the
     * stored ones.
     */
    @Override
    public void checkStaticVersion() {
        Observable<ResponseInfo<List<ConfigVersionBean>>> observable = ApiClient.getService().getConfigVersions(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(observable, this.view, new ResponseObserver<ResponseInfo<List<ConfigVersionBean>>>() {
            @Override
            public void onNext(ResponseInfo<List<ConfigVersionBean>> responseInfo) {
                if (responseInfo.isSuccessResult()) {
                    // The saved value is the version stored after the last completed download;
                    // comparing it with currentVersion decides whether to download.
                    String savedVersion = PreferenceUtils.getString("APP_STATIC_VERSION");
                    Iterable<ConfigVersionBean> versions = responseInfo.getData();
                    Collection<Unit> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(versions, 10));
                    // Only entries typed RESOURCE_VERSION update currentVersion, and a later one
                    // overwrites an earlier one; with no such entry currentVersion keeps its
                    // previous value, empty on first use.
                    for (ConfigVersionBean bean : versions) {
                        if ("RESOURCE_VERSION".equals(bean.getResType())) {
                            HomePresenterImpl.this.setCurrentVersion(bean.getResVersion());
                        }
                        results.add(Unit.INSTANCE);
                    }
                    // Any mismatch, for example saved 3 and reported 4, triggers a download; equal
                    // versions go straight to applying the stored resources.
                    if (!TextUtils.equals(savedVersion, HomePresenterImpl.this.getCurrentVersion())) {
                        HomePresenterImpl.this.downloadStaticResources();
                    } else {
                        HomePresenterImpl.this.applyStaticResources();
                    }
                }
            }
        });
    }

    /**
     * The response is mapped through StaticResourceLoader.resourceMapper; the version is saved
     * only when a mapped result arrives, so a failed download leaves the old version saved and the
     * next check downloads again.
     */
    public final void downloadStaticResources() {
        Observable<StaticResourceHolder> map = ApiClient.getService().getStaticResources(RequestBodyHelper.commonParams()).map(StaticResourceLoader.resourceMapper);
        RequestUtilsKt.subscribeWithConfig(map, this.view, new ResponseObserver<StaticResourceHolder>() {
            @Override
            public void onNext(StaticResourceHolder holder) {
                PreferenceUtils.putString("APP_STATIC_VERSION", HomePresenterImpl.this.getCurrentVersion());
                HomePresenterImpl.this.applyStaticResources();
            }
        });
    }

    /**
     * The carousel is shown only when present, but showStaticResources is called even when
     * getResources returns null.
     */
    public final void applyStaticResources() {
        // The view is updated when the loader calls onLoaded, not when this method returns.
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.ResourceCallback() {
            @Override
            public final void onLoaded(StaticResourceHolder parser) {
                StaticResources resources = parser.getResources();
                if (resources != null) {
                    List<StaticCommonBean> homePageCarouselList = resources.getHomePageCarouselList();
                    if (homePageCarouselList != null) {
                        HomePresenterImpl.this.getView().showCarousel(homePageCarouselList);
                    }
                    resources.getHomeToMakeMoneyList();
                }
                HomeView homeView = HomePresenterImpl.this.getView();
                homeView.showStaticResources(parser);
            }
        });
    }

    /**
     * Fetches month statistics and shows them with the recent flag false.
     */
    @Override
    public void loadHomeChart() {
        Observable<ResponseInfo<HomeDataChart>> observable = ApiServiceHolder.getService().fetchMonthStatistics(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(observable, this.view, new ResponseObserver<ResponseInfo<HomeDataChart>>() {
            @Override
            public void onNext(ResponseInfo<HomeDataChart> responseInfo) {
                if (responseInfo.isSuccessResult()) {
                    HomeView view = HomePresenterImpl.this.getView();
                    HomeDataChart data = responseInfo.getData();
                    view.showHomeChart(false, data);
                }
            }
        });
    }

    /**
     * Fetches day statistics and shows them with the recent flag true.
     */
    @Override
    public void loadRecentChart() {
        Observable<ResponseInfo<HomeDataChart>> observable = ApiServiceHolder.getService().fetchDayStatistics(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(observable, this.view, new ResponseObserver<ResponseInfo<HomeDataChart>>() {
            @Override
            public void onNext(ResponseInfo<HomeDataChart> responseInfo) {
                if (responseInfo.isSuccessResult()) {
                    HomeView view = HomePresenterImpl.this.getView();
                    HomeDataChart data = responseInfo.getData();
                    view.showHomeChart(true, data);
                }
            }
        });
    }
}
