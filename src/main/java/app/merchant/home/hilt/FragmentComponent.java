/*
 * Empty interface that only extends BaseView and declares no members.
 */
package app.merchant.home.hilt;

import common.base.BaseView;

public interface FragmentComponent extends BaseView {
}
