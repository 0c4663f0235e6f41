/*
 * Computes the app ability value reported to the local server. It does this by wrapping an
 * IAbilitySwitch in an AppAbility, which asks the switch about each AppAbilityType. AD is on only
 * when the communicate listener reports an ecological ad module and the stored close-limit time in
 * the "ad" preferences has passed. COLUMN_AD needs the same module plus
 * CommonAdApi.canOpenColumnAd(). Every other type is off.
 */
package com.ralrebex.sdk.common.socket;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrebex.localserver.msg.ability.AppAbility;
import com.ralrebex.localserver.msg.ability.AppAbilityType;
import com.ralrebex.localserver.msg.ability.IAbilitySwitch;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.listener.CommunicateListener;

/**
 * Description : App能力生成器
 */
public class AppAbilityGenerator {

    /**
     * Eagerly built shared instance. SocketManager reads its value for every online, heartbeat,
     * subscribe and unsubscribe packet.
     */
    public static final AppAbilityGenerator instance = new AppAbilityGenerator();

    public static final String AD_SHARED_PRE_NAME = "ad";
    /**
     * Holds a millisecond timestamp; ad cards stay blocked until the wall clock passes it. A
     * missing key reads as 0, so cards are allowed.
     */
    public static final String AD_KEY_CLOSE_LIMIT_TIME = "ad_close_limit_time";

    public IAbilitySwitch abilitySwitch;

    public AppAbility ability;

    public AppAbilityGenerator() {
        abilitySwitch = new IAbilitySwitch() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public boolean isSwitch(AppAbilityType abilityType) {
                // Unlisted ability types fall to default and are reported as off.
                switch (abilityType) {
                    case AD:
                        return adAbilitySwitch();
                    case COLUMN_AD:
                        return columnADAbilitySwitch();
                    default:
                        return false;
                }
            }
        };
        ability = new AppAbility(abilitySwitch);
    }

    public static AppAbilityGenerator getInstance() {
        return instance;
    }

    public int get() {
        return ability.getAbility();
    }

    private boolean adAbilitySwitch() {
        return hasEcologicalAdModule() && canShowADCard();
    }

    private boolean columnADAbilitySwitch() {
        return hasEcologicalAdModule() && CommonAdApi.getInstance().canOpenColumnAd();
    }

    private boolean canShowADCard() {
        SharedPreferences sp = CommonAdApi.getInstance().getContext()
                .getSharedPreferences(AD_SHARED_PRE_NAME, Context.MODE_PRIVATE);

        long v = sp.getLong(AD_KEY_CLOSE_LIMIT_TIME, 0);

        // Strictly earlier: if the stored value is now plus 60000, the card is hidden for about
        // another minute.
        return v < System.currentTimeMillis();
    }

    private boolean hasEcologicalAdModule() {
        CommunicateListener communicateListener = CommonAdApi.getInstance().getCommunicateListener();

        // Without a registered communicate listener this returns false, which turns off both AD
        // and COLUMN_AD.
        if (communicateListener != null) {
            return communicateListener.hasEcologicalAdModule();
        }

        return false;
    }
}
