package com.heytap.msp.push.service;

/**
 * Stand-in for HeyTap push's service for the older (ColorOS) push channel; works as
 * DataMessageCallbackService.
 */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
