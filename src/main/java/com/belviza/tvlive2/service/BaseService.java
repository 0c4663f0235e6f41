package com.belviza.tvlive2.service;

import com.plugin.framework.PluginService;

/**
 * Description : 基类Service
 */
public class BaseService extends PluginService {
}
