/*
 * Kotlin zero-argument function object that builds a new ServiceRewardStageAdapter on each invoke;
 * RewardConfigPopup hands its singleton to LazyKt.lazy to create the adapter.
 */
package app.auth.popup;

import app.auth.adapter.ServiceRewardStageAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterFactory extends Lambda<ServiceRewardStageAdapter> implements Function0<ServiceRewardStageAdapter> {
   public static final AdapterFactory INSTANCE = new AdapterFactory();

   @Override
   public final ServiceRewardStageAdapter invoke() {
      return new ServiceRewardStageAdapter();
   }

   public AdapterFactory() {
      super(0);
   }
}
