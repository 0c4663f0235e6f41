/*
 * Command handler that answers every request with a response built from "404", ignoring the
 * request's content.
 */
package app.core;

public class NotFoundResolver extends CommandHandlerBase {

    @Override
    public CommandResult.CommandResponse resolve(CommandResult.CommandRequest command) {
        return CommandResult.createResponse("404");
    }

}
