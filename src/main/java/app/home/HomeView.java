/*
 * View contract the home presenter drives: carousel items, chart data with a daily-or-monthly
 * flag, and the loaded static resources.
 */
package app.home;

import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.xfhb.entity.HomeDataChart;

import common.base.BaseView;
import app.common.rx.StaticResourceHolder;

import java.util.List;

public interface HomeView extends BaseView {
    void showCarousel(List<StaticCommonBean> list);

    void showHomeChart(boolean recent, HomeDataChart homeDataChart);

    void showStaticResources(StaticResourceHolder staticResourceHolder);
}
