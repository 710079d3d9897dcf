/*
 * Load callback that copies the online-service link, which is the resValue of the holder's service
 * entry, into a shared Ref, or stores null when that entry is missing.
 */
package app.common.rx;

import com.galbevo.commonbusiness.entity.StaticCommonBean;

import kotlin.jvm.internal.Ref;

/**
 * 读取在线客服链接并写入引用
 */
public final class StaticResourceCallback implements StaticResourceLoader.ResourceCallback {
    final /* synthetic */ Ref.ObjectRef ref;

    @Override
    public final void onLoaded(StaticResourceHolder holder) {
        Ref.ObjectRef target = this.ref;
        StaticCommonBean orgServiceDesc = holder.getOrgServiceDesc();
        target.element = orgServiceDesc != null ? orgServiceDesc.getResValue() : null;
    }

    StaticResourceCallback(Ref.ObjectRef ref) {
        this.ref = ref;
    }
}
