/*
 * Marker interface that extends BaseView and adds no members.
 */
package app.home;

import common.base.BaseView;

public interface FragmentComponent extends BaseView {
}
