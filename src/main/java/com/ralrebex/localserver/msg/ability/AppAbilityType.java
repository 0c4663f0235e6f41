package com.ralrebex.localserver.msg.ability;

/**
 * The abilities an app reports to the cloud; each is one bit of the ability value, by its order.
 */
public enum AppAbilityType {
    AD,
    COLUMN_AD
}
