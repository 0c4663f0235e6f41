package com.belviza.tvlive2.rpc.webcommand;

import com.belviza.base.log.Logger;

/**
 * Runs remote commands one at a time; a command that fails answers the unknown error.
 */
public class CommandExecutor {

    public synchronized RemoteControlerJson execute(RemoteCommand command) {
        try {
            return command.execute();
        } catch (Exception e) {
            Logger.error("CommandExecutor", "execute " + command.getClass().getSimpleName(), e);
            return new RemoteControlerJson(RemoteControlerJson.UNKNOWN_ERR_CODE,
                    RemoteControlerJson.UNKNOWN_ERR_MSG, null);
        }
    }

    public void dispatch(RemoteCommand command) {
        execute(command);
    }
}
