package com.ralrebex.sdk.common.listener;

public interface CommunicateListener {

    String getDA();

    boolean hasEcologicalAdModule();
}
