package com.ralrebex.localserver.msg.ability;

/**
 * The ability value: bit n is set when the switch turns the n-th AppAbilityType on.
 */
public class AppAbility {

    public IAbilitySwitch abilitySwitch;

    public AppAbility(IAbilitySwitch abilitySwitch) {
        this.abilitySwitch = abilitySwitch;
    }

    public int getAbility() {
        int ability = 0;
        for (AppAbilityType type : AppAbilityType.values()) {
            if (abilitySwitch != null && abilitySwitch.isSwitch(type)) {
                ability |= 1 << type.ordinal();
            }
        }
        return ability;
    }
}
