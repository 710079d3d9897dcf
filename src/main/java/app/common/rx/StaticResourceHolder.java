/*
 * Keeps the latest static-resource payload in one process-wide instance and splits it into named
 * entries by resource key. StaticResourceLoader stores each payload through updateStaticResources
 * on the instance returned by getSynchronizedInstance. Readers such as StaticResourceCallback take
 * single entries through the getters. The entries are plain public fields, so each one reflects
 * the most recent update that contained its key.
 */
package app.common.rx;

import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.commonbusiness.entity.StaticResources;

import app.common.util.PreferenceUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 存储静态资源
 */
public final class StaticResourceHolder {

    /**
     * Static accessor that creates, replaces or clears the shared instance.
     */
    public static final InstanceAccessor companion = new InstanceAccessor(null);
    /**
     * Null until it is first requested through the accessor or set directly; clearInstance sets it
     * back to null, so the next request builds an empty holder.
     */
    public static StaticResourceHolder instance;
    /**
     * The whole last payload; StaticResourceLoader treats a non-null value here as already loaded
     * and skips fetching.
     */
    public StaticResources resources;
    /**
     * The fields from here on are filled only by updateStaticResources, each from one resource key
     * in the protocol list or the description list; a field whose key never arrives stays null.
     */
    public StaticCommonBean orgUserProtocol;
    public StaticCommonBean orgUserPrivacyProtocol;
    public StaticCommonBean consumerPartnerApply;
    public StaticCommonBean kssWxProtocol;
    /**
     * The entry whose resValue is the online-service link that StaticResourceCallback reads.
     */
    public StaticCommonBean orgServiceDesc;
    public StaticCommonBean stationDesc;
    public StaticCommonBean b2cTradeTime;
    public StaticCommonBean spareBean;
    public StaticCommonBean thermalRepair;
    public StaticCommonBean thermalRepairVersion;
    public StaticCommonBean upgradeTips;
    public StaticCommonBean specialArea;
    public StaticCommonBean specialIndustry;
    public StaticCommonBean upgradeMerchantProtocol;
    public StaticCommonBean c2bTradeTime;
    public StaticCommonBean mcQuickShareReg;
    public StaticCommonBean consumerPhone;
    public StaticCommonBean consumerWorkDate;
    public StaticCommonBean editSettleCardDesc;
    public StaticCommonBean settleInfoMsg;
    public StaticCommonBean extraBean;
    public StaticCommonBean supportTradeBank;
    public StaticCommonBean reservedBean;

    public static final class InstanceAccessor {
        public InstanceAccessor() {
        }

        public /* synthetic */ InstanceAccessor(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Once the instance is cleared the holder has no resources, so the next
         * loadStaticResources call fetches again.
         */
        public final void clearInstance() {
            setInstance(null);
        }

        public final void setInstance(StaticResourceHolder staticResourceHolder) {
            StaticResourceHolder.setInstance(staticResourceHolder);
        }

        /**
         * Takes no lock itself; two threads calling it at once can each build a holder and one
         * will overwrite the other, which is why shared access goes through
         * getSynchronizedInstance.
         */
        public final StaticResourceHolder getOrCreateInstance() {
            if (StaticResourceHolder.getInstance() == null) {
                StaticResourceHolder.setInstance(new StaticResourceHolder(null));
            }

            return StaticResourceHolder.getInstance();
        }

        /**
         * Locks on the accessor object so that the check and the lazy creation happen as one step
         * for every caller that uses this method.
         */
        public final StaticResourceHolder getSynchronizedInstance() {
            synchronized (this) {
                StaticResourceHolder obj = getOrCreateInstance();
                if (obj != null) {
                    return obj;
                } else {
                    throw new IllegalMonitorStateException();
                }
            }
        }
    }

    public final StaticResources getResources() {
        return this.resources;
    }

    public final StaticCommonBean getOrgUserProtocol() {
        return this.orgUserProtocol;
    }

    public final StaticCommonBean getOrgUserPrivacyProtocol() {
        return this.orgUserPrivacyProtocol;
    }

    public final StaticCommonBean getConsumerApplyPartner() {
        return this.consumerPartnerApply;
    }

    public final StaticCommonBean getKssWxProtocol() {
        return this.kssWxProtocol;
    }

    public final StaticCommonBean getOrgServiceDesc() {
        return this.orgServiceDesc;
    }

    public final StaticCommonBean getStationDesc() {
        return this.stationDesc;
    }

    public final StaticCommonBean getB2cTradeTime() {
        return this.b2cTradeTime;
    }

    public final StaticCommonBean getSpareBean() {
        return this.spareBean;
    }

    public final StaticCommonBean getThermalRepairVersion() {
        return this.thermalRepairVersion;
    }

    public final StaticCommonBean getUpgradeTips() {
        return this.upgradeTips;
    }

    public final StaticCommonBean getSpecialArea() {
        return this.specialArea;
    }

    public final StaticCommonBean getSpecialIndustry() {
        return this.specialIndustry;
    }

    public final StaticCommonBean getUpgradeMerchantProtocol() {
        return this.upgradeMerchantProtocol;
    }

    public final StaticCommonBean getC2bTradeTime() {
        return this.c2bTradeTime;
    }

    public final StaticCommonBean getMcQuickShareReg() {
        return this.mcQuickShareReg;
    }

    public final StaticCommonBean getConsumerPhone() {
        return this.consumerPhone;
    }

    public final StaticCommonBean getConsumerWorkDate() {
        return this.consumerWorkDate;
    }

    public final StaticCommonBean getEditSettleCardDesc() {
        return this.editSettleCardDesc;
    }

    public final StaticCommonBean getSettleInfoMsg() {
        return this.settleInfoMsg;
    }

    public final StaticCommonBean getExtraBean() {
        return this.extraBean;
    }

    public final StaticCommonBean getSupportTradeBank() {
        return this.supportTradeBank;
    }

    public final StaticCommonBean getReservedBean() {
        return this.reservedBean;
    }

    public StaticResourceHolder() {
    }

    public /* synthetic */ StaticResourceHolder(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public static final StaticResourceHolder getInstance() {
        return instance;
    }

    public static final void setInstance(StaticResourceHolder staticResourceHolder) {
        instance = staticResourceHolder;
    }

    /**
     * Needs a non-null payload. Each list is scanned entry by entry, comparing resKey by exact
     * string equality. When two entries share a key, the later one wins. A field whose key does
     * not appear keeps its value from earlier updates, except thermalRepair, which is reset on
     * every call.
     */
    public final void updateStaticResources(StaticResources resources) {
        Intrinsics.checkParameterIsNotNull(resources, "datas");
        this.resources = resources;

        // A null protocol list skips this scan, so all six protocol fields keep their previous
        // values.
        List<StaticCommonBean> protocolList = resources.getProtocolList();
        if (protocolList != null) {
            for (StaticCommonBean bean : protocolList) {
                if (Intrinsics.areEqual("APP_PROTOCOL_RXF_ORG_USER", bean.getResKey())) {
                    this.orgUserProtocol = bean;
                }

                if (Intrinsics.areEqual("APP_PROTOCOL_RXF_ORG_USER_PRIVACY", bean.getResKey())) {
                    this.orgUserPrivacyProtocol = bean;
                }

                if (Intrinsics.areEqual("APP_PROTOCOL_KSS_WX", bean.getResKey())) {
                    this.kssWxProtocol = bean;
                }

                // Entries with this key are stored in extraBean.
                if (Intrinsics.areEqual("APP_PROTOCOL_KSS_VIP", bean.getResKey())) {
                    this.extraBean = bean;
                }

                if (Intrinsics.areEqual("APP_PROTOCOL_UPGRADE_MERCHANT", bean.getResKey())) {
                    this.upgradeMerchantProtocol = bean;
                }

                if (Intrinsics.areEqual("mcquick_share_reg", bean.getResKey())) {
                    this.mcQuickShareReg = bean;
                }
            }
        }

        // Reset before the description scan, so a payload without the thermal-repair entry leaves
        // this field null; the preference saved by an earlier update is not cleared.
        this.thermalRepair = null;

        if (resources.getDescList() != null) {
            for (StaticCommonBean bean : resources.getDescList()) {
                // The settle description entry is stored in spareBean.
                if (Intrinsics.areEqual("APP_SETTLE_DESC", bean.getResKey())) {
                    this.spareBean = bean;
                }

                if (Intrinsics.areEqual("APP_CONSUMER_APPLY_PARTNER", bean.getResKey())) {
                    this.consumerPartnerApply = bean;
                }

                if (Intrinsics.areEqual("APP_SETTEL_INFO_MSG", bean.getResKey())) {
                    this.settleInfoMsg = bean;
                }

                if (Intrinsics.areEqual("APP_STATION_DESC", bean.getResKey())) {
                    this.stationDesc = bean;
                }

                if (Intrinsics.areEqual("APP__RXF_ORG_SERVICE", bean.getResKey())) {
                    this.orgServiceDesc = bean;
                }

                if (Intrinsics.areEqual("support_trade_bank", bean.getResKey())) {
                    this.supportTradeBank = bean;
                }

                // The field is set even when the value is empty; in that case the preference keeps
                // the account saved by an earlier update.
                if (Intrinsics.areEqual("APP_THERMAL_REPAIR", bean.getResKey())) {
                    this.thermalRepair = bean;
                    String resValue = bean != null ? bean.getResValue() : null;
                    // 仅在有值时保存热修复账号
                    if (resValue != null && resValue.length() != 0) {
                        StaticCommonBean thermalRepair = this.thermalRepair;
                        PreferenceUtils.putString("SOPHIX_ACCOUNT", thermalRepair != null ? thermalRepair.getResValue() : null);
                    }
                }

                if (Intrinsics.areEqual("APP_THERMAL_REPAIR_VERSION", bean.getResKey())) {
                    this.thermalRepairVersion = bean;
                }

                if (Intrinsics.areEqual("APP_UPGRADE_TIPS", bean.getResKey())) {
                    this.upgradeTips = bean;
                }

                if (Intrinsics.areEqual("APP_SPECIAL_AREA", bean.getResKey())) {
                    this.specialArea = bean;
                }

                if (Intrinsics.areEqual("APP_SPECIAL_INDUSTRY", bean.getResKey())) {
                    this.specialIndustry = bean;
                }

                if (Intrinsics.areEqual("APP_B2C_TRADE_TIME", bean.getResKey())) {
                    this.b2cTradeTime = bean;
                }

                if (Intrinsics.areEqual("APP_C2B_TRADE_TIME", bean.getResKey())) {
                    this.c2bTradeTime = bean;
                }

                if (Intrinsics.areEqual("APP_CONSUMER_PHONE", bean.getResKey())) {
                    this.consumerPhone = bean;
                }

                if (Intrinsics.areEqual("APP_CONSUMER_WORK_DATE", bean.getResKey())) {
                    this.consumerWorkDate = bean;
                }

                if (Intrinsics.areEqual("APP_EDIT_SETTLE_CARD_DESC", bean.getResKey())) {
                    this.editSettleCardDesc = bean;
                }
            }
        }
    }
}
