package com.ralrebex.localserver.msg.ability;

public interface IAbilitySwitch {

    boolean isSwitch(AppAbilityType abilityType);
}
