/*
 * Empty final class: it declares no fields, methods or behavior.
 */
package merchant.profit.inject;

public final class ProfitRefreshModeSwitchMap {
}
