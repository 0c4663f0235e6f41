package app.core;

/**
 * The hook that AppConfig.callback holds: the flow-ad material ranker the application installs
 * (AbstractFlowMaterialRanker). Its presence switches the flow ads on for the channel data.
 */
public interface AppConfigListener {
}
